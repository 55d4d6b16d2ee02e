package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A team's map page: the team, its members and their places, and its notice's meeting point.
 */
public class GatherMapIndex {
    private Group group;
    private List<Member> groupMember;
    private GatherNotice groupNotice;

    public Group getGroup() {
        return group;
    }

    public GatherNotice getGroupNotice() {
        return groupNotice;
    }

    public List<Member> getGroupMember() {
        return groupMember;
    }

    /** The team itself. */
    public static class Group implements Serializable {
        private String id;
        private String name;
        private String remark;
        private String expiryDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getExpiryDate() {
            return expiryDate;
        }
    }

    /** A member of the team. */
    public static class Member {
        private String memberId;
        private String memberName;
        private String memberPhone;
        /** 1 once the member has signed in at the notice. */
        private int status;
        /** Picked on the sign-in screen; not sent by the server. */
        private boolean select;
        /** The member's mark on the team list: the red head when true, the gray one otherwise. */
        private boolean color;
        /** Where the member is, while on a trip; empty otherwise. */
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMemberPhone() {
            return memberPhone;
        }

        public int getStatus() {
            return status;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean getColor() {
            return color;
        }
    }
}
