package com.elrolix.peoplesafety.Activity.common.share;

import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;

/**
 * Area and share-text helpers of the shared pages.
 */
public class ShareMessageHelper {

    /**
     * The area code of the current location (the one the services use).
     */
    public static String getAreaCodeForLocation() {
        return PublicUtils.getPriorityCode();
    }
}
