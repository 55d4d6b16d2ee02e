/*
 * Shared int codes for the chat item side (1, 2) and send state (3–5), plus a log tag; no two
 * codes share a value.
 */
package com.elrolix.peoplesafety.Tools.imui.util;

public class IMUIConstants {
    // 聊天列表item类型
    public static final int CHAT_ITEM_TYPE_LEFT = 1;
    public static final int CHAT_ITEM_TYPE_RIGHT = 2;

    // 聊天item发送状态
    public static final int CHAT_ITEM_SENDING = 3;      // 正在发送
    public static final int CHAT_ITEM_SEND_ERROR = 4;   // 发送失败
    public static final int CHAT_ITEM_SEND_SUCCESS = 5; // 发送成功

    public static final String TAG = "rance";
}
