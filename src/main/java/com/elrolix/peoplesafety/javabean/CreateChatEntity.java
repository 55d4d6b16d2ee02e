package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * A chat room to open for a video alarm (api/createChat, api/recreateChat): its id (the room),
 * name, the invited user ids, and who creates and invites.
 */
public class CreateChatEntity {
    private String id;
    private String name;
    private List<String> invitee;
    private CreatorBean creator;
    private InviterBean inviter;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInvitee(List<String> invitee) {
        this.invitee = invitee;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public void setInviter(InviterBean inviter) {
        this.inviter = inviter;
    }

    public static class CreatorBean {
        private String id;

        public CreatorBean(String id) {
            this.id = id;
        }
    }

    public static class InviterBean {
        private String id;

        public InviterBean(String id) {
            this.id = id;
        }
    }
}
