package com.elrolix.peoplesafety.javabean;

/**
 * One row of NearbyPoliceCenterFragment's pick list: the area a police centre stands in.
 */
public class NearbyPoliceCenterBean {
    private String province;
    private String city;
    private String district;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
