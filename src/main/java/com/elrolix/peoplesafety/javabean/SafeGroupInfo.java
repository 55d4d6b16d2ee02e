/*
 * Describes one group as listed for the user, mixing the group's own data with the user's
 * membership row. It is Serializable so a row can be passed between screens. The class only stores
 * values, and selected is a plain flag with no link to the other fields.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A guardian group or team: its name, remark, expiry, owner and the member row of the user.
 */
public class SafeGroupInfo implements java.io.Serializable {
    /**
     * id, groupId and memberId are three separate values, and nothing here ties them together.
     * Check at the call site which one a request needs.
     */
    private String id;
    private String groupId;
    private String memberId;
    private String name;
    private String groupName;
    private String remark;
    private String expiryDate;
    /**
     * username and userName differ only in letter case, yet they are distinct fields with distinct
     * accessors. getUsername and getUserName can therefore return different values, so pick the
     * one that matches the source data.
     */
    private String username;
    private String userName;
    private String groupUsername;
    private String memberRemark;
    /**
     * Defaults to 0 when the count is absent, which cannot be told apart from an empty group.
     */
    private int memberCount;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGroupUsername() {
        return groupUsername;
    }

    public void setGroupUsername(String groupUsername) {
        this.groupUsername = groupUsername;
    }

    public String getMemberRemark() {
        return memberRemark;
    }

    public void setMemberRemark(String memberRemark) {
        this.memberRemark = memberRemark;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
