/*
 * Name and number pair for a contact. The no-argument constructor leaves both fields null, and the
 * two-argument one sets both.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A contact of the phone's address book: its name and number.
 */
public class PhoneDto {
    private String name;
    /**
     * The number is kept as given, with no formatting.
     */
    private String telPhone;

    public PhoneDto() {
    }

    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
