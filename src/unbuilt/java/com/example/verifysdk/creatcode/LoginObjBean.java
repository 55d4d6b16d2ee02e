/*
 * Carries one login result: face photo path, secret, token, user id, last secret date and an int
 * verify flag, with plain getters and setters. CreatCodeActivity.loginSuccess receives it and
 * passes it to SpHelper.putLoginInfo before fetching a secret.
 */
package com.example.verifysdk.creatcode;

public class LoginObjBean {

    private String facePhoto;

    private String secret;

    private String token;

    private String userId;

    private String lastSecretDate;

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
        // Lists every field, with userId before token, unlike the declaration order; the output
        // contains the secret and token values as they are.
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
