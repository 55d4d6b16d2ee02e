package com.elrolix.peoplesafety.View.common;

import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.javabean.FriendInfo;

import java.util.Comparator;

/**
 * Orders friends by the first letter of their remark, so the letter index can mark the first
 * friend of each letter; a remark without a letter goes last.
 */
public class FriendCom implements Comparator<FriendInfo> {

    @Override
    public int compare(FriendInfo o1, FriendInfo o2) {
        return letter(o1).compareTo(letter(o2));
    }

    private static String letter(FriendInfo info) {
        String remark = info.getFriendRemark();
        if (remark == null || remark.isEmpty()) {
            return "~";
        }
        String letter = (StrUtils.getFirstLetter(remark.charAt(0)) + "").toUpperCase();
        return letter.isEmpty() || !Character.isLetter(letter.charAt(0)) ? "~" : letter;
    }
}
