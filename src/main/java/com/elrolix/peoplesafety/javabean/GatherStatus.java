package com.elrolix.peoplesafety.javabean;

/**
 * The team the user is in: its group id and whether the user created it (is its captain).
 */
public class GatherStatus {
    private String id;
    private Boolean captain;

    public String getId() {
        return id;
    }

    public Boolean getCaptain() {
        return captain;
    }
}
