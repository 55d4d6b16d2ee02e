/*
 * Maps each LifecycleEvent.Type ordinal to a fixed branch number for switch statements: OPENED is
 * 1, CLOSED is 2, ERROR is 3 and FAILED_SERVER_HEARTBEAT is 4. Any other type keeps the default 0.
 */
package com.elrolix.peoplesafety.services;

import com.elrolix.peoplesafety.Tools.stompNew.dto.LifecycleEvent;

/**
 * LifecycleEvent.Type 到分支序号的映射
 */
public final class LifecycleEventSwitchMap {
    /**
     * Sized to the number of enum constants, so every ordinal is a valid index.
     */
    public static final int[] TYPE_SWITCH_MAP = new int[LifecycleEvent.Type.values().length];

    static {
        TYPE_SWITCH_MAP[LifecycleEvent.Type.OPENED.ordinal()] = 1;
        TYPE_SWITCH_MAP[LifecycleEvent.Type.CLOSED.ordinal()] = 2;
        TYPE_SWITCH_MAP[LifecycleEvent.Type.ERROR.ordinal()] = 3;
        TYPE_SWITCH_MAP[LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT.ordinal()] = 4;
    }
}
