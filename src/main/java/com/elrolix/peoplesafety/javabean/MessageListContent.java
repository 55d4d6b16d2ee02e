package com.elrolix.peoplesafety.javabean;

import com.elrolix.peoplesafety.model.MessageModel;

import java.util.List;

/**
 * A page of notice messages: obj.page of safe/v1/noticeMessages/exceptChat.
 */
public class MessageListContent {
    private List<MessageModel.MessageData> content;

    public List<MessageModel.MessageData> getContent() { return content; }
}
