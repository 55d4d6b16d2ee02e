/*
 * Provides one method, getActivityToken, which always returns null and keeps no state.
 */
package com.elrolix.peoplesafety.Tools.cockroach;

import android.os.IBinder;

public class ClientTransaction {
    public IBinder getActivityToken() {
        return null;
    }

}
