/*
 * Holds the account record that sign-in returns: ids, session token, contact and profile fields, a
 * verification state and a secret. Only the token has a setter, so every other field is filled by
 * reflection-based parsing and stays read-only afterwards.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * The account record that a login, a registration or a WeChat sign-in returns.
 */
public class LoginBean {
    private String userId;
    private String token;
    private String phone;
    private String name;
    private String nickName;
    /**
     * An int verification flag; it is 0 when absent, and the class gives no meaning to any value.
     */
    private int isVerify;
    private String unionId;
    private String invitationCode;
    private String birth;
    private String facePhoto;
    private String secret;
    // the real-name registration's reply: the ID number, and whether the partner may return it
    private String id;
    /**
     * Stays false when the reply omits it.
     */
    private boolean partnerReturnInformation;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * The only setter, so the token can be replaced after parsing while every other field stays as
     * parsed.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getBirth() {
        return birth;
    }

    public String getFacePhoto() {
        return facePhoto;
    }

    public String getSecret() {
        return secret;
    }

    public String getId() {
        return id;
    }

    public boolean isPartnerReturnInformation() {
        return partnerReturnInformation;
    }
}
