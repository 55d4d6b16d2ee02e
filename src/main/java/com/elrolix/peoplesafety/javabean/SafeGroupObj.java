/*
 * Request body for creating a group. It is either built at once with the three-argument
 * constructor or filled by setters after the empty one.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * The body that creates a guardian group (safe/v1/groups).
 */
public class SafeGroupObj {
    private String name;
    private String expiryDate;
    private String remark;

    public SafeGroupObj() {
    }

    /**
     * All three parameters are Strings, so swapping expiryDate and remark still compiles. Keep the
     * order name, expiry, remark.
     */
    public SafeGroupObj(String name, String expiryDate, String remark) {
        this.name = name;
        this.expiryDate = expiryDate;
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
