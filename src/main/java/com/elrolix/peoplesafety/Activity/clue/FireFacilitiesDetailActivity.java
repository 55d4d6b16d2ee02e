/*
 * Shows the details of one fire facility, chosen by an id passed from the list screen. initData
 * reads that id, attaches this activity as the presenter's view and requests the detail. The
 * presenter answers through showDetail or responseError. showDetail fills the text views, colors
 * the status and appends image paths to imageUrls. ImageAdapter reads imageUrls to draw a
 * four-column thumbnail grid. Tapping a thumbnail posts a sticky FullImageInfo on EventBus and
 * opens FullImageActivity, which shows the image full screen.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.presenter.FireFacilitiesDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class FireFacilitiesDetailActivity extends BaseActivity implements FireFacilitiesDetailPresenter.FireFacilitiesDetailView {

    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.fire_facilities_detail_name_tv)
    TextView fireFacilitiesDetailNameTv;
    @BindView(R.id.fire_facilities_detail_status_tv)
    TextView fireFacilitiesDetailStatusTv;
    @BindView(R.id.fire_facilities_detail_type_tv)
    TextView fireFacilitiesDetailTypeTv;
    @BindView(R.id.fire_facilities_address_et)
    TextView fireFacilitiesAddressEt;
    @BindView(R.id.fire_facilities_detail_num_et)
    TextView fireFacilitiesDetailNumEt;
    @BindView(R.id.fire_facilities_detail_description_et)
    TextView fireFacilitiesDetailDescriptionEt;
    @BindView(R.id.fire_facilities_image_tv)
    TextView fireFacilitiesImageTv;
    @BindView(R.id.fire_facilities_rv)
    RecyclerView fireFacilitiesRv;
    @BindView(R.id.fire_facilities_detail_unit_et)
    TextView fireFacilitiesDetailUnitEt;
    @BindView(R.id.fire_facilities_detail_time_et)
    TextView fireFacilitiesDetailTimeEt;
    @BindView(R.id.fire_facilities_detail_user_name_et)
    TextView fireFacilitiesDetailUserNameEt;

    /**
     * Status labels from the fireFacilitiesStatus array resource, indexed directly by the status
     * code.
     */
    @BindArray(R.array.fireFacilitiesStatus)
    String[] fireFacilitiesStatus;

    private FireFacilitiesDetailPresenter presenter;
    /**
     * Read from the intent under EXTRA_FIRE_FACILITIES_ID. It is null if the intent has no such
     * extra.
     */
    private String fireFacilitiesId;
    /**
     * Image paths relative to the web file URL, shared with ImageAdapter. The adapter takes its
     * item count and each path from this list.
     */
    private List<String> imageUrls = new ArrayList<>();
    private ImageAdapter imageAdapter;



    @Override
    public void responseError(int errorId, String errorMsg) {
        // TextUtils.isEmpty is true for both null and "", so neither shows a toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        fireFacilitiesId = getIntent().getStringExtra(FireFacilitiesListActivity.EXTRA_FIRE_FACILITIES_ID);
        presenter = new FireFacilitiesDetailPresenter();
        // The view is attached before the request, so the presenter has a view to deliver the
        // result to.
        presenter.attachView(this);
        presenter.requestDetail(fireFacilitiesId);
        imageAdapter = new ImageAdapter();
        // Four cells per row: seven images fill one full row and three cells of a second row.
        fireFacilitiesRv.setLayoutManager(new GridLayoutManager(this, 4));
        fireFacilitiesRv.setAdapter(imageAdapter);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("消防设备详情");
    }

    @Override
    public void showDetail(final FireFacilitiesDetailPresenter.FireFacilitiesDetailInfo detailInfo) {
        // Status codes 0 to 3 each set a text color. Any other code leaves the view's current
        // color unchanged.
        if (detailInfo.getStatus() == 0) {
            fireFacilitiesDetailStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.black_text));
        } else if (detailInfo.getStatus() == 1) {
            fireFacilitiesDetailStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.red_text));
        } else if (detailInfo.getStatus() == 2) {
            fireFacilitiesDetailStatusTv.setTextColor(Color.parseColor("#e19154"));
        } else if (detailInfo.getStatus() == 3) {
            fireFacilitiesDetailStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.blue_text));
        }
        fireFacilitiesDetailTypeTv.setText(detailInfo.getTypeName());
        // The status code is used as the array index, so code 2 shows the third label in
        // fireFacilitiesStatus.
        fireFacilitiesDetailStatusTv.setText(fireFacilitiesStatus[detailInfo.getStatus()]);
        fireFacilitiesDetailNameTv.setText(detailInfo.getName());
        fireFacilitiesAddressEt.setText(detailInfo.getAddress());
        fireFacilitiesDetailDescriptionEt.setText(detailInfo.getDescription());
        fireFacilitiesDetailUnitEt.setText(detailInfo.getUnit());
        fireFacilitiesDetailUserNameEt.setText(detailInfo.getUserName());
        fireFacilitiesDetailTimeEt.setText(detailInfo.getTime());
        // The grid is refreshed only when the response carries at least one image path, and new
        // paths are appended after any already in imageUrls.
        if (detailInfo.getImageList() != null && detailInfo.getImageList().size() > 0) {
            imageUrls.addAll(detailInfo.getImageList());
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-view-type grid adapter over imageUrls. Every position is created and bound through
     * the two helper methods below.
     */
    class ImageAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindImage((ImageViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createImageViewHolder(parent, viewType);
        }

        public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false, so the parent's layout params apply while RecyclerView itself
            // attaches the row.
            return new ImageViewHolder(LayoutInflater.from(getActContext()).inflate(R.layout.item_inspection_task_detail_video, parent, false));
        }

        public void bindImage(ImageViewHolder holder, final int position) {
            // The stored path is prefixed with ApiConstants.getWebFileUrl() to form the URL loaded
            // into the thumbnail.
            Tools.showUrlImage(getActContext(), ApiConstants.getWebFileUrl() + imageUrls.get(position), holder.itemInspectionImageIv);
            // A new listener is set on each bind and captures this bind's position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped cell's on-screen x, y, width and height go into FullImageInfo
                    // with the full image URL.
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    FullImageInfo fullImageInfo = new FullImageInfo();
                    fullImageInfo.setLocationX(location[0]);
                    fullImageInfo.setLocationY(location[1]);
                    fullImageInfo.setWidth(v.getWidth());
                    fullImageInfo.setHeight(v.getHeight());
                    fullImageInfo.setImageUrl(ApiConstants.getWebFileUrl() + imageUrls.get(position));
                    // Posted as a sticky event because it is sent before the next activity starts.
                    // A subscriber that registers later still receives the last sticky event.
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(fullImageInfo);
                    startActivity(new Intent(FireFacilitiesDetailActivity.this, FullImageActivity.class));
                    // Passing 0 for both animations turns off the default window transition.
                    overridePendingTransition(0, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_inspection_image_iv)
            ImageView itemInspectionImageIv;
            @BindView(R.id.item_inspection_video_iv)
            ImageView itemInspectionVideoIv;

            ImageViewHolder(View itemView) {
                super(itemView);
                // Fills both image fields from itemView through the ImageViewHolder binding class.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * A tap on the top-bar menu view closes this screen.
     */
    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fire_facilities_detail;
    }
}
