package com.elrolix.peoplesafety.javabean;

/**
 * A chat room's information (api/chatroom/user): its id and name.
 */
public class ChatRoomInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
