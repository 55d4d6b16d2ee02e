/*
 * Holds one friend or invite, plus the flags the screens set for their own use. It is
 * Serializable, so the screen-only flags travel together with the server fields whenever an
 * instance is serialized.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;

/**
 * A friend (guardian) of the user, or an invite between two users: type "1" is an invite the user sent, any
 * other one the user received. selected/cancel/none are the screens' own marks.
 */
public class FriendInfo implements Serializable {
    private String id;
    /**
     * Compared as text: only the exact value "1" means an invite the user sent, while null or any
     * other value counts as one the user received.
     */
    private String type;
    private String friendId;
    /**
     * Name, phone, remark and icon are stored once for the friend side and once for the user side,
     * and no code here keeps the two sets in step.
     */
    private String friendName;
    private String friendPhone;
    private String friendRemark;
    private String friendIcon;
    private String userPhone;
    private String userRemark;
    private String userIcon;
    /**
     * Primitive flags read false when the server omits them, so "false" and "not sent" cannot be
     * told apart.
     */
    private boolean defaulted;
    private boolean travel;
    private boolean selected;
    /**
     * This is a boxed Boolean, unlike the other flags, so it can be null as well as true or false.
     * Unboxing a null result of getCancel into a boolean throws a NullPointerException, so test it
     * for null first.
     */
    private Boolean cancel;
    /**
     * none is another local screen mark, false by default like selected.
     */
    private boolean none;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendPhone() {
        return friendPhone;
    }

    public void setFriendPhone(String friendPhone) {
        this.friendPhone = friendPhone;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public void setFriendIcon(String friendIcon) {
        this.friendIcon = friendIcon;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public void setUserRemark(String userRemark) {
        this.userRemark = userRemark;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isDefaulted() {
        return defaulted;
    }

    public void setDefaulted(boolean defaulted) {
        this.defaulted = defaulted;
    }

    public boolean isTravel() {
        return travel;
    }

    public void setTravel(boolean travel) {
        this.travel = travel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Boolean getCancel() {
        return cancel;
    }

    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isNone() {
        return none;
    }

    public void setNone(boolean none) {
        this.none = none;
    }
}
