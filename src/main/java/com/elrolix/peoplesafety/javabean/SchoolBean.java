package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;

/**
 * A school of the safe-campus service, as the school picker lists it: its name and group code.
 */
public class SchoolBean implements Serializable {
    private String name;
    private String groupCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    @Override
    public String toString() {
        return "SchoolBean{name='" + name + "', groupCode='" + groupCode + "'}";
    }
}
