package com.elrolix.peoplesafety.Tools.imui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrolix.peoplesafety.R;

import java.util.List;

/**
 * 图片视频配置项
 */

public class ImageConfig {
    /**
     * Every method starts a fresh builder from PictureSelector.create(...) and ends with
     * forResult(requestCode), passing requestCode through unchanged.
     */
    public static void getSingleImgAndVideo(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_custom_style)//主题样式
                .maxSelectNum(9)
                .minSelectNum(1)//每行显示个数
                .imageSpanCount(4)
                .selectionMode(2)
                .compress(false)//开启/关闭压缩
                .enableCrop(false)//是否开启裁剪
                .minimumCompressSize(4)//最小压缩文件，单位KB
                .previewImage(true)//是否可预览图片
                .isCamera(true)//多选图片样式
                .videoQuality(1)//单选图片样式
                .withAspectRatio(100, 100)//裁剪宽高比，设置正方形
                .isGif(true)//单独选择图片或gif
                .previewEggs(true)//设置竖直显示
                .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                .cropCompressQuality(100)//可多选设置，视频可选的数量
                .glideOverride(100, 100)//裁剪尺寸
                .videoMinSecond(0)//视频秒数
                .videoMaxSecond(100)//视屏大小
                .recordVideoSecond(30)//视频时长
                .forResult(requestCode);
    }

    /**
     * 多选图片
     *
     * @param activity
     * @param imgData     预设置选择的历史数据
     * @param requestCode
     */
    public static void getMultipleImgAndVideo(Activity activity, List<LocalMedia> imgData, int requestCode) {
        // Same chain as getSingleImgAndVideo except for selectionMedia(imgData), which passes the caller's list
        // in.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_custom_style)
                .maxSelectNum(9)
                .minSelectNum(1)//每行显示个数
                .imageSpanCount(4)
                .selectionMode(2)
                .compress(false)//开启/关闭压缩
                .enableCrop(false)//是否开启裁剪
                .minimumCompressSize(4)//最小压缩文件，单位KB
                .previewImage(true)//是否可预览图片
                .isCamera(true)//多选图片样式
                .videoQuality(1)//单选图片样式
                .withAspectRatio(100, 100)//裁剪宽高比，设置正方形
                .isGif(true)//单独选择图片或gif
                .previewEggs(true)//设置竖直显示
                .selectionMedia(imgData)
                .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                .cropCompressQuality(100)
                .glideOverride(100, 100)
                .videoMinSecond(0)//视频秒数
                .videoMaxSecond(100)//视屏大小
                .recordVideoSecond(30)//视频时长
                .forResult(requestCode);
    }

    /**
     * Uses selectionMode(1), compress(true) and minimumCompressSize(1) where the other image
     * pickers use selectionMode(2) and different values.
     */
    public static void getSingleImgConfig(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_custom_style)
                .maxSelectNum(9)
                .minSelectNum(1)//每行显示个数
                .imageSpanCount(4)
                .selectionMode(1)
                .compress(true)//开启/关闭压缩
                .minimumCompressSize(1)//最小压缩文件，单位KB
                .previewImage(true)//是否可预览图片
                .isCamera(true)//多选图片样式
                .videoQuality(1)//单选图片样式
                .isGif(true)//单独选择图片或gif
                .previewEggs(true)//设置竖直显示
                .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                .cropCompressQuality(100)
                .glideOverride(100, 100)
                .forResult(requestCode);
    }

    /**
     * 打开多选框
     *
     * @param activity
     * @param num            选择个数
     * @param selectMediaL   选中的对象
     * @param requestCode    请求码
     */
    public static void openMultipleImg(Activity activity, int num, List<LocalMedia> selectMediaL, int requestCode) {
        // The limit comes from num instead of the fixed 9 used above.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_custom_style)
                .maxSelectNum(num)//最大图片数量
                .minSelectNum(1)//每行显示个数
                .imageSpanCount(4)
                .selectionMode(2)
                .compress(true)//开启/关闭压缩
                .minimumCompressSize(3)//最小压缩文件，单位KB
                .previewImage(true)//是否可预览图片
                .isCamera(true)//多选图片样式
                .videoQuality(1)//单选图片样式
                .isGif(true)//单独选择图片或gif
                .previewEggs(true)//设置竖直显示
                .selectionMedia(selectMediaL)//设置选中图片
                .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                .cropCompressQuality(100)
                .glideOverride(100, 100)
                .previewImage(false)//可多选设置
                .forResult(requestCode);
    }

    /***
     *  fragment 打开多选框
     */
    public static void openMultipleImg(Fragment fragment, int num, List<LocalMedia> selectMediaL, int requestCode) {
        // Same as the Activity overload except that it starts from the fragment and has no
        // previewImage(false) call, so changes to one overload must be copied to the other by hand.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_custom_style)
                .maxSelectNum(num)//最大图片数量
                .minSelectNum(1)//每行显示个数
                .imageSpanCount(4)
                .selectionMode(2)
                .compress(true)//开启/关闭压缩
                .minimumCompressSize(3)//最小压缩文件，单位KB
                .previewImage(true)//是否可预览图片
                .isCamera(true)//多选图片样式
                .videoQuality(1)//单选图片样式
                .isGif(true)//单独选择图片或gif
                .previewEggs(true)//设置竖直显示
                .selectionMedia(selectMediaL)//设置选中图片
                .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                .cropCompressQuality(100)
                .glideOverride(100, 100)
                .forResult(requestCode);
    }

    /**
     * Uses PictureMimeType.ofVideo() where the image pickers use PictureMimeType.ofImage().
     */
    public static void openSingleVideo(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_custom_style)
                .maxSelectNum(9)
                .minSelectNum(1)//每行显示个数
                .imageSpanCount(4)
                .selectionMode(1)
                .enableCrop(false)//是否开启裁剪
                .previewImage(true)//是否可预览图片
                .withAspectRatio(100, 100)//裁剪宽高比，设置正方形
                .previewEggs(true)//设置竖直显示
                .videoMinSecond(0)//视频秒数
                .videoMaxSecond(100)//视屏大小
                .recordVideoSecond(30)//视频时长
                .forResult(requestCode);
    }

    /**
     * 多选选择视频
     *
     * @param activity
     * @param num
     * @param selectMediaL
     * @param requestCode
     */
    public static void openMultipleVidio(Activity activity, int num, List<LocalMedia> selectMediaL, int requestCode) {
        // selectMediaL is not passed into this chain; only num is used.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_custom_style)
                .maxSelectNum(num)
                .minSelectNum(1)//每行显示个数
                .imageSpanCount(4)
                .selectionMode(2)
                .enableCrop(false)//是否开启裁剪
                .previewImage(true)//是否可预览图片
                .withAspectRatio(100, 100)//裁剪宽高比，设置正方形
                .previewEggs(true)//设置竖直显示
                .videoMinSecond(0)//视频秒数
                .videoMaxSecond(100)//视屏大小
                .recordVideoSecond(30)//视频时长
                .forResult(requestCode);
    }

    /**
     * 多选选择视频
     * 加了fragment
     *
     * @param fragment
     * @param num
     * @param selectMediaL
     * @param requestCode
     */
    public static void openMultipleVidio(Fragment fragment, int num, List<LocalMedia> selectMediaL, int requestCode) {
        // Must stay in step with the Activity overload above.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_custom_style)
                .maxSelectNum(num)
                .minSelectNum(1)//每行显示个数
                .imageSpanCount(4)
                .selectionMode(2)
                .enableCrop(false)//是否开启裁剪
                .previewImage(true)//是否可预览图片
                .withAspectRatio(100, 100)//裁剪宽高比，设置正方形
                .previewEggs(true)//设置竖直显示
                .videoMinSecond(0)//视频秒数
                .videoMaxSecond(100)//视屏大小
                .recordVideoSecond(30)//视频时长
                .forResult(requestCode);
    }

    /**
     * 打开相机
     *
     * @param activity
     * @param requestCode
     */
    public static void openCamare(Activity activity, int requestCode) {
        // Calls openCamera(...) instead of openGallery(...), and sets nothing else.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .forResult(requestCode);
    }


    /**
     * 预览图片
     *
     * @param activity
     * @param position 当前集合的索引
     * @param data
     */
    public static void openPre(Activity activity, int position, List<LocalMedia> data) {
        // position is used as an index into data.
        PictureSelector.create(activity)
                .externalPicturePreview(position, data);
    }

    public static void startSystemVideo(Context context, String path) {
        // ACTION_VIEW is resolved by whichever installed app handles video/mp4; startActivity
        // throws ActivityNotFoundException when none does.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //设置跳转的程序
        intent.putExtra("oneshot", 0);//oneshot 1为单曲,2 为列表
        intent.putExtra("configchange", 0);//configchange为列表
        intent.setDataAndType(Uri.parse("file://" + path), "video/mp4");
        context.startActivity(intent);
    }

    /**
     * 内部预览
     *
     * @param activity activity
     * @param url      视频地址
     */
    public static void videoPre(Activity activity, String url) {
        PictureSelector.create(activity).externalPictureVideo(url);
    }
}
