package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;

/**
 * A class (squad) of a school, as the class picker lists it; a role verification answers the
 * verified class with the school's name (groupName) and the verified person's name.
 */
public class ClassBean implements Serializable {
    private String squadId;
    private String rank;
    private String groupName;
    private String name;

    public String getSquadId() {
        return squadId;
    }

    public void setSquadId(String squadId) {
        this.squadId = squadId;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ClassBean{squadId='" + squadId + "', rank='" + rank + "', groupName='" + groupName + "', name='" + name + "'}";
    }
}
