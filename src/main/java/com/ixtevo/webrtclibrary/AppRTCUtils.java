package com.ixtevo.webrtclibrary;

import org.webrtc.StatsReport;

/**
 * Small helpers for WebRTC stats reports.
 */
public class AppRTCUtils {
    /** The value named name in the report's values, or null. */
    public static String getStateReportValue(StatsReport.Value[] values, String name) {
        for (StatsReport.Value value : values) {
            if (value.name.equals(name)) {
                return value.value;
            }
        }
        return null;
    }
}
