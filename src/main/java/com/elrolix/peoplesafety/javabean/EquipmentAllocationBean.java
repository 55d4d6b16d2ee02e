/*
 * Pairs a person with a device: each side is carried as an id with a display name next to it. The
 * class only holds values and does not keep a name in step with its id.
 */
package com.elrolix.peoplesafety.javabean;

/**
 * A device bound to a person (an equipment allocation).
 */
public class EquipmentAllocationBean {
    /**
     * id names the pairing record itself, separate from personId and facilitiesId. Any of the five
     * fields may be null when it was not provided.
     */
    private String id;
    private String personId;
    private String personName;
    private String facilitiesId;
    private String facilitiesName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getFacilitiesId() {
        return facilitiesId;
    }

    public void setFacilitiesId(String facilitiesId) {
        this.facilitiesId = facilitiesId;
    }

    public String getFacilitiesName() {
        return facilitiesName;
    }

    public void setFacilitiesName(String facilitiesName) {
        this.facilitiesName = facilitiesName;
    }
}
