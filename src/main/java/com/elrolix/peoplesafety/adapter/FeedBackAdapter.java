/*
 * Shows the uploaded feedback images followed by one extra "add" tile, so the item count is the
 * list size plus one. Image tiles are loaded with Glide from getImgPath and show a remove icon
 * that deletes the entry from the shared list and refreshes. The add tile shows the
 * safe_photo_photo resource with the remove icon hidden. Tapping the add tile asks the
 * FeedBackActivity to show its photo popup, and tapping an image opens ImageActivity with the
 * comma-joined ids and that position.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.Activity.common.FeedBackActivity;
import com.elrolix.peoplesafety.Activity.common.ImageActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.UpLoadInfo;

import java.util.List;

public class FeedBackAdapter extends BaseRecyAdapter {

    private static final String TAG = "SafePhotoAdapter";
    private FeedBackActivity activity;

    /**
     * The caller's list is used directly, so removals here also change it for the caller.
     */
    List<UpLoadInfo> uploadedImages;

    public FeedBackAdapter(Context context, int layoutId, List<UpLoadInfo> uploadedImages) {
        super(context, layoutId);
        this.uploadedImages = uploadedImages;
        // The context must be a FeedBackActivity, or this cast throws ClassCastException.
        activity = (FeedBackActivity) context;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.safe_photo_image);
        ImageView removeImage = (ImageView) holder.getView(R.id.safe_photo_remove);
        // The position one past the last image is the add tile; for example, with 2 images,
        // positions 0 and 1 are images and position 2 is the add tile.
        if (position == uploadedImages.size()) {
            holder.setImageResource(R.id.safe_photo_image, R.mipmap.safe_photo_photo);
            removeImage.setVisibility(View.GONE);
        } else {
            UpLoadInfo info = uploadedImages.get(position);
            Glide.with(mContext).load(info.getImgPath()).into(imageView);
            removeImage.setVisibility(View.VISIBLE);
            removeImage.setOnClickListener(v -> removeImage(position, v));
        }
        imageView.setOnClickListener(v -> handleItemClick(position, v));
    }

    private void removeImage(int position, View view) {
        // notifyDataSetChanged rebinds every row, so the positions captured in click handlers
        // match the shortened list again.
        uploadedImages.remove(position);
        notifyDataSetChanged();
    }

    private void handleItemClick(int position, View view) {// 点击
        if (position == uploadedImages.size()) {
            activity.showPhotoPopup();
        } else {
            openImage(position);
        }
    }

    private void openImage(int position) {
        Intent intent = new Intent(mContext, ImageActivity.class);
        intent.putExtra("IDS", getImageIds());
        intent.putExtra("POSITION", position);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return uploadedImages.size() + 1;
    }

    /**
     * Joins ids with commas and no trailing separator; for example, ids 5, 8 and 13 give "5,8,13",
     * and an empty list gives "". The result is sent as the "IDS" extra.
     */
    public String getImageIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < uploadedImages.size(); i++) {
            UpLoadInfo info = uploadedImages.get(i);
            if (i == 0) {
                ids.append(info.getId());
            } else {
                ids.append(",");
                ids.append(info.getId());
            }
        }
        String temp = ids.toString();
        return temp;
    }
}
