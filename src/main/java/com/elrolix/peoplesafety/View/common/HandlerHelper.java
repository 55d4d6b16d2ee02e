/*
 * Subclasses Handler without adding or overriding anything, so it behaves exactly like Handler.
 */
package com.elrolix.peoplesafety.View.common;

import android.os.Handler;

public class HandlerHelper extends Handler {
}
