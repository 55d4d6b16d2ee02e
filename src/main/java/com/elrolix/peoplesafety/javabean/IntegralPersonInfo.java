package com.elrolix.peoplesafety.javabean;

/**
 * One entry of the user's points history: what earned it, when (epoch millis) and how many
 * points (api/userScore/details).
 */
public class IntegralPersonInfo {
    private String scoreSource;
    private long changeTime;
    private int changeScore;

    public String getScoreSource() {
        return scoreSource;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public int getChangeScore() {
        return changeScore;
    }
}
