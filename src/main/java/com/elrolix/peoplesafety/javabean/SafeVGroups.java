/*
 * Request body for creating a team: its name and expiry plus a nested meeting notice. A caller
 * fills the outer fields and, when a meeting point is wanted, builds a GroupNotice and attaches it
 * with setGroupNotice.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * The body that creates a team with an optional meeting point (safe/v2/groups).
 */
public class SafeVGroups {
    private String name;
    private String expiryDate;
    /**
     * Left null when the team has no meeting point.
     */
    private GroupNotice groupNotice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public GroupNotice getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(GroupNotice groupNotice) {
        this.groupNotice = groupNotice;
    }

    /**
     * The team's meeting point and time.
     */
    public static class GroupNotice {
        /**
         * Declared as lng then lat, the reverse of the lat-first order in the other classes here,
         * so set each field by name rather than by position.
         */
        private String lng;
        private String lat;
        private String remark;
        private String address;
        private String detailAddress;
        /**
         * finalTime is free text. Nothing here checks its format or that it falls after any other
         * time.
         */
        private String finalTime;

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getFinalTime() {
            return finalTime;
        }

        public void setFinalTime(String finalTime) {
            this.finalTime = finalTime;
        }

    }
}
