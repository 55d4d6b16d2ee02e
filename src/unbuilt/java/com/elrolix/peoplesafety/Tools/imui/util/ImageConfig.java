package com.elrolix.peoplesafety.Tools.imui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.c_2;
import com.luck.picture.lib.config.b;
import com.luck.picture.lib.entity.LocalMedia;
import com.elrolix.peoplesafety.R;

import java.util.List;

/**
 * 图片视频配置项
 */

public class ImageConfig {
    /**
     * Every method starts a fresh builder from c_2.a(...) and ends with l(requestCode), passing
     * requestCode through unchanged.
     */
    public static void getSingleImgAndVideo(Activity activity, int requestCode) {
        // Several builder names take both an int and a boolean, such as h(4) and h(false); these
        // are separate overloads, so the argument type decides which one runs.
        c_2.a(activity)
                .a(b.b())
                .a(R.style.picture_custom_style)//主题样式
                .c(9)
                .d(1)//每行显示个数
                .h(4)
                .b(2)
                .g(false)//开启/关闭压缩
                .h(false)//是否开启裁剪
                .k(4)//最小压缩文件，单位KB
                .e(true)//是否可预览图片
                .c(true)//多选图片样式
                .i(1)//单选图片样式
                .a(100, 100)//裁剪宽高比，设置正方形
                .f(true)//单独选择图片或gif
                .i(true)//设置竖直显示
                .d(true)//图片列表点击 缩放效果 默认true
                .j(100)//可多选设置，视频可选的数量
                .b(100, 100)//裁剪尺寸
                .e(0)//视频秒数
                .f(100)//视屏大小
                .g(30)//视频时长
                .l(requestCode);
    }

    /**
     * 多选图片
     *
     * @param activity
     * @param imgData     预设置选择的历史数据
     * @param requestCode
     */
    public static void getMultipleImgAndVideo(Activity activity, List<LocalMedia> imgData, int requestCode) {
        // Same chain as getSingleImgAndVideo except for a(imgData), which passes the caller's list
        // in.
        c_2.a(activity)
                .a(b.b())
                .a(R.style.picture_custom_style)
                .c(9)
                .d(1)//每行显示个数
                .h(4)
                .b(2)
                .g(false)//开启/关闭压缩
                .h(false)//是否开启裁剪
                .k(4)//最小压缩文件，单位KB
                .e(true)//是否可预览图片
                .c(true)//多选图片样式
                .i(1)//单选图片样式
                .a(100, 100)//裁剪宽高比，设置正方形
                .f(true)//单独选择图片或gif
                .i(true)//设置竖直显示
                .a(imgData)
                .d(true)//图片列表点击 缩放效果 默认true
                .j(100)
                .b(100, 100)
                .e(0)//视频秒数
                .f(100)//视屏大小
                .g(30)//视频时长
                .l(requestCode);
    }

    /**
     * Uses b(1), g(true) and k(1) where the other image pickers use b(2) and different values.
     */
    public static void getSingleImgConfig(Activity activity, int requestCode) {
        c_2.a(activity)
                .a(b.b())
                .a(R.style.picture_custom_style)
                .c(9)
                .d(1)//每行显示个数
                .h(4)
                .b(1)
                .g(true)//开启/关闭压缩
                .k(1)//最小压缩文件，单位KB
                .e(true)//是否可预览图片
                .c(true)//多选图片样式
                .i(1)//单选图片样式
                .f(true)//单独选择图片或gif
                .i(true)//设置竖直显示
                .d(true)//图片列表点击 缩放效果 默认true
                .j(100)
                .b(100, 100)
                .l(requestCode);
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
        c_2.a(activity)
                .a(b.b())
                .a(R.style.picture_custom_style)
                .c(num)//最大图片数量
                .d(1)//每行显示个数
                .h(4)
                .b(2)
                .g(true)//开启/关闭压缩
                .k(3)//最小压缩文件，单位KB
                .e(true)//是否可预览图片
                .c(true)//多选图片样式
                .i(1)//单选图片样式
                .f(true)//单独选择图片或gif
                .i(true)//设置竖直显示
                .a(selectMediaL)//设置选中图片
                .d(true)//图片列表点击 缩放效果 默认true
                .j(100)
                .b(100, 100)
                .e(false)//可多选设置
                .l(requestCode);
    }

    /***
     *  fragment 打开多选框
     */
    public static void openMultipleImg(Fragment fragment, int num, List<LocalMedia> selectMediaL, int requestCode) {
        // Same as the Activity overload except that it starts from the fragment and has no
        // e(false) call, so changes to one overload must be copied to the other by hand.
        c_2.a(fragment)
                .a(b.b())
                .a(R.style.picture_custom_style)
                .c(num)//最大图片数量
                .d(1)//每行显示个数
                .h(4)
                .b(2)
                .g(true)//开启/关闭压缩
                .k(3)//最小压缩文件，单位KB
                .e(true)//是否可预览图片
                .c(true)//多选图片样式
                .i(1)//单选图片样式
                .f(true)//单独选择图片或gif
                .i(true)//设置竖直显示
                .a(selectMediaL)//设置选中图片
                .d(true)//图片列表点击 缩放效果 默认true
                .j(100)
                .b(100, 100)
                .l(requestCode);
    }

    /**
     * Uses b.c() where the image pickers use b.b().
     */
    public static void openSingleVideo(Activity activity, int requestCode) {
        c_2.a(activity)
                .a(b.c())
                .a(R.style.picture_custom_style)
                .c(9)
                .d(1)//每行显示个数
                .h(4)
                .b(1)
                .h(false)//是否开启裁剪
                .e(true)//是否可预览图片
                .a(100, 100)//裁剪宽高比，设置正方形
                .i(true)//设置竖直显示
                .e(0)//视频秒数
                .f(100)//视屏大小
                .g(30)//视频时长
                .l(requestCode);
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
        c_2.a(activity)
                .a(b.c())
                .a(R.style.picture_custom_style)
                .c(num)
                .d(1)//每行显示个数
                .h(4)
                .b(2)
                .h(false)//是否开启裁剪
                .e(true)//是否可预览图片
                .a(100, 100)//裁剪宽高比，设置正方形
                .i(true)//设置竖直显示
                .e(0)//视频秒数
                .f(100)//视屏大小
                .g(30)//视频时长
                .l(requestCode);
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
        c_2.a(fragment)
                .a(b.c())
                .a(R.style.picture_custom_style)
                .c(num)
                .d(1)//每行显示个数
                .h(4)
                .b(2)
                .h(false)//是否开启裁剪
                .e(true)//是否可预览图片
                .a(100, 100)//裁剪宽高比，设置正方形
                .i(true)//设置竖直显示
                .e(0)//视频秒数
                .f(100)//视屏大小
                .g(30)//视频时长
                .l(requestCode);
    }

    /**
     * 打开相机
     *
     * @param activity
     * @param requestCode
     */
    public static void openCamare(Activity activity, int requestCode) {
        // Calls b(...) on the builder instead of a(...), and sets nothing else.
        c_2.a(activity)
                .b(b.b())
                .l(requestCode);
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
        c_2.a(activity)
                .a(position, data);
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
        c_2.a(activity).a(url);
    }
}
