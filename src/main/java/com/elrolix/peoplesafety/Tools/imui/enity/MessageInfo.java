package com.elrolix.peoplesafety.Tools.imui.enity;

/**
 * One chat message of the chat module; its fields come with the chat screens. type: 1 received (left),
 * 2 sent (right); messageType: 1 image, 2 video, 3 voice, 4 text, 5 revoked; sendState 3 sending, 5 sent.
 */
public class MessageInfo {
    private Long id;
    private int header;
    private int type;
    private String name;
    private int sendState;
    private int messageType;
    private String imageUrl;
    private String filepath;
    private String content;
    private String msgId;
    private String time;
    /** the sender's user id */
    private String userId;
    /** 消息的方向 1:收到；2：发出 */
    private int direction;
    /** a voice message's length in milliseconds */
    private Long voiceTime;

    public MessageInfo() {
    }

    /** A message of the archive: sender id (also its shown name, as a live message's), content and time in milliseconds. */
    public MessageInfo(String userId, String content, String time) {
        this.userId = userId;
        this.name = userId;
        this.content = content;
        this.time = time;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getHeader() {
        return header;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(Long voiceTime) {
        this.voiceTime = voiceTime;
    }
}
