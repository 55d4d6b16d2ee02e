/*
 * Shows a grid of captured UpLoadInfo media, with an extra "add" cell at the end while the list
 * holds no video. Items of type codeSeventeen are shown as images and open a preview of every
 * image in the list. codeEighteen items get a play overlay and open in the video player. The list
 * passed in is used directly: removing an item edits it, and refreshList recomputes the add cell
 * before all rows rebind. Tapping the add cell closes the keyboard on descEdit and starts capture
 * from SafePhotoActivity.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.Activity.SafeGuard.SafePhotoActivity;
import com.elrolix.peoplesafety.Activity.common.SafeImageActivity;
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.util.KeyBoardUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.UpLoadInfo;

import java.util.ArrayList;
import java.util.List;

public class SafePhotoAdapter extends BaseRecyAdapter {

    private static final String logTag = "SafePhotoAdapter";
    List<UpLoadInfo> photos;
    EditText descEdit;
    /**
     * When true, getItemCount reports one row more than photos, and the last position binds as the
     * add cell.
     */
    private boolean showAddButton = true;

    public SafePhotoAdapter(Context context, int resry, List<UpLoadInfo> photos, EditText descEdit) {

        super(context, resry);
        this.photos = photos;
        this.descEdit = descEdit;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder mHolder, final int position) {
        ImageView ivPhoto = (ImageView) mHolder.getView(R.id.iv_icon);
        ImageView ivplay = (ImageView) mHolder.getView(R.id.iv_play);
        UpLoadInfo photo;

        // The add cell sits at index photos.size(). With 3 photos it is position 3, bound with the
        // camera image, no cancel icon and a null photo.
        if (showAddButton && position == photos.size()) {
            mHolder.setImageResource(R.id.iv_icon, R.mipmap.safe_photo_photo);
            mHolder.setVisible(R.id.iv_cancel, false);
            photo = null;
        } else {
            photo = photos.get(position);
            mHolder.setVisible(R.id.iv_cancel, true);
            if (photo.getType() == AppConstants.codeSeventeen) {
                Glide.with(mContext).load(photo.getImgPath()).into(ivPhoto);
                ivplay.setVisibility(View.GONE);
            } else if (photo.getType() == AppConstants.codeEighteen) {
                Lg.i(logTag, "onBindViewHolder: " + photo.getImgPath());
                Glide.with(mContext).load(photo.getImgPath()).into(ivPhoto);
                ivPhoto.setImageResource(R.mipmap.video_back_play);
                ivplay.setVisibility(View.VISIBLE);
            }
            ((ImageView) mHolder.getView(R.id.iv_cancel)).setOnClickListener(v -> removePhoto(position, v));
        }
        final UpLoadInfo finalPhoto1 = photo;
        ivPhoto.setOnClickListener(v -> {
            onPhotoClick(position, finalPhoto1, v);
        });

    }

    /**
     * Removing an item can drop the only video, so refreshList works out showAddButton again
     * before redrawing.
     */
    private void removePhoto(int position, View v) {
        photos.remove(position);
        refreshList();
    }

    /**
     * position equal to photos.size() is reachable only from the add cell, because real items span
     * 0 to size-1.
     */
    private void onPhotoClick(int position, UpLoadInfo mPhoto, View v) {

        //  拍照
        if (position == photos.size()) {
            // The add cell exists only while every item is an image. Once any item is present,
            // capture goes through startPhotoCapture; an empty list goes through startCapture with
            // 323.
            KeyBoardUtils.closeKeybord(descEdit, mContext);
            if (photos.size() >= 1) {// 只能添加1个视频或多个图片
                ShowPhotoActivity.startPhotoCapture((SafePhotoActivity) mContext);

            } else {
                ShowPhotoActivity.startCapture((SafePhotoActivity) mContext, 323);
            }

        }

        //   查看大图
        else if (mPhoto != null && mPhoto.getType() == AppConstants.codeSeventeen) {
            openPreview(position);
        } else if (mPhoto != null && mPhoto.getType() == AppConstants.codeEighteen) {
            //   播放小视频
            PublicUtils.openVideo(mContext, mPhoto.getImgPath());

        }


    }

    /**
     * The preview gets only the image items. IDS is their ids joined by commas, and POSITION is
     * the tapped image's index among them. For items [image a, video, image b], tapping b gives
     * IDS "a,b" and POSITION 1.
     */
    private void openPreview(int position) {
        String imgId = photos.get(position).getId();

        List<UpLoadInfo> images = getImagePhotos();
        Intent intent = new Intent(mContext, SafeImageActivity.class);
        intent.putExtra("IDS", joinIds(images));
        intent.putExtra("POSITION", indexOfId(imgId, images));
        mContext.startActivity(intent);
    }


    private List<UpLoadInfo> getImagePhotos() {
        List<UpLoadInfo> images = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).getType() == AppConstants.codeSeventeen) {
                images.add(photos.get(i));
            }
        }
        return images;
    }

    /**
     * Returns "" for an empty list and never adds a trailing comma. For ids a, b and c it gives
     * "a,b,c".
     */
    public String joinIds(List<UpLoadInfo> list) {
        StringBuilder sb = new StringBuilder();
        UpLoadInfo id;
        for (int i = 0; i < list.size(); i++) {
            id = list.get(i);
            if (i == 0) {
                sb.append(id.getId());
            } else {
                sb.append(",");
                sb.append(id.getId());
            }
        }
        return sb.toString();
    }

    /**
     * Returns 0 when id is not found. id must be non-null because equals is called on it.
     */
    private int indexOfId(String id, List<UpLoadInfo> images) {
        int p = 0;

        for (int i = 0; i < images.size(); i++) {
            if (id.equals(images.get(i).getId())) {
                p = i;
                break;
            }
        }
        return p;
    }

    @Override
    public int getItemCount() {
        if (showAddButton) {
            return photos.size() + 1;
        } else {
            return photos.size();
        }
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;

    }

    /**
     * Call after any change to photos. The add cell is shown exactly when the list holds no
     * codeEighteen item.
     */
    public void refreshList() {
        setShowAddButton(isVideoAbsent());
        notifyDataSetChanged();
    }


    private boolean isVideoAbsent() {
        for (UpLoadInfo photo : photos) {
            if (photo.getType() == AppConstants.codeEighteen) {
                return false;
            }
        }
        return true;
    }

}
