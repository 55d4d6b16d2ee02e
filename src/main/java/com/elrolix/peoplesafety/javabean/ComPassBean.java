package com.elrolix.peoplesafety.javabean;

/**
 * A published article or police bulletin in a list: its id (for the detail page), icon, title,
 * publishing unit and time.
 */
public class ComPassBean {
    private String id;
    private String icon;
    private String title;
    private String org;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getOrg() {
        return org;
    }

    public String getCreateTime() {
        return createTime;
    }
}
