/*
 * Orders chat messages newest first by their numeric time string, and places messages with an
 * empty time after those that have one.
 */
package com.elrolix.peoplesafety.View.common;

import android.text.TextUtils;

import com.elrolix.peoplesafety.javabean.ChatMsgInfo;

import java.util.Comparator;

public class ChatCom implements Comparator<ChatMsgInfo> {

    @Override
    public int compare(ChatMsgInfo o1, ChatMsgInfo o2) {
        if (!TextUtils.isEmpty(o1.getTime()) && !TextUtils.isEmpty(o2.getTime())) {
            // Times must parse as long, and a non-numeric value throws NumberFormatException.
            // Example: 200 against 100 returns -1, so 200 sorts first.
            Long time1 = Long.valueOf(o1.getTime());
            Long time2 = Long.valueOf(o2.getTime());
            if (time1 > time2) {
                return -1;
            } else if (time1.equals(time2)) {
                return 0;
            } else {
                return 1;
            }
        }
        boolean e1 = TextUtils.isEmpty(o1.getTime());
        boolean e2 = TextUtils.isEmpty(o2.getTime());
        if (e1 != e2) {
            return e1 ? 1 : -1;
        }
        return 0;
    }
}
