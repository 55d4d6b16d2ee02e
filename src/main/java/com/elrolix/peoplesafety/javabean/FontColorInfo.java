package com.elrolix.peoplesafety.javabean;

/**
 * One coloured stretch of a text: status 1 colours the characters from startNum to endNum.
 */
public class FontColorInfo {
    private int status;
    private int startNum;
    private int endNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getEndNum() {
        return endNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }
}
