/*
 * Pairs one AffixInfo (locs) with one SafeBeginInfo (record) in a Serializable holder, and prints
 * both through their own toString.
 */
package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;

/**
 * Java serialization of this object succeeds only if the AffixInfo and SafeBeginInfo instances it
 * holds are serializable themselves.
 */
public class UnFinishInfo implements Serializable {
    private AffixInfo locs;
    private SafeBeginInfo record;

    public AffixInfo getLocs() {
        return locs;
    }

    public void setLocs(AffixInfo locs) {
        this.locs = locs;
    }

    public SafeBeginInfo getRecord() {
        return record;
    }

    public void setRecord(SafeBeginInfo record) {
        this.record = record;
    }

    @Override
    public String toString() {
        return "UnFinishInfo{" +
                "locs=" + locs +
                ", record=" + record +
                '}';
    }
}
