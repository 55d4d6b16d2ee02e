/*
 * One officer handling the caller's case, with id, name, phone and station as strings, each with a
 * getter and setter.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A police officer handling the caller's case (api/v1/alarm/handle/acceptPolices/{caseId}).
 */
public class PoliceInfo {
    /**
     * If this is read by name-matching JSON mapping, the key must be "userID" exactly, so renaming
     * the field changes the key it reads.
     */
    private String userID;
    private String username;
    private String telephone;
    private String policeStation;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTelephone() {
        // Kept as text, so a number with a leading zero or a plus sign stays intact.
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }
}
