/*
 * Shows one inspection record. initData reads the record id from the launching Intent, asks the
 * presenter to load it, and sets up two four-column grids whose adapters read from the activity's
 * images and videos lists. When the presenter answers, the text views are filled, and each file
 * list is appended with its section shown, or the section is hidden when that list is null or
 * empty. Picture cells load from the web file URL and open a full-screen viewer, while video cells
 * show a thumbnail only from a local .mp4 copy, which a tap plays or first downloads. A long press
 * on any cell shows its address and time.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.UploadFileBean;
import com.elrolix.peoplesafety.presenter.FireInspectionFileDetailPresenter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one inspection record. It shows text fields plus two 4-column grids, one of
 * images and one of videos, filled when the presenter calls getFireInspectionFileDetailSuccess.
 */
public class FireInspectionFileDetailActivity extends BaseActivity implements FireInspectionFileDetailPresenter.FireInspectionFileDetailView {

    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.fire_inspection_detail_society_unit_tv)
    TextView fireInspectionDetailSocietyUnitTv;
    @BindView(R.id.fire_inspection_detail_name_tv)
    TextView fireInspectionDetailNameTv;
    @BindView(R.id.fire_inspection_detail_image_rv)
    RecyclerView fireInspectionDetailImageRv;
    @BindView(R.id.fire_inspection_detail_video_rv)
    RecyclerView fireInspectionDetailVideoRv;

    @BindView(R.id.fire_inspection_detail_time_tv)
    TextView fireInspectionDetailTimeTv;
    @BindView(R.id.fire_inspection_detail_content_tv)
    TextView fireInspectionDetailContentTv;
    @BindView(R.id.fire_inspection_detail_image_ll)
    LinearLayout fireInspectionDetailImageLl;
    @BindView(R.id.fire_inspection_detail_video_ll)
    LinearLayout fireInspectionDetailVideoLl;

    private FireInspectionFileDetailPresenter presenter;
    private ImageAdapter imageAdapter;
    private VideoAdapter videoAdapter;

    /**
     * Backing lists for both adapters, created empty in initData and only appended to afterwards,
     * so getItemCount is zero until the presenter's reply arrives.
     */
    private List<UploadFileBean> images;
    private List<UploadFileBean> videos;
    private String inspectionId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_fire_inspection_detail;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Null when the caller put no "id" extra; the value is passed to getFireInspectionFileDetail unchanged.
        inspectionId = intent.getStringExtra("id");
        images = new ArrayList<>();
        videos = new ArrayList<>();
        presenter = new FireInspectionFileDetailPresenter();
        // The view is registered before the request is sent, so the reply can reach
        // getFireInspectionFileDetailSuccess or responseError.
        presenter.setmFireInspectionFileDetailView(this);
        presenter.getFireInspectionFileDetail(inspectionId);

        // Four cells per row in both grids, and each cell is one inflated item layout.
        fireInspectionDetailImageRv.setLayoutManager(new GridLayoutManager(getActContext(), 4));
        fireInspectionDetailVideoRv.setLayoutManager(new GridLayoutManager(getActContext(), 4));
        imageAdapter = new ImageAdapter();
        videoAdapter = new VideoAdapter();
        fireInspectionDetailImageRv.setAdapter(imageAdapter);
        fireInspectionDetailVideoRv.setAdapter(videoAdapter);

    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("巡检详情");
    }

    @Override
    public void responseError(int errCode, String err) {
        if (!TextUtils.isEmpty(err)) {
            showToast(err);
        }
    }

    @Override
    public void getFireInspectionFileDetailSuccess(FireInspectionFileDetailPresenter.FileInspectionFileBean detail) {
        fireInspectionDetailSocietyUnitTv.setText(detail.getUnitName());
        fireInspectionDetailNameTv.setText(detail.getUserName());
        fireInspectionDetailContentTv.setText(detail.getContent());
        fireInspectionDetailTimeTv.setText(detail.getCreateTime());
        if(detail.getPicFiles() != null && detail.getPicFiles().size() > 0){
            fireInspectionDetailImageLl.setVisibility(View.VISIBLE);
            images.addAll(detail.getPicFiles());
            imageAdapter.notifyDataSetChanged();
        }else{
            fireInspectionDetailImageLl.setVisibility(View.GONE);
        }
        if(detail.getVideoFiles() != null && detail.getVideoFiles().size() > 0){
            fireInspectionDetailVideoLl.setVisibility(View.VISIBLE);
            videos.addAll(detail.getVideoFiles());
            videoAdapter.notifyDataSetChanged();
        }else{
            fireInspectionDetailVideoLl.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }


    /**
     * Adapter for the picture grid, with a single view type and positions read directly from
     * images.
     */
    class ImageAdapter extends RecyclerView.Adapter{
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindImage((ImageViewHolder) holder, i);

        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The view type is passed on but ignored, since every cell uses the same layout.
            return inflateViewHolder(viewGroup, i);
        }

        public ImageViewHolder inflateViewHolder(ViewGroup viewGroup, int type) {
            // attachToRoot is false so the RecyclerView attaches the cell itself, while layout
            // params still come from the parent.
            return new ImageViewHolder(LayoutInflater.from(getActContext()).inflate(R.layout.item_inspection_task_detail_video, viewGroup, false));
        }

        public void bindImage(ImageViewHolder holder, final int position) {
            // The image URL is the web file base followed by the entry's file id, and the click
            // handler builds the same string again for the viewer.
            Tools.showUrlImage(getActContext(), ApiConstants.getWebFileUrl() + images.get(position).getFileId(), holder.itemInspectionImageIv);
            // position is captured when the cell is bound, and rebinding a recycled holder
            // replaces both listeners with ones for the new position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped cell's screen position and size go into the FullImageInfo
                    // alongside the URL.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    FullImageInfo fullImageInfo = new FullImageInfo();
                    fullImageInfo.setLocationX(location[0]);
                    fullImageInfo.setLocationY(location[1]);
                    fullImageInfo.setWidth(view.getWidth());
                    fullImageInfo.setHeight(view.getHeight());
                    fullImageInfo.setImageUrl(ApiConstants.getWebFileUrl() + images.get(position).getFileId());
                    // The info is posted as a sticky EventBus event before startActivity, so
                    // FullImageActivity can still receive it after it starts.
                    EventBus.getDefault().postSticky(fullImageInfo);
                    startActivity(new Intent(FireInspectionFileDetailActivity.this, FullImageActivity.class));
                    // Passing zero for both animations turns off the default window transition.
                    overridePendingTransition(0, 0);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Values are concatenated as they are, so a null address or time shows as the
                    // text null.
                    String text = "地址：" + images.get(position).getAddress() + "\n时间：" + images.get(position).getTime();
                    showMessage(text);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        public int getItemCount() {
            return images.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_inspection_image_iv)
            ImageView itemInspectionImageIv;
            @BindView(R.id.item_inspection_video_iv)
            ImageView itemInspectionVideoIv;

            ImageViewHolder(View view) {
                super(view);
                // ButterKnife.bind fills both fields from the cell view, and the picture adapter
                // only loads into itemInspectionImageIv.
                ButterKnife.bind(this, view);
            }
        }

    }



    /**
     * Adapter for the video grid, backed by videos and inflating the same item layout as the
     * picture grid.
     */
    class VideoAdapter extends RecyclerView.Adapter{
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindVideo((VideoViewHolder) holder,i);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        public VideoViewHolder inflateViewHolder(ViewGroup viewGroup, int type) {
            return new VideoViewHolder(LayoutInflater.from(getActContext()).inflate(R.layout.item_inspection_task_detail_video, viewGroup, false));
        }

        public void bindVideo(VideoViewHolder holder, final int position) {
            holder.itemInspectionVideoIv.setVisibility(View.VISIBLE);
            // The cache path is the SdCard video directory, a slash, the file id and .mp4. The
            // download below saves under the same name, so a finished download is found here on
            // the next bind.
            final String path = SdCard.getVideo() + "/" + videos.get(position).getFileId() + ".mp4";
            // With a local copy Glide loads it as the thumbnail. Without one, the holder's earlier
            // Glide request is cleared so a recycled cell keeps no other video's image, and the
            // cell shows a black background instead.
            if (FileUtils.isFileExists(path)) {
                Glide.with(getActContext())
                        .load(Uri.fromFile(new File(path)))
                        .into(holder.itemInspectionImageIv);
            } else {
                Glide.with(getActContext()).clear(holder.itemInspectionImageIv);
                holder.itemInspectionImageIv.setBackgroundColor(ContextCompat.getColor(getActContext(), R.color.black));
            }

            // Play the cached video, or download it first if it is not on the SD card yet
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Existence is checked again at tap time because the file may have been
                    // downloaded since the cell was bound.
                    if (FileUtils.isFileExists(path)) {
                        // The file is exposed through the FileProvider whose authority is the
                        // package name plus .FileProvider, and the read grant lets the app that
                        // handles the ACTION_VIEW intent open the content Uri.
                        Uri photoURI = FileProvider.getUriForFile(getActContext(), getApplicationContext().getPackageName() + ".FileProvider",
                                new File(path));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(photoURI, "video/mp4");

                        startActivity(intent);

                    } else {
                        // The dialog stays up until the success or failure callback dismisses it.
                        showLoadingDialog("下载中，请稍后...");
                        // The URL and file name follow the same scheme as the picture URL and the
                        // cache path above, so the saved file is exactly the path checked on the
                        // next tap.
                        DownloadHelper.download(ApiConstants.getWebFileUrl() + videos.get(position).getFileId(), SdCard.getVideo(), videos.get(position).getFileId() + ".mp4", new DownloadHelper.OnDownloadListener() {
                            @Override
                            public void onDownloadSuccess(final String filePath) {
                                // View work is posted to the UI thread. Success only loads the
                                // thumbnail from the returned path, so playing the video takes
                                // another tap, which then finds the file.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        Glide.with(getActContext())
                                                .load(Uri.fromFile(new File(filePath)))
                                                .into(holder.itemInspectionImageIv);
                                    }
                                });
                            }

                            @Override
                            public void onDownloading(int progress) {
                            }

                            @Override
                            public void onDownloadFailed() {
                                dismissLoadingDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("下载失败");
                                        // Any partial file at the cache path is removed so that a
                                        // later bind or tap does not take it for a finished
                                        // download.
                                        FileUtils.deleteFile(path);
                                    }
                                });
                            }
                        });
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String text = "地址：" + videos.get(position).getAddress() + "\n时间：" + videos.get(position).getTime();
                    showMessage(text);
                    return true;
                }
            });
        }

        public int getItemCount() {
            return videos.size();
        }

        class VideoViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_inspection_image_iv)
            ImageView itemInspectionImageIv;
            @BindView(R.id.item_inspection_video_iv)
            ImageView itemInspectionVideoIv;

            VideoViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }
}
