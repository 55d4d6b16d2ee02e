package com.elrolix.peoplesafety.javabean;

/**
 * A help call raised in a team.
 */
public class HelpInfo {
    private String id;

    public String getId() {
        return id;
    }
}
