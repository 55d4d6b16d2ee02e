/*
 * Runs a preview from an android.hardware.Camera inside a given SurfaceView. The constructor opens
 * the camera and registers a SurfaceHolder callback. On surface creation the callback binds the
 * camera to the holder; on surface change it applies the preview size and a 90 degree orientation,
 * then starts the preview. restart and switchcamera release the current camera and reopen the one
 * named by mCameraID on the same holder. switchFram resizes the view before restarting, and
 * distory unregisters the callback and releases the camera, after which restart does nothing.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.elrolix.peoplesafety.Tools.cameralibrary.util.ScreenUtils;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;

import java.io.IOException;
import java.util.List;

/**
 * 相机工具类
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Camera index as text, parsed with Integer.parseInt at every open, so a non-numeric value
     * throws NumberFormatException.
     */
    private String mCameraID = "0";
    private Context mContext;
    private SurfaceHolder.Callback mCallback=new SurfaceHolder.Callback() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            try {
                // Reuses the camera opened by the constructor or restart; a new one is opened only
                // while the field is null.
                if (camera == null) {
                    camera = Camera.open(Integer.parseInt(mCameraID));
                }
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            // The preview size must be set before startPreview, and it is recomputed here because
            // the surface dimensions may have changed.
            setCameraOnfp();
            camera.startPreview();
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        }
    };

    Camera camera;

    public CameraUtils(Context context, SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mContext = context;
        // Camera.open throws a RuntimeException when the camera is busy or absent, so construction
        // fails in that case.
        camera=Camera.open(Integer.parseInt(mCameraID));
        initCamera();
    }

    private void initCamera() {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mCallback);
    }


    public void setCameraID(String CameraID){
        mCameraID=CameraID;
    }
    public String getCameraID(){
        return mCameraID;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void switchcamera(){
        // Toggles between index 0 and 1; any other current ID also switches to 0.
        setCameraID("0".equals(getCameraID())?"1":"0");
        restart();
    }
    public void restart(){
        // Acts only while a camera is held; the current one is stopped and released before the
        // next open.
        if(camera!=null){
            camera.stopPreview();
            camera.release();
            camera=null;
            camera=Camera.open(Integer.parseInt(mCameraID));
            try {
                setCameraOnfp();
                camera.setPreviewDisplay(mSurfaceHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
        }
    }


    public void distory(){
        try {
            // The callback is removed first so later surface events cannot reach the released
            // camera.
            mSurfaceHolder.removeCallback(mCallback);
            mSurfaceHolder=null;
            if(mSurfaceView!=null){
                mSurfaceView=null;
            }
            if(camera!=null){
                camera.stopPreview();
                camera.release();
                camera=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void setCameraOnfp() {
        Camera.Parameters params = camera.getParameters();
        // Height is passed as w and width as h, so the target ratio is view height over view
        // width, compared against the camera's width-to-height sizes under the fixed 90 degree
        // rotation.
        Camera.Size previewSize = getOptimalPreviewSize(params.getSupportedPreviewSizes(),
                mSurfaceView.getHeight(), mSurfaceView.getWidth());
        params.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(params);
        camera.setDisplayOrientation(90);
    }

    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // Example: w=1920 and h=1080 give a target of 1.78; 1920x1080 is within tolerance with
        // height difference 0 and beats 1280x720 at 360. The strict < keeps the earliest of
        // equally close sizes, and a null list returns null.
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) w / h; // 计算输入的宽高比
        if (sizes == null) return null;
        Camera.Size optimalSize = null; // 最优的预览尺寸
        double minDiff = Double.MAX_VALUE; // 与目标高度的最小差距

        int targetHeight = h;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height; // 计算候选预览尺寸的宽高比
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue; // 如果宽高比差距超过允许的范围，则跳过
            }
            if (Math.abs(size.height - targetHeight) < minDiff) {
                // 如果当前候选预览尺寸与目标高度更接近，则更新最优预览尺寸和最小的高度差距
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        if (optimalSize == null) {
            // 如果没有找到符合宽高比差距要求的预览尺寸，则选择与目标高度最接近的任意预览尺寸
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }


    boolean isSmall=false;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setSmall(boolean small) {
        // switchFram flips isSmall again, so setSmall(true) ends at full size with isSmall false,
        // and setSmall(false) ends small with isSmall true.
        isSmall = small;
        switchFram();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void switchFram(){

        // The cast requires the SurfaceView's parent to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (mSurfaceView.getLayoutParams());
        if(isSmall){
            Lg.i(TAG,"switchFram: 变大");//变大
            isSmall=false;
            layoutParams.setMargins(0,0,0,0);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }else{//变小
            Lg.i(TAG,"switchFram: 变小");
            isSmall=true;
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            int screenHeight = ScreenUtils.getScreenHeight(mContext);
            layoutParams.height = AppUtils.dip2px(mContext,120);
            layoutParams.width = AppUtils.dip2px(mContext,100);
            layoutParams.setMargins(0,0,AppUtils.dip2px(mContext,20),0);
        }
        mSurfaceView.setLayoutParams(layoutParams);
        // Restarting reapplies the preview parameters from the view's current width and height.
        restart();
    }
}
