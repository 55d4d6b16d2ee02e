package com.elrolix.peoplesafety.Activity.common.share;

import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;

/**
 * Helpers shared by the menu screens.
 */
public class CommonUtils {

    /**
     * The area code the menus are kept under: the current location's.
     */
    public static String getCode() {
        return PublicUtils.getPriorityCode();
    }
}
