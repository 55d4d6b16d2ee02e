package com.elrolix.peoplesafety.javabean.clue;

/**
 * Where a clue reported here is received: the unit's area (province, city, county, areaCode), its address hint, and flag = the area is fixed by the server.
 */
public class ClueAcceptBean implements java.io.Serializable {
    private boolean flag;
    private String areaCode;
    private String province;
    private String city;
    private String county;
    private String address;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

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

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
