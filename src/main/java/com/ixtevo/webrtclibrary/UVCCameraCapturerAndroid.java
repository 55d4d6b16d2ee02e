/*
 * Feeds WebRTC with frames from a USB UVC camera. initialize creates the camera proxy, registers
 * its USB receiver, and points the camera preview at a Surface built on the SurfaceTextureHelper's
 * texture. startCapture installs a callback chain: device attached, then permission requested and
 * granted, then device connected, then camera opened, then preview started at a fixed 640x480. It
 * then starts the helper listening, so every texture frame reaches onFrame and is passed to the
 * capturer observer. stopCapture undoes these steps, and dispose unregisters the receiver if it is
 * still registered and releases the surface. initialize must run before startCapture.
 */
package com.ixtevo.webrtclibrary;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.Surface;

import com.elrolix.peoplesafety.Utils.Lg;
import com.lgh.uvccamera.UVCCameraProxy;
import com.lgh.uvccamera.callback.ConnectCallback;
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

    private UVCCameraProxy mUVCCameraProxy;
    private CapturerObserver mCapturerObserver;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private Context mContext;
    private Surface mSurface;
    /**
     * Records whether the USB receiver is registered, so dispose does not unregister it again
     * after stopCapture already has.
     */
    private boolean mReceiverRegistered;

    private int mHeight;
    private int mWidth;

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        if (mReceiverRegistered) {
            mUVCCameraProxy.unregisterReceiver();
            mReceiverRegistered = false;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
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
        // The texture size must match the preview size set in onCameraOpened, so the frames that
        // come out are 640x480.
        mSurfaceTextureHelper.setTextureSize(mWidth, mHeight);
        mUVCCameraProxy.setConnectCallback(new ConnectCallback() {
            @Override
            public void onAttached(UsbDevice usbDevice) {

                // getManufacturerName and getProductName need API 21, so device details are logged
                // only from Lollipop on.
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

                // Every attached device triggers a permission request, and the answer arrives in
                // onGranted.
                mUVCCameraProxy.requestPermission(usbDevice);
            }

            @Override
            public void onGranted(UsbDevice usbDevice, boolean granted) {
                Lg.i(TAG, "---onGranted==="+granted);
                // When permission is denied nothing else happens, and the camera stays closed.
                if (granted) {
                    mUVCCameraProxy.connectDevice(usbDevice);
                }
            }

            @Override
            public void onConnected(UsbDevice usbDevice) {

                Lg.i(TAG, "---onConnected===");
                mUVCCameraProxy.openCamera();

                // Supported sizes are only logged; they do not change the size that is set in
                // onCameraOpened.
                List<Size> sizeList = mUVCCameraProxy.getSupportedPreviewSizes();
                Lg.i(TAG, "---sizeList==="+sizeList.size());
                for (Size size : sizeList){
                    Lg.i(TAG, "---size=="+size.height+"="+size.width);
                }
            }

            @Override
            public void onCameraOpened() {

                Lg.i(TAG, "---onCameraOpened===");
                // Sets 640x480 no matter which sizes the device listed.
                mUVCCameraProxy.setPreviewSize(mWidth, mHeight);
                mUVCCameraProxy.startPreview();
            }

            @Override
            public void onDetached(UsbDevice usbDevice) {
                Lg.i(TAG, "---onDetached===");
                mUVCCameraProxy.closeCamera();
            }
        });
        // Called after the callback is set, so any device event it triggers reaches the chain
        // above.
        mUVCCameraProxy.checkDevice();
        // Start is reported as successful at once, before any camera has connected or opened.
        mCapturerObserver.onCapturerStarted(true);
        // This object becomes the helper's sink, so the texture frames come back through onFrame.
        mSurfaceTextureHelper.startListening(this);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        Lg.i(TAG, "---stopCapture===");
        // Listening stops before the observer is told capture stopped, so no frame follows
        // onCapturerStopped.
        mSurfaceTextureHelper.stopListening();
        mCapturerObserver.onCapturerStopped();
        mUVCCameraProxy.stopPreview();
        mUVCCameraProxy.closeCamera();
        mUVCCameraProxy.closeDevice();
        mUVCCameraProxy.unregisterReceiver();
        // Cleared here so that a later dispose skips a second unregister.
        mReceiverRegistered = false;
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
        mUVCCameraProxy = new UVCCameraProxy(mContext);
        mUVCCameraProxy.registerReceiver();
        mReceiverRegistered = true;
        mUVCCameraProxy.getConfig().isDebug(true).setDirName("com/lgh/uvccamera").setProductId(0).setVendorId(0);
        // The camera draws into the helper's SurfaceTexture through this Surface, which is what
        // links camera output to the WebRTC frames.
        mSurface = new Surface(mSurfaceTextureHelper.getSurfaceTexture());
        mUVCCameraProxy.setPreviewSurface(mSurface);
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // Frames are passed on unchanged, at the size the helper produces.
        mCapturerObserver.onFrameCaptured(videoFrame);
    }
}
