/*
 * Carries a person's id, name and phone together with a device count. All of it is plain get and
 * set with no checks.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A company person with the number of devices bound to them.
 */
public class CompanyPersonBean {
    private String userId;
    private String userName;
    private String telephone;
    /**
     * A primitive int, so an unset count reads as 0: a person with no devices and one whose count
     * was never filled look the same.
     */
    private int count;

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
