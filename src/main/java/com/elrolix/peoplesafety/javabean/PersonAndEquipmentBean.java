/*
 * Pairs two lists that arrive together, company personnel and fire-facility records, each with a
 * getter and setter.
 */
package com.elrolix.peoplesafety.javabean;

import java.util.List;

/**
 * The company's persons and devices, offered for binding.
 */
public class PersonAndEquipmentBean {
    /**
     * Null until set; the setter stores the given list itself, not a copy, and the same holds for
     * facilitieList.
     */
    private List<CompanyPersonnel> personnelList;
    private List<FireFacilitiesCollectionEntity> facilitieList;

    public List<CompanyPersonnel> getPersonnelList() {
        return personnelList;
    }

    public void setPersonnelList(List<CompanyPersonnel> personnelList) {
        this.personnelList = personnelList;
    }

    public List<FireFacilitiesCollectionEntity> getFacilitieList() {
        return facilitieList;
    }

    public void setFacilitieList(List<FireFacilitiesCollectionEntity> facilitieList) {
        this.facilitieList = facilitieList;
    }
}
