// Stand-in for PictureSelector 2.x (its own gallery screens are not served in a version that fits this app): the
// picker settings. forResult hands the pick to the system: ACTION_GET_CONTENT for the gallery (several items allowed
// in multiple mode with more than one to pick), ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE for the camera. The
// answer comes back to onActivityResult and is read with PictureSelector.obtainMultipleResult.
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int themeStyleId;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int imageSpanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean previewImage = true;
    private boolean isCamera = true;
    private boolean enableCrop;
    private boolean compress;
    private int minimumCompressSize;
    private int videoQuality = 1;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean isGif;
    private boolean previewEggs;
    private boolean zoomAnim = true;
    private int cropCompressQuality = 90;
    private int glideOverrideWidth;
    private int glideOverrideHeight;
    private int videoMinSecond;
    private int videoMaxSecond;
    private int recordVideoSecond = 60;
    private final List<LocalMedia> selectionMedia = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /**
     * Here it only decides whether the system picker allows several items, while the library also
     * stops the selection at this count.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Ignored here; the library does not confirm a pick with fewer items.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        previewImage = enable;
        return this;
    }

    /**
     * Ignored here; the library shows a camera tile in its gallery grid.
     */
    public PictureSelectionModel isCamera(boolean enable) {
        isCamera = enable;
        return this;
    }

    /**
     * Stored only; the library opens its crop screen after the pick, but the system picker never
     * crops.
     */
    public PictureSelectionModel enableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    /**
     * Stored only; the library compresses the picked images before returning them.
     */
    public PictureSelectionModel compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel videoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        isGif = enable;
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        previewEggs = enable;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        zoomAnim = enable;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        cropCompressQuality = quality;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        glideOverrideWidth = width;
        glideOverrideHeight = height;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        videoMinSecond = seconds;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        videoMaxSecond = seconds;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        recordVideoSecond = seconds;
        return this;
    }

    /** Items already picked; the system picker cannot show them, so they are kept with the settings only. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> media) {
        selectionMedia.clear();
        if (media != null) selectionMedia.addAll(media);
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(mimeType == 2 ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (mimeType == 2 && recordVideoSecond > 0) intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == 1 ? "image/*" : mimeType == 2 ? "video/*" : "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        selector.startForResult(intent, requestCode);
    }
}
