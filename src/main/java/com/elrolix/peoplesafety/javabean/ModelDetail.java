package com.elrolix.peoplesafety.javabean;

/**
 * A feature module as the area configures it: its module id.
 */
public class ModelDetail {
    private String moduleId;

    public String getModuleId() {
        return moduleId;
    }
}
