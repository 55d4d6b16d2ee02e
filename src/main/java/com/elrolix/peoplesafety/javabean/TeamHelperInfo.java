package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * A team's help call and the members answering it.
 */
public class TeamHelperInfo {
    private String id;
    private String helpId;
    /** "1" while a help call is going on (the screen then offers to end it). */
    private String onclick;
    private Integer sumMember;
    private Integer guardMember;
    private Integer endMember;
    private Integer notMember;
    private List<Person> groupHelp;

    public String getId() {
        return id;
    }

    public String getHelpId() {
        return helpId;
    }

    public String getOnclick() {
        return onclick;
    }

    public Integer getSumMember() {
        return sumMember;
    }

    public Integer getGuardMember() {
        return guardMember;
    }

    public Integer getEndMember() {
        return endMember;
    }

    public Integer getNotMember() {
        return notMember;
    }

    public List<Person> getGroupHelp() {
        return groupHelp;
    }

    /** A team member and the state of their trip in this help call. */
    public static class Person {
        private String memberId;
        private String userName;
        private String userPhone;
        /** "0" not accepted, "1" accepted, "2" on the way, "3" ended. */
        private String memberStatus;
        private String recordId;
        private String startTime;
        private String endTime;
        private String address;

        public String getMemberId() {
            return memberId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getMemberStatus() {
            return memberStatus;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }
    }
}
