package com.elrolix.peoplesafety.javabean;

/**
 * A chat message of an alarm's chat room, as it goes over STOMP: who sent it (from), the event
 * (CHAT_MESSAGE, CHAT_LOGIN, a location ...), its body, and the alarm case it belongs to.
 */
public class ChatMsgTextEntity {
    private String id;
    private String from;
    private String event;
    private BodyBean body;
    private String caseId;

    public ChatMsgTextEntity(String from, String event, BodyBean body, String caseId) {
        this.from = from;
        this.event = event;
        this.body = body;
        this.caseId = caseId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public BodyBean getBody() {
        return body;
    }

    public String getCaseId() {
        return caseId;
    }

    @Override
    public String toString() {
        return "ChatMsgTextEntity{from='" + from + "', event='" + event + "', caseId='" + caseId + "'}";
    }

    /** The message itself: the sender's id and name, its text, time and id. */
    public static class BodyBean {
        private Long id;
        private String sender;
        private String from;
        private String name;
        private String text;
        private String time;

        public BodyBean() {
        }

        public BodyBean(String sender, String text, String name, String time) {
            this.sender = sender;
            this.text = text;
            this.name = name;
            this.time = time;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getSender() {
            return sender;
        }

        public String getFrom() {
            return from;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTime() {
            return time;
        }
    }
}
