/*
 * Draws a timeline of ShareInfo posts, each with a time, optional text and a strip of image
 * thumbnails. The strip gets a video tile when the post has video. A thumbnail is built in code
 * for each comma-separated image id and loaded from the safe-files URL; tapping one opens
 * SafeImageActivity at that index. A video tap either asks SafelyPresenter for live data, answered
 * through showLive, or downloads the mini video through ChatHelper. That download is answered
 * through onAdd, which closes the loading dialog and plays the local file. The adapter serves as
 * both the presenter's LiveView and the download's ItemCallback.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrolix.peoplesafety.Activity.SafeGuard.RecordVideoActivity;
import com.elrolix.peoplesafety.Activity.common.SafeImageActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.ChatHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.View.common.RoundImageView;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.dialog.LoadingDialog;
import com.elrolix.peoplesafety.download.ItemCallback;
import com.elrolix.peoplesafety.javabean.LiveInfo;
import com.elrolix.peoplesafety.javabean.ShareInfo;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import java.util.List;

public class ShareImgLeftAdapter extends BaseRecyAdapter implements ItemCallback, SafelyPresenter.LiveView {
    private static final String logTag = "ShareImgLeftAdapter";

    private List<ShareInfo> datas;
    private SafelyPresenter presenter;
    /**
     * Set when a mini-video download starts and dismissed in onAdd.
     */
    LoadingDialog loadingDialog;


    public ShareImgLeftAdapter(Context cxt, int res, List<ShareInfo> datas) {
        super(cxt, res);
        this.datas = datas;
        presenter = new SafelyPresenter();
        presenter.setLiveView(this);
    }


    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder mHolder, int position) {
        ShareInfo shareInfo = datas.get(position);
        // Picks the connector lines: the first row hides the upper one, the last row hides the
        // lower one, and middle rows show both.
        if (0 == position) {
            mHolder.setVisible(R.id.iv_line_up, false);
            mHolder.setVisible(R.id.iv_line_down, true);
        } else if (position + 1 == datas.size()) {
            mHolder.setVisible(R.id.iv_line_up, true);
            mHolder.setVisible(R.id.iv_line_down, false);
        } else {
            mHolder.setVisible(R.id.iv_line_up, true);
            mHolder.setVisible(R.id.iv_line_down, true);
        }
        // Runs after the chain above because a one-item list is both first and last. Without it,
        // position 0 would keep its lower line.
        if (datas.size() == 1) {
            mHolder.setVisible(R.id.iv_line_up, false);
            mHolder.setVisible(R.id.iv_line_down, false);
        }
        // getCreateTime is parsed with Long.valueOf, so a non-numeric value throws here.
        mHolder.setText(R.id.tv_time, TimeUtils.getTime(Long.valueOf(shareInfo.getCreateTime())));
        if ("".equals(shareInfo.getContent())) {
            mHolder.setVisible(R.id.tv_content, false);
        }
        mHolder.setText(R.id.tv_content, shareInfo.getContent());
        LinearLayout llImg = (LinearLayout) mHolder.getView(R.id.ll_img);
        // Cleared on every bind so that thumbnails and the video tile from an earlier bind are not
        // added twice.
        llImg.removeAllViews();
        if (TextUtils.isEmpty(shareInfo.getImgIds())) {
            llImg.setVisibility(View.GONE);
        } else {
            String[] imgIds = shareInfo.getImgIds().split(",");
            llImg.setVisibility(View.VISIBLE);
            int i = 0;
            // imgIds "a,b,c" gives three 75dp rounded thumbnails with click indexes 0, 1 and 2.
            for (String id : imgIds) {
                RoundImageView imageView = new RoundImageView(mContext);
                imageView.setCurrMode(2);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        AppUtils.dip2px(mContext, 75),
                        AppUtils.dip2px(mContext, 75));
                imageView.setLayoutParams(params);
                // The margins are raw pixels, while the size goes through dip2px.
                params.setMargins(0, 20, 20, 20);
                Lg.i(logTag, "onBindViewHolder: " + ApiConstants.getSafeFilesUrl() + id);
                Tools.showUrlImage(mContext, ApiConstants.getSafeFilesUrl() + id, imageView);
                llImg.addView(imageView);
                // Copies the loop counter into a final local, so each lambda keeps its own index.
                final int imgPosition = i;
                imageView.setOnClickListener(v -> {

                    openImage(shareInfo, imgPosition, v);
                });
                i++;
            }
        }
        addVideoView(llImg, position);
    }

    /**
     * Passes the post's whole id string, so the viewer gets all of the post's images and starts at
     * i.
     */
    private void openImage(ShareInfo shareInfo, int i, View v) {
        Intent intent = new Intent(mContext, SafeImageActivity.class);
        intent.putExtra("IDS", shareInfo.getImgIds());
        intent.putExtra("POSITION", i);
        mContext.startActivity(intent);
    }

    private void addVideoView(LinearLayout llImgs, int position) {
        llImgs.setVisibility(View.VISIBLE);
        ShareInfo shareInfo = datas.get(position);
        // Adds one video tile per post, even when the post has both video ids and a mini video.
        if (!TextUtils.isEmpty(shareInfo.getVideoIds()) || !TextUtils.isEmpty(shareInfo.getMiniVideo())) {
            View videoView = LayoutInflater.from(mContext).inflate(R.layout.item_video_record, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtils.dip2px(mContext, 75),
                    AppUtils.dip2px(mContext, 75));
            params.setMargins(0, 20, 20, 20);
            videoView.setLayoutParams(params);
            llImgs.addView(videoView);
            videoView.setOnClickListener(v -> {
                playVideo(shareInfo, v);
            });
        }
    }

    /**
     * When both fields are present, both paths run: the live request and the mini-video download.
     */
    private void playVideo(ShareInfo shareInfo, View v) {
        if (!TextUtils.isEmpty(shareInfo.getVideoIds())) {// 有online video，网络获取播放
            presenter.loadLive(shareInfo.getVideoIds(), false);
        }
        if (!TextUtils.isEmpty(shareInfo.getMiniVideo())) {
            loadingDialog = AppUtils.showCricleDialog(mContext);
            ChatHelper.downloadMp4(ApiConstants.getSafeFilesUrl() + shareInfo.getMiniVideo(), shareInfo.getMiniVideo(), this);
        }


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void requestFailure(Throwable error) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * Opens RecordVideoActivity with the media the presenter returned for the post's video ids.
     */
    @Override
    public void showLive(LiveInfo live, boolean reverse) {
        RecordVideoActivity.start(mContext, live.getMedia(), "");
    }

    @Override
    public Context getActContext() {
        return mContext;
    }

    @Override
    public void responseError(int code, String msg) {
        // Shows the presenter's error message as a short toast.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the downloaded file's local path. The dialog is checked first because it may be
     * unset or already closed.
     */
    @Override
    public void onAdd(String localPath) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        PublicUtils.openVideo(mContext, localPath);
    }

    @Override
    public void onRemove(String localPath) {

    }
}
