package com.elrolix.peoplesafety.Activity.common;

import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;

/**
 * The alias this phone's push registration is tagged with (the account it receives pushes for).
 * Logging out empties it, so the phone no longer receives the account's pushes.
 */
public class PushHelper {
    private static final String TAG = "PushHelper";
    private static final String PUSH_ALIAS = "PUSH_ALIAS";

    public static void setAlias(String alias) {
        Lg.i(TAG, "---setAlias===" + alias);
        SpHelper.getInstance().putString(PUSH_ALIAS, alias);
    }
}
