/*
 * Mutable shared camera settings; class loading runs getCameraDir twice, creating its folder and
 * storing one path in both fields.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

public class CameraConstants {
    public static String cameraDir = CameraUtils2.getCameraDir();
    public static String cameraPath = CameraUtils2.getCameraDir();
    public static String SAVE_VIDEO_INTENT_KEY = "INTENT_PATH_SAVE_VIDEO";
    public static int requestCode = 1000;
    public static Class targetClass;

}
