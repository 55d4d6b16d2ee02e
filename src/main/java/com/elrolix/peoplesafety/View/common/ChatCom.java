package com.elrolix.peoplesafety.View.common;

import android.text.TextUtils;

import com.elrolix.peoplesafety.javabean.ChatMsgInfo;

import java.util.Comparator;

public class ChatCom implements Comparator<ChatMsgInfo> {

    @Override
    public int compare(ChatMsgInfo o1, ChatMsgInfo o2) {
        if (!TextUtils.isEmpty(o1.getTime()) && !TextUtils.isEmpty(o2.getTime())) {
            Long o11 = Long.valueOf(o1.getTime());
            Long o22 = Long.valueOf(o2.getTime());
            if (o11 > o22) {
                return -1;
            } else if (o11.equals(o22)) {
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
