/*
 * Read-only holder for the user's points total and three rank and name pairs for province, city
 * and district. There are no setters or constructors, so the fields are filled only by reflection,
 * as a JSON mapper does, or keep their defaults.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * The user's points total and rank in their province, city and district (api/userScore/total).
 */
public class IntegralTotal {
    /**
     * 0 when it was never filled.
     */
    private int totalScore;
    /**
     * Ranks are text, not numbers, and default to empty strings, so an unfilled rank reads as ""
     * instead of null.
     */
    private String provinceRank = "";
    private String cityRank = "";
    private String districtRank = "";
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";

    public int getTotalScore() {
        return totalScore;
    }

    public String getProvinceRank() {
        return provinceRank;
    }

    public String getCityRank() {
        return cityRank;
    }

    public String getDistrictRank() {
        return districtRank;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }
}
