/*
 * Holds a guardian group's id, name and expiry date as plain strings, each with its own getter and
 * setter. Every field is a String, so Java serialization of the class needs no extra handling.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;

/**
 * A guardian group of a trip: its name and expiry.
 */
public class GroupInfo implements Serializable {
    private String id;
    private String name;
    /**
     * Kept exactly as the text it was given; nothing here parses or checks the date.
     */
    private String expiryDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
