/*
 * Wraps a single count, stored as a String rather than a number, behind one getter and setter.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * 机构下人员数量
 */

public class LocalCount {

    private String locCount;

    public String getLocCount() {
        return locCount;
    }

    public void setLocCount(String locCount) {
        this.locCount = locCount;
    }
}
