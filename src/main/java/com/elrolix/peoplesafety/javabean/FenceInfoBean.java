/*
 * A read-only holder with getters and no setters, so its four fields can only be filled
 * reflectively, as a JSON mapper does. A field missing from the answer stays null.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * The administrative area a coordinate falls in, from api/areaFences/geo.
 */
public class FenceInfoBean {
    private String province;
    private String city;
    private String district;
    private String adcode;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }
}
