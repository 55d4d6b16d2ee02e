package com.elrolix.peoplesafety.javabean;

/**
 * A picked photo or video of a note: the uploaded file's id, the local path and its type.
 */
public class UpLoadInfo {
    private String id;
    private String imgPath;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
