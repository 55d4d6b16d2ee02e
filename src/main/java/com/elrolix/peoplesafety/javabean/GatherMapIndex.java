package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A team's map page: the team, its members and their places.
 */
public class GatherMapIndex {
    private Group group;
    private List<Member> groupMember;

    public Group getGroup() {
        return group;
    }

    public List<Member> getGroupMember() {
        return groupMember;
    }

    /** The team itself. */
    public static class Group implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** A member of the team. */
    public static class Member {
        private String memberId;

        public String getMemberId() {
            return memberId;
        }
    }
}
