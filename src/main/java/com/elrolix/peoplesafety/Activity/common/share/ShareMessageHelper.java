package com.elrolix.peoplesafety.Activity.common.share;

import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.javabean.ShareMsg;

import java.util.List;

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

    /** The title of a shared link: the first share text, or the app's name when there is none. */
    public static String getPrimaryShareMessage(List<ShareMsg> shareMsgs) {
        return shareText(shareMsgs, 0, "人民安全");
    }

    /** The description of a shared link: the second share text, or a line on the app. */
    public static String getSecondaryShareMessage(List<ShareMsg> shareMsgs) {
        return shareText(shareMsgs, 1, "一键报警，亲友守护，您身边的安全助手");
    }

    private static String shareText(List<ShareMsg> shareMsgs, int index, String fallback) {
        if (shareMsgs == null || shareMsgs.size() <= index || android.text.TextUtils.isEmpty(shareMsgs.get(index).getContent())) {
            return fallback;
        }
        return shareMsgs.get(index).getContent();
    }
}
