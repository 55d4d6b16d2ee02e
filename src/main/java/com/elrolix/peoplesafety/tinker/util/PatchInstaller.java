package com.elrolix.peoplesafety.tinker.util;

import com.elrolix.peoplesafety.PeopleSafetyApplication;
import com.elrolix.peoplesafety.Utils.Lg;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * Hands a downloaded patch file to Tinker, which applies it in its patch service.
 */
public class PatchInstaller {
    private static final String TAG = "PatchInstaller";

    public static void install(String patchPath) {
        Lg.i(TAG, "---install===" + patchPath);
        if (!Tinker.isTinkerInstalled()) {
            Lg.i(TAG, "---tinker not installed===");
            return;
        }
        TinkerInstaller.onReceiveUpgradePatch(PeopleSafetyApplication.getAppContext(), patchPath);
    }
}
