package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A photo (type 15), video (14) or recording (28) attached to a clue report: its local path
 * (name), the server's id once uploaded (fileId), where and when it was taken, the recording's
 * length in seconds and its play state in the lists (status). Two files are equal when they have
 * the same path, which is how SdCard keeps the drafts' files when it clears the cache.
 */
public class ClueFiles implements Serializable {
    private String name;
    private String fileId;
    private int type;
    private String address;
    private String latlng;
    private String time;
    private int audioTime;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClueFiles)) {
            return false;
        }
        return Objects.equals(name, ((ClueFiles) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
