package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * The area tree of api/areaCode/listTree: country, provinces, cities, districts.
 */
public class AreaInfoEntity {

    public static class Country {
        private String name;
        private String adcode;
        private List<Province> children;

        public List<Province> getChildren() {
            return children;
        }
    }

    public static class Province {
        private String name;
        private String adcode;
        /** The name's first letter (pinyin), heading the province list's letter groups. */
        private String initial;
        private List<City> children;

        public String getInitial() {
            return initial;
        }

        public String getName() {
            return name;
        }

        public String getAdcode() {
            return adcode;
        }

        public List<City> getChildren() {
            return children;
        }
    }

    public static class City {
        private String name;
        private String adcode;
        private List<Area> children;

        public String getName() {
            return name;
        }

        public String getAdcode() {
            return adcode;
        }

        public List<Area> getChildren() {
            return children;
        }
    }

    public static class Area {
        private String name;
        private String adcode;

        public String getName() {
            return name;
        }

        public String getAdcode() {
            return adcode;
        }
    }
}
