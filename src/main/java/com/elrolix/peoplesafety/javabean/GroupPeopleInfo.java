/*
 * Carries one member of a guardian group as strings: the member's id, the id of its group, a user
 * id, a phone number and a remark, each with a getter and setter. It is Serializable, with String
 * fields only, and has no logic.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A member of a guardian group.
 */
public class GroupPeopleInfo implements java.io.Serializable {
    private String memberId;
    /**
     * Holds only the owning group's id; the group object itself is not referenced here.
     */
    private String groupId;
    /**
     * A separate id from memberId; both start null and are set independently by their setters.
     */
    private String userId;
    private String memberPhone;
    private String memberRemark;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getMemberRemark() {
        return memberRemark;
    }

    public void setMemberRemark(String memberRemark) {
        this.memberRemark = memberRemark;
    }

}
