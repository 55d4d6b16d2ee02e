package com.ixtevo.webrtclibrary;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.Surface;

import com.lgh.uvccamera.a.a_2;
import com.lgh.uvccamera.b_2;
import com.serenegiant.usb.Size;

import java.util.List;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Intro：自定义uvc摄像头采集类
 */
class UVCCameraCapturerAndroid implements VideoCapturer, VideoSink {

    static final String TAG = "UVCCameraCapturer";

    /**
     * Frames reach WebRTC through the SurfaceTextureHelper's texture. Each frame the helper
     * delivers to onFrame goes straight to the observer.
     */
    private b_2 mUVCCameraProxy;
    private CapturerObserver mCapturerObserver;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private Context mContext;
    private Surface mSurface;

    private int mHeight;
    private int mWidth;

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {

        Lg.i(TAG, "---startCapture===");
        // Requested size is ignored; the UVC preview always runs at 640x480
        this.mWidth = 640;
        this.mHeight = 480;
        // The texture size must match the preview size set in onCameraOpened, since both use
        // mWidth and mHeight.
        mSurfaceTextureHelper.setTextureSize(mWidth, mHeight);
        mUVCCameraProxy.a(new a_2() {
            @Override
            public void onAttached(UsbDevice usbDevice) {

                // Several of these getters exist only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Lg.i(TAG, "---onAttached=getDeviceName=="+usbDevice.getDeviceName());
                    Lg.i(TAG, "---onAttached=getProductId=="+usbDevice.getProductId());
                    Lg.i(TAG, "---onAttached=getVendorId=="+usbDevice.getVendorId());
                    Lg.i(TAG, "---onAttached=getDeviceId=="+usbDevice.getDeviceId());
                    Lg.i(TAG, "---onAttached=getManufacturerName=="+usbDevice.getManufacturerName());
                    Lg.i(TAG, "---onAttached=getProductName=="+usbDevice.getProductName());
                    Lg.i(TAG, "---onAttached=getDeviceClass=="+usbDevice.getDeviceClass());
                    Lg.i(TAG, "---onAttached=getDeviceSubclass=="+usbDevice.getDeviceSubclass());
                }

                mUVCCameraProxy.a(usbDevice);
            }

            @Override
            public void onGranted(UsbDevice usbDevice, boolean granted) {
                Lg.i(TAG, "---onGranted==="+granted);
                if (granted) {
                    // If permission is refused, this only logs, and nothing further happens for
                    // that device.
                    mUVCCameraProxy.b(usbDevice);
                }
            }

            @Override
            public void onConnected(UsbDevice usbDevice) {

                Lg.i(TAG, "---onConnected===");
                mUVCCameraProxy.e();

                // The supported sizes are only logged. The preview keeps the fixed 640x480.
                List<Size> sizeList = mUVCCameraProxy.h();
                Lg.i(TAG, "---sizeList==="+sizeList.size());
                for (Size size : sizeList){
                    Lg.i(TAG, "---size=="+size.e+"="+size.d);
                }
            }

            @Override
            public void onCameraOpened() {

                Lg.i(TAG, "---onCameraOpened===");
                // Uses the fixed size chosen in startCapture.
                mUVCCameraProxy.a(mWidth, mHeight);
                mUVCCameraProxy.i();
            }

            @Override
            public void onDetached(UsbDevice usbDevice) {
                Lg.i(TAG, "---onDetached===");
                mUVCCameraProxy.f();
            }
        });
        mUVCCameraProxy.c();
        // Listening starts right away, but frames appear only once the camera has been opened.
        mSurfaceTextureHelper.startListening(this);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        Lg.i(TAG, "---stopCapture===");
        // Listening stops before onCapturerStopped, so no frame reaches the observer after it is
        // told capture ended.
        mSurfaceTextureHelper.stopListening();
        mCapturerObserver.onCapturerStopped();
        mUVCCameraProxy.j();
        mUVCCameraProxy.f();
        mUVCCameraProxy.d();
        mUVCCameraProxy.b();
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.mCapturerObserver = capturerObserver;
        this.mSurfaceTextureHelper = surfaceTextureHelper;
        this.mContext = applicationContext;
        initUVCCamera();
    }

    private void initUVCCamera(){

        Lg.i(TAG, "---initUVCCamera===");
        mUVCCameraProxy = new b_2(mContext);
        mUVCCameraProxy.a();
        mUVCCameraProxy.n().a(true).a("com/lgh/uvccamera").b(0).a(0);
        // Wraps the helper's SurfaceTexture, so whatever is drawn to it comes back through
        // onFrame.
        mSurface = new Surface(mSurfaceTextureHelper.getSurfaceTexture());
        mUVCCameraProxy.a(mSurface);
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // Frames are passed on unchanged.
        mCapturerObserver.onFrameCaptured(videoFrame);
    }
}
