/*
 * One audit record of a police-service institution: the entry it refers to, an operation code, the
 * result text, who did it, their unit and when. Each field has a getter and setter, and there is
 * no logic.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * One audit record of a police-service institution.
 */
public class PolicInsAuditBean {
    /**
     * Refers to the audited entry by its id only.
     */
    private String collectionId;
    /**
     * An int operation code; it is 0 until set, and no values are defined here.
     */
    private int auditOperation;
    private String result;
    private String userName;
    private String unitName;
    /**
     * Time is kept as text in whatever format it was given.
     */
    private String time;

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public int getAuditOperation() {
        return auditOperation;
    }

    public void setAuditOperation(int auditOperation) {
        this.auditOperation = auditOperation;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
