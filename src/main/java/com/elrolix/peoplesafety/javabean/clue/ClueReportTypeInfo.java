/*
 * Groups one response's clue categories with a list of file strings and a boolean flag. Each
 * ClueGroupBean describes one category: ids, display name, numeric code, description, logo, sort
 * key, level values and a locally held showBlue flag. Nothing here sorts, filters or validates the
 * list. typeSort and the level fields are only stored and handed back to whoever reads them.
 */
package com.elrolix.peoplesafety.javabean.clue;

import java.util.List;

public class ClueReportTypeInfo {
    private List<String> file;
    /**
     * Categories stay in the order they were set, because no code here reorders them by typeSort.
     */
    private List<ClueGroupBean> data;
    private boolean infoStatus;

    public List<String> getFile() {
        return file;
    }

    public void setFile(List<String> file) {
        this.file = file;
    }

    public List<ClueGroupBean> getData() {
        return data;
    }

    public void setData(List<ClueGroupBean> data) {
        this.data = data;
    }

    public boolean isInfoStatus() {
        return infoStatus;
    }

    public void setInfoStatus(boolean infoStatus) {
        this.infoStatus = infoStatus;
    }

    @Override
    public String toString() {
        return "ClueReportTypeInfo{" +
                "file=" + file +
                ", data=" + data +
                ", infoStatus=" + infoStatus +
                '}';
    }

    /**
     * One category entry. Its ints default to 0 when unset, except createUnitLevel, which starts
     * at -1.
     */
    public static class ClueGroupBean {
        private String baseTypeId;
        //最大层级-1则可见
        private int createUnitLevel = -1;
        private String createUnitId;
        /**
         * Null until set. The getter hands back the same list object, so changes a caller makes to
         * it are seen by this bean too.
         */
        private List<Integer> pushUnitLevel;
        /**
         * typeSort and unitType are public and also have accessors, so other code can change them
         * directly without going through the setters.
         */
        public int typeSort;//排序
        public int unitType;//线索层级
        private String typeName;
        private int typeCode;
        private int isChange;
        private String typeDesc;
        private String typeLogo;
        /**
         * A per-item flag kept next to the data, false until setShowBlue is called.
         */
        private boolean showBlue = false;


        public boolean isShowBlue() {
            return showBlue;
        }

        public void setShowBlue(boolean showBlue) {
            this.showBlue = showBlue;
        }

        public String getBaseTypeId() {
            return baseTypeId;
        }

        public void setBaseTypeId(String baseTypeId) {
            this.baseTypeId = baseTypeId;
        }

        public List<Integer> getPushUnitLevel() {
            return pushUnitLevel;
        }

        public void setPushUnitLevel(List<Integer> pushUnitLevel) {
            this.pushUnitLevel = pushUnitLevel;
        }


        public int getTypeSort() {
            return typeSort;
        }

        public void setTypeSort(int typeSort) {
            this.typeSort = typeSort;
        }

        public int getUnitType() {
            return unitType;
        }

        public void setUnitType(int unitType) {
            this.unitType = unitType;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getIsChange() {
            return isChange;
        }

        public void setIsChange(int isChange) {
            this.isChange = isChange;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public String getTypeLogo() {
            return typeLogo;
        }

        public void setTypeLogo(String typeLogo) {
            this.typeLogo = typeLogo;
        }

        public String getCreateUnitId() {
            return createUnitId;
        }

        public void setCreateUnitId(String createUnitId) {
            this.createUnitId = createUnitId;
        }

        /**
         * Reads -1 until a value is set, because of the field initializer above.
         */
        public int getCreateUnitLevel() {
            return createUnitLevel;
        }

        public void setCreateUnitLevel(int createUnitLevel) {
            this.createUnitLevel = createUnitLevel;
        }

        @Override
        public String toString() {
            // Prints only name, code, isChange, description, unitType and logo. Ids, levels,
            // typeSort and showBlue are left out, so they never appear in these strings.
            return "ClueGroupBean{" +
                    "typeName='" + typeName + '\'' +
                    ", typeCode=" + typeCode +
                    ", isChange=" + isChange +
                    ", typeDesc='" + typeDesc + '\'' +
                    ", unitType='" + unitType + '\'' +
                    ", typeLogo='" + typeLogo + '\'' +
                    '}';
        }
    }
}
