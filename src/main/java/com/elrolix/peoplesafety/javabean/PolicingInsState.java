/*
 * Maps a numeric code or a Chinese description to one of nine approval states for police
 * equipment, through two maps filled once at class initialization. Any unknown input yields A,
 * never null.
 */
package com.elrolix.peoplesafety.javabean;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：警械器材状态
 */
public enum PolicingInsState {
    A(0, "获取失败"),
    B(1, "派出所审批中"),
    C(2, "县局审批中"),
    D(3, "市局审批中"),
    E(5, "消防中队审批中"),
    F(6, "消防大队审批中"),
    G(7, "消防支队审批中"),
    H(8, "驳回"),
    I(9, "审核完成");

    private int value;
    private String desc;



    /**
     * Keyed by value. The codes are unique, so no constant overwrites another, and code 4 has no
     * entry.
     */
    private static final Map<Integer, PolicingInsState> intToTypeMap = new HashMap<Integer, PolicingInsState>();
    private static final Map<String, PolicingInsState> descToStateMap = new HashMap<String, PolicingInsState>();
    static {
        // Enum constants are created before this block runs, so values() already holds all nine.
        for (PolicingInsState type : PolicingInsState.values()) {
            intToTypeMap.put(type.value, type);
        }
        for (PolicingInsState type : PolicingInsState.values()) {
            descToStateMap.put(type.desc, type);
        }
    }
    PolicingInsState(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
    /**
     * 根据数字获取类
     */
    public static PolicingInsState fromInt(int i) {
        // For example, fromInt(4) finds no entry and returns A, the same result as fromInt(0).
        PolicingInsState type = intToTypeMap.get(i);
        if (type == null) {
            type = PolicingInsState.A;
        }
        return type;
    }
    /**
     * 根据描述获取类
     */
    public static PolicingInsState fromDesc(String description) {
        // The match is exact and case-sensitive, so null or any other text gives A.
        PolicingInsState type = descToStateMap.get(description);
        if (type == null) {
            type = PolicingInsState.A;
        }
        return type;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
