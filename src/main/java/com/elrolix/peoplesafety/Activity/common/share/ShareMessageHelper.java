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

    /**
     * The area code the clue service takes: the given one, or the current location's when none.
     */
    public static String resolveAreaCode(String areaCode) {
        return android.text.TextUtils.isEmpty(areaCode) ? getAreaCodeForLocation() : areaCode;
    }
}
