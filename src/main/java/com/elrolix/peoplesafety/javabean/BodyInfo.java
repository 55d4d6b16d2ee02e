package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;

/**
 * The record a push or message opens: whose trip and which.
 */
public class BodyInfo implements Serializable {
    private String recordId;
    private String userId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
