package com.elrolix.peoplesafety.javabean;

import com.google.gson.annotations.SerializedName;

/**
 * One uploaded file: the server's file id (the hub's upload answers it as fileId), the local path
 * it was picked from, and its kind (the upload type code: picture, video, ...).
 */
public class UpLoadInfo {
    @SerializedName(value = "id", alternate = {"fileId"})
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
