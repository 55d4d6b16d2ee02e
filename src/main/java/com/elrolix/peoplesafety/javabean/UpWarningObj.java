package com.elrolix.peoplesafety.javabean;

/**
 * A recorded warning tone (safe/v2/warningTones): the uploaded audio file id and its name.
 */
public class UpWarningObj {
    private String audioId;
    private String audioName;
    private String audioUrl;
    private String id;

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
