/*
 * Holds one officer's request as id, name, request time and a state code, with plain accessors and
 * no checks.
 */
package com.elrolix.peoplesafety.javabean.clue;

/**
 * A police officer's request to take the user as an informant (delFlag 0 pending, 1 agreed).
 */
public class CluePoliceSpyEntity implements java.io.Serializable {
    private String policeId;
    private String policeName;
    private String createTime;
    /**
     * Unset, this int reads 0, the pending state. Any other number is stored as given, because the
     * setter does not limit it.
     */
    private int delFlag;

    public String getPoliceId() {
        return policeId;
    }

    public void setPoliceId(String policeId) {
        this.policeId = policeId;
    }

    public String getPoliceName() {
        return policeName;
    }

    public void setPoliceName(String policeName) {
        this.policeName = policeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

}
