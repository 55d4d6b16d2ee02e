// Stand-in for the UVCCamera library (it drives USB video cameras through native libuvc, which is neither loadable
// on the JVM nor has a camera to talk to): finds USB video devices through Android's UsbManager, asks for permission,
// opens the device and reports each step to the ConnectCallback. Opening the camera itself needs the native driver,
// so onCameraOpened never comes and no preview sizes are known.
package com.lgh.uvccamera;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.lgh.uvccamera.callback.ConnectCallback;
import com.lgh.uvccamera.config.CameraConfig;
import com.serenegiant.usb.Size;

import java.util.ArrayList;
import java.util.List;

public class UVCCameraProxy {
    private static final String TAG = "UVCCameraProxy";
    private static final String ACTION_USB_PERMISSION = "com.lgh.uvccamera.USB_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    private final CameraConfig config = new CameraConfig();
    private ConnectCallback callback;
    private Surface previewSurface;
    private UsbDeviceConnection connection;
    private int previewWidth;
    private int previewHeight;
    private boolean registered;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null || !accepts(device) || callback == null) return;
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                callback.onAttached(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                callback.onDetached(device);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                callback.onGranted(device, intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
            }
        }
    };

    public UVCCameraProxy(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
    }

    public CameraConfig getConfig() {
        return config;
    }

    public void setConnectCallback(ConnectCallback callback) {
        this.callback = callback;
    }

    public void setPreviewSurface(Surface surface) {
        previewSurface = surface;
    }

    /** Listens for USB cameras being plugged in or out and for permission answers. */
    public void registerReceiver() {
        if (registered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(usbReceiver, filter);
        }
        registered = true;
    }

    public void unregisterReceiver() {
        if (!registered) return;
        context.unregisterReceiver(usbReceiver);
        registered = false;
    }

    /** Reports every USB camera already plugged in through onAttached. */
    public void checkDevice() {
        if (usbManager == null || callback == null) return;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (accepts(device)) callback.onAttached(device);
        }
    }

    /** onGranted at once when permission is held, otherwise after the user answers the system prompt. */
    public void requestPermission(UsbDevice device) {
        if (usbManager == null || device == null) return;
        if (usbManager.hasPermission(device)) {
            if (callback != null) callback.onGranted(device, true);
            return;
        }
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, flags));
    }

    public void connectDevice(UsbDevice device) {
        if (usbManager == null || device == null) return;
        closeDevice();
        connection = usbManager.openDevice(device);
        if (connection == null) {
            Log.w(TAG, "could not open USB device " + device.getDeviceName());
            return;
        }
        if (callback != null) callback.onConnected(device);
    }

    /** Needs the native UVC driver, which is not here: the camera stays closed. */
    public void openCamera() {
        Log.w(TAG, "openCamera: no UVC driver; the camera is not opened");
    }

    /** Empty until a camera is open. */
    public List<Size> getSupportedPreviewSizes() {
        return new ArrayList<>();
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void startPreview() {
        Log.w(TAG, "startPreview: no open camera");
    }

    public void stopPreview() {
    }

    public void closeCamera() {
    }

    public void closeDevice() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    /** A video-class device (or one with a video interface) matching the configured vendor and product ids. */
    private boolean accepts(UsbDevice device) {
        if (config.getVendorId() != 0 && device.getVendorId() != config.getVendorId()) return false;
        if (config.getProductId() != 0 && device.getProductId() != config.getProductId()) return false;
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
        }
        return false;
    }
}
