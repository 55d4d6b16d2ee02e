/*
 * Carries one reply on a clue, giving the answering unit, the person, the time and the text, as
 * strings with get/set pairs. CluesReportInfo keeps these replies as a list in clueBack, and both
 * classes implement Serializable.
 */
package com.elrolix.peoplesafety.javabean.clue;

/**
 * One feedback on a clue: who answered (unit, person), when and what.
 */
public class ClueBackType implements java.io.Serializable {
    private String unitId;
    private String unitName;
    private String backer;
    /**
     * The time is text, so sorting replies by it follows string order unless the caller parses it
     * first.
     */
    private String backTime;
    private String backContent;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBacker() {
        return backer;
    }

    public void setBacker(String backer) {
        this.backer = backer;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getBackContent() {
        return backContent;
    }

    public void setBackContent(String backContent) {
        this.backContent = backContent;
    }

}
