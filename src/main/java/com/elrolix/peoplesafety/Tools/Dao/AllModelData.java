/*
 * Holds one ALL_MODEL_DATA row: a Long key plus two text values, provideCode and provideStr, any
 * of which may be null. AllModelDataDao reads rows into it and writes it back.
 */
package com.elrolix.peoplesafety.Tools.Dao;

public class AllModelData {
    /**
     * Null until the row is inserted; AllModelDataDao then stores the new row id here.
     */
    private Long _id;
    private String provideCode;
    private String provideStr;
    public AllModelData(Long _id, String provideCode, String provideStr) {
        this._id = _id;
        this.provideCode = provideCode;
        this.provideStr = provideStr;
    }
    public AllModelData() {
    }
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getProvideCode() {
        return this.provideCode;
    }
    public void setProvideCode(String provideCode) {
        this.provideCode = provideCode;
    }
    public String getProvideStr() {
        return this.provideStr;
    }
    public void setProvideStr(String objStr) {
        this.provideStr = objStr;
    }
}
