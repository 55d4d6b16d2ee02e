package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * A page of guarded-trip records: content is the page's rows.
 */
public class SafeRecordObj {
    private List<SafeInfo> content;

    public List<SafeInfo> getContent() {
        return content;
    }

    public void setContent(List<SafeInfo> content) {
        this.content = content;
    }
}
