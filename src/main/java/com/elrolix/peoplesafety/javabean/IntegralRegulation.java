package com.elrolix.peoplesafety.javabean;

/**
 * One rule of the points guide: the feature that earns points, its description, icon and points
 * (api/userScoreRule/listAll).
 */
public class IntegralRegulation {
    private String moduleName;
    private String moduleDesc;
    private String iconUrl;
    private int score;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleDesc() {
        return moduleDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getScore() {
        return score;
    }
}
