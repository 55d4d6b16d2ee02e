package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A fire-safety rule of a company: its title and text, the pictures (file paths) that go with it,
 * the company and when it was made.
 */
public class SystemBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private List<String> file;
    private String companyName;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFile() {
        return file;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
