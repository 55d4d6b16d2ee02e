/*
 * Groups what a clue report screen needs: upload rules as strings, a list of clue categories and
 * an on/off flag for the reporting service. Each ClueGroupBean describes one category with its id,
 * code, name, rules text, logo, sort order, owning unit type, creating unit and the unit levels it
 * is pushed to, plus a showBlue flag. Neither class is Serializable, unlike ClueReportUpload.
 */
package com.elrolix.peoplesafety.javabean;

import java.util.List;

public class ClueReportTypeInfo {
    private List<String> file;//上传图片规则
    private List<ClueGroupBean> data;//线索类型的列表
    /**
     * False until set, which the comment reads as the service being closed.
     */
    private boolean infoStatus;//是否开通举报服务 true是开,false 为关闭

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

    //线索大类
    public static class ClueGroupBean {
        /**
         * Null until set; this is the same list type that ClueReportUpload keeps in its
         * pushUnitLevel field.
         */
        private List<Integer> pushUnitLevel; //线索推送单位等级 数组
        private String baseTypeId;//线索类型id
        private int typeCode;//线索类型的编码
        /**
         * Unset, this reads as 0, which ClueReportUpload's comment lists as an ordinary report;
         * that class keeps the value as a nullable Integer instead.
         */
        private int isChange;
        /**
         * Starts at -1, so an unset level differs from any level of 0 or above; ClueReportUpload
         * starts the same-named field at 0.
         */
        private int createUnitLevel=-1;//线索创建的单位的层级;

        /**
         * Backed by showBlue, which is declared further down and is false until set.
         */
        public boolean isShowBlue() {
            return showBlue;
        }

        public void setShowBlue(boolean showBlue) {
            this.showBlue = showBlue;
        }

        private String typeName;//线索类型的名称

        /**
         * unitType and typeSort are public as well as having accessors, so they can be changed
         * without going through the setters.
         */
        public int unitType;//线索大类的 归属单位名称等级
        public int typeSort;//线索大类的 排序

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

        private String typeDesc;//线索大类的规则
        private String typeLogo;//线索大类的类型的图标
        private String createUnitId;
        private boolean showBlue =false;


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

        public int getCreateUnitLevel() {
            return createUnitLevel;
        }

        public void setCreateUnitLevel(int createUnitLevel) {
            this.createUnitLevel = createUnitLevel;
        }

        @Override
        public String toString() {
            // Leaves out baseTypeId, pushUnitLevel, typeSort, the creating-unit fields and
            // showBlue, and quotes unitType even though it is an int.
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
