/*
 * Holds the login reply's obj payload as Gson fills it in CreatCodePresenter.login. Only
 * appIsVerify is read there, to choose between the not-registered and success callbacks, and
 * loginSuccess receives the whole object.
 */
package com.elrolix.peoplesafety.verify.creatcode;

public class LoginObjBean{
    private String facePhoto;
    private String secret;
    private String userId;
    private String token;
    private String lastSecretDate;
    /**
     * Stays 0 when the JSON omits it, and the presenter treats 0 as not registered; 1 and 2 lead
     * to loginSuccess.
     */
    private int appIsVerify;

    public String getFacePhoto() {
        return facePhoto;
    }

    public void setFacePhoto(String facePhoto) {
        this.facePhoto = facePhoto;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLastSecretDate() {
        return lastSecretDate;
    }

    public void setLastSecretDate(String lastSecretDate) {
        this.lastSecretDate = lastSecretDate;
    }

    public int getAppIsVerify() {
        return appIsVerify;
    }

    public void setAppIsVerify(int appIsVerify) {
        this.appIsVerify = appIsVerify;
    }

    @Override
    public String toString() {
        return "LoginObjBean{" +
                "facePhoto='" + facePhoto + '\'' +
                ", secret='" + secret + '\'' +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", lastSecretDate='" + lastSecretDate + '\'' +
                ", appIsVerify=" + appIsVerify +
                '}';
    }
}
