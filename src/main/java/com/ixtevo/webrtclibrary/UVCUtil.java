/*
 * Finds an attached USB camera and asks the user for permission to use it, relays push-to-talk
 * presses from vendor-specific Bluetooth headset events, and reports the name of a connected
 * bonded Bluetooth device. Both camera checks share one scan: checkAndRequestPermissionUVCCamera
 * and canUseUVC call getUsbCameraDevice, which tests each UsbManager device with isUsbCamera. The
 * push-to-talk receiver lives in one static field, so registBluetoothPTT must run before
 * unregistBluetoothPTT, and calling it again overwrites the stored reference. Every member is
 * static, so no instance is needed.
 */
package com.ixtevo.webrtclibrary;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;

import com.elrolix.peoplesafety.Utils.Lg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class UVCUtil {
    private final static String TAG = "";
    private static final String CAM_STRING = "";
    private static final String SOS_STRING = "";
    /**
     * Added as a category on the headset filter, so only vendor events that carry this category
     * reach the receiver.
     */
    private static final String VENDOR_CATEGORY = "android.bluetooth.headset.intent.category.companyid.85";
    private static final String TALK_STRING = "TALK";
    private static final String PHOTO_STRING = "PHOTO";
    private static final int MSG_PLAY_AUDIO = 3;
    private static final int MSG_CAM_ON = 6;
    private static final int MSG_CAM_OFF = 7;
    private static final int MSG_SOS_ON = 8;
    private static final int MSG_SOS_OFF = 9;
    private static final int MSG_TAKE_PHOTO = 4;
    private static final int MSG_TALK_ON = 1;
    private static final int MSG_TALK_OFF = 2;
    /**
     * The same string builds the PendingIntent and the permission receiver's filter, so the two
     * must stay identical or the reply is never seen.
     */
    public static final String ACTION_USB_PERMISSION = "com.android.com.serenegiant.usb.USB_PERMISSION";

    /**
     * Set by registBluetoothPTT and read by unregistBluetoothPTT. It stays null until the first
     * registration.
     */
    private static BroadcastReceiver mReceiver = null;
    /**
     * 方法描述：检查权限，有外置摄像头时申请USB权限
     * @param activity
     * @return boolean 是否有外置摄像头
     */
    public static boolean  checkAndRequestPermissionUVCCamera(Activity activity){

        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        UsbDevice usbDevice= getUsbCameraDevice(usbManager);
        // The return value only says whether a camera is attached. The permission answer arrives
        // later as a broadcast, so true does not mean permission was granted.
        if(usbDevice!=null){
            Lg.i(TAG, "有外置摄像头，权限：" +usbManager.hasPermission(usbDevice));

            IntentFilter intentFilter = new IntentFilter(ACTION_USB_PERMISSION);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

            // Only the permission action is handled here. Attach and detach actions pass the
            // filter but fall through. After the first permission reply the receiver unregisters
            // itself, so each call registers a fresh receiver for exactly one answer.
            BroadcastReceiver mUsbReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Lg.i(TAG, ""+action);
                    if (ACTION_USB_PERMISSION.equals(action)) {
                        synchronized (this) {
                            context.unregisterReceiver(this);
                            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                Lg.i(TAG,"---yes===");

                            }else {
                                Lg.i(TAG,"");

                            }
                        }
                    }
                }
            };
            // The receiver is registered before requestPermission, so the reply broadcast cannot
            // arrive while no receiver is listening.
            activity.registerReceiver(mUsbReceiver,intentFilter);

            // The system fills this broadcast with EXTRA_PERMISSION_GRANTED when the user answers,
            // and the receiver above reads it with a default of false.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0,new Intent(ACTION_USB_PERMISSION), 0);
            usbManager.requestPermission(usbDevice, pendingIntent);

            return true;
        }else {
            Lg.i(TAG, "没有外置摄像头");
            return false;
        }
    }

    public static UsbDevice getUsbCameraDevice(UsbManager usbManager){
        HashMap<String , UsbDevice> map = usbManager.getDeviceList();
        Lg.i(TAG, "---getUsbCameraDevice==="+map.size());
        Collection<UsbDevice> usbDeviceList = map.values();
        // Returns the first match in HashMap iteration order, so with two cameras attached, which
        // one is chosen is not defined.
        for (UsbDevice usbDevice : usbDeviceList){
            if (isUsbCamera(usbDevice)){
                return usbDevice;
            }
        }
        return null;
    }
    public static boolean isUsbCamera(UsbDevice usbDevice){
        Lg.i(TAG, "---isUsbCamera=getDeviceClass=="+usbDevice.getDeviceClass());
        Lg.i(TAG, "---isUsbCamera=getDeviceSubclass=="+usbDevice.getDeviceSubclass());
        // Only the device-level class and subclass are compared, not the interfaces, so a device
        // that declares its class per interface does not match.
        return UsbConstants.USB_CLASS_MISC == usbDevice.getDeviceClass() && 2 == usbDevice.getDeviceSubclass();
    }

 //判断是否接有外置USB摄像头
    public static boolean canUseUVC(Context context){
        // Same scan as the permission method, but it never requests permission.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice usbDevice= getUsbCameraDevice(usbManager);
        if(usbDevice==null) {
            return false;
        }
        return true;
    }

    /**
     * 方法描述：监听r510数字对讲
     * @param activity
     * @param callback
     * @return void
     */
    public static void registBluetoothPTT(Activity activity,R510BluetoothEventCallback callback){
        // Each call builds a new receiver and replaces the one held in mReceiver.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                Log.i(TAG,"---action==="+action);
                if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
                    Bundle extras = intent.getExtras();
                    if (extras == null) {
                        return;
                    }
                    Object argsExtra = extras.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
                    if (!(argsExtra instanceof Object[])) {
                        return;
                    }
                    Object[] vendorArgs = (Object[]) argsExtra;
                    // The payload must be an Object[] with a String command at index 0 and an
                    // Integer state at index 1. Shorter arrays or other types are dropped
                    // silently.
                    if (vendorArgs.length < 2 || !(vendorArgs[0] instanceof String)
                            || !(vendorArgs[1] instanceof Integer)) {
                        return;
                    }
                    String vendorCmd = (String) vendorArgs[0];
                    if (vendorCmd.equals(TALK_STRING)) {
                        // The earlier instanceof check makes this Integer non-null, so the
                        // comparisons below unbox it without risk. State 1 calls PTTisOn, 0 calls
                        // PTTisOff, and any other value is ignored.
                        Integer state = (Integer) vendorArgs[1];
                        if (state == 1) {
                            // With a null callback, talk events are received but have no effect.
                            if(callback!=null){
                                callback.PTTisOn();
                            }
                        } else if (state == 0) {
                            if(callback!=null){
                                callback.PTTisOff();
                            }
                        }
                    } else if (vendorCmd.equals(PHOTO_STRING)) {
                        Integer state = (Integer) vendorArgs[1];
                        if (state == 1) {
                        }
                    } else if (vendorCmd.equals(CAM_STRING)) {
                        Integer state = (Integer) vendorArgs[1];
                        if (state == 1) {
                        }
                    } else if (vendorCmd.equals(SOS_STRING)) {
                        Integer state = (Integer) vendorArgs[1];
                        if (state == 1) {
                        } else {
                        }
                    }

                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        filter.addCategory(VENDOR_CATEGORY);
        activity.registerReceiver(mReceiver, filter);
    }

    public static void unregistBluetoothPTT(Activity activity){
        // Does nothing if registBluetoothPTT was never called.
        if(mReceiver!=null){
            activity.unregisterReceiver(mReceiver);
        }

    }

    /**
     * 方法描述：获取蓝牙设备连接的名称,没有连接返回null
     * @return java.lang.String 返回蓝牙设备名称
     */
    public static String getConnectedBtDevice() {
        // 首先获取BluetoothAdapter对象
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        // 获取BluetoothDevices
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        if (bondedDevices != null && bondedDevices.size() > 0) {
            for (BluetoothDevice bonddevice : bondedDevices) {
                // isConnected is looked up by reflection instead of being called directly. If the
                // lookup or call fails for one device, the stack trace is printed and the loop
                // moves on to the next bonded device.
                try {
                    // 判断device是否已经连接
                    Method isConnectedMethod = BluetoothDevice.class
                            .getDeclaredMethod("isConnected", (Class[]) null);
                    isConnectedMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(
                            bonddevice, (Object[]) null);
                    Log.e("BluetoothDevice", "isConnected：" + isConnected);
                    // Returns the first connected device found. The bonded set has no defined
                    // order, so when several devices are connected, the one picked is arbitrary.
                    if (isConnected) {
                        return bonddevice.getName();
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when nothing is bonded, no bonded device reports connected, or every reflective
        // call failed.
        return null;
    }
    /**
     * Both methods are called from the receiver's onReceive, which runs on the main thread because
     * registerReceiver is given no handler.
     */
    public interface R510BluetoothEventCallback{
        void PTTisOn();
        void PTTisOff();
    }
}
