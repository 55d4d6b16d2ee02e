package com.elrolix.peoplesafety.javabean;

/**
 * One message of a case's chat history (api/chat/history): its id, the sender's name ("您" for the caller) and the text.
 */
public class ChatHistoryEntity {
    private Long id;
    private String name;
    private String msg;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
