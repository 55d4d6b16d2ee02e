/*
 * Describes one fire device as a plain mutable holder with no checks. The list screens read it
 * through getters; the setters let code build or change an instance by hand.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A fire device as the server lists it: name (value), type, address, status (0 pending .. 3), who collected it and when, its photos.
 */
public class FireFacilitiesBean {
    private String id;
    private String value;
    private String typeName;
    private String address;
    /**
     * A primitive int, so a missing status reads as 0, which is the same value as a real pending
     * status.
     */
    private int status;
    /**
     * A long, unlike the text times of the other beans, and 0 when absent. Formatting it for
     * display is left to the caller.
     */
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
