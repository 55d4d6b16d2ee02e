package com.elrolix.peoplesafety.javabean;

/**
 * A person of the company who can be bound to devices.
 */
public class CompanyPersonnel {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
