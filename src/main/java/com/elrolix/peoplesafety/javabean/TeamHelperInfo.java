package com.elrolix.peoplesafety.javabean;

/**
 * A team's help call and the members answering it.
 */
public class TeamHelperInfo {
    private String id;

    public String getId() {
        return id;
    }
}
