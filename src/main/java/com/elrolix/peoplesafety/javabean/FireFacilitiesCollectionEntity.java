package com.elrolix.peoplesafety.javabean;

/**
 * A collected fire device that can be bound to a person.
 */
public class FireFacilitiesCollectionEntity {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
