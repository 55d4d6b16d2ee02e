// Stand-in for CityPickerView (lljjcoder; not served): the picker's settings, including the province, city and
// district it opens on.
package com.lljjcoder.citywheel;

public class CityConfig {
    private boolean showGAT;
    private String defaultProvinceName;
    private String defaultCityName;
    private String defaultDistrict;

    private CityConfig() {
    }

    /** Whether Hong Kong, Macau and Taiwan are offered; off by default. */
    public void setShowGAT(boolean showGAT) {
        this.showGAT = showGAT;
    }

    public boolean isShowGAT() {
        return showGAT;
    }

    public void setDefaultProvinceName(String name) {
        defaultProvinceName = name;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultCityName(String name) {
        defaultCityName = name;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultDistrict(String name) {
        defaultDistrict = name;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
