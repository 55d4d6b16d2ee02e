package com.elrolix.peoplesafety.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * A trip's map: its status, the track of locations and the notes left on the way. Serializable:
 * an unfinished trip (UnFinishInfo) carries it to SafeAccompanyActivity in an Intent.
 */
public class AffixInfo implements Serializable {
    private int status;
    private List<traceInfo> trace;
    private List<Affix> affixes;

    public int getStatus() {
        return status;
    }

    public List<traceInfo> getTrace() {
        return trace;
    }

    public List<Affix> getAffixes() {
        return affixes;
    }

    /** One point of the track. */
    public static class traceInfo implements Serializable {
        private String lat;
        private String lng;
        private String address;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getAddress() {
            return address;
        }
    }
}
