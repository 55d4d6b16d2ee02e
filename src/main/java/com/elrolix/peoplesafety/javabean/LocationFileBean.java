/*
 * Plain mutable holder with a getter and setter per field and no logic. The local path and type
 * describe the file; resourceId is filled in later. The remaining fields mark the last entry of a
 * list and tie the file to a facility by its id and name.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A file picked on the phone before upload: its local path, type, recording length, the local id it is tracked by, and the server id once uploaded.
 */
public class LocationFileBean {
    /**
     * A long chosen by whoever sets it; nothing here makes it unique.
     */
    private long fileId;
    private String filePath;
    /**
     * An int code whose values are defined by callers; it is 0 until set.
     */
    private int fileType;
    /**
     * 0 when never set, as for a file that is not a recording; the unit is not fixed here.
     */
    private int recordLength;
    /**
     * Null before it is set, so a null value means no server id has been stored yet.
     */
    private String resourceId;
    /**
     * Marks one entry of a list; false by default, and nothing here keeps it true on only one
     * entry.
     */
    private boolean lastItem;
    /**
     * Facility id and name are set separately; nothing keeps the two in step.
     */
    private String facilitiesId;
    private String facilitiesName;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getRecordLength() {
        return recordLength;
    }

    public void setRecordLength(int recordLength) {
        this.recordLength = recordLength;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public String getFacilitiesId() {
        return facilitiesId;
    }

    public void setFacilitiesId(String facilitiesId) {
        this.facilitiesId = facilitiesId;
    }

    public String getFacilitiesName() {
        return facilitiesName;
    }

    public void setFacilitiesName(String facilitiesName) {
        this.facilitiesName = facilitiesName;
    }
}
