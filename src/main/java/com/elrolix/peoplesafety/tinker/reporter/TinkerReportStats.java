/*
 * Every reporter callback ends in one synchronized tally keyed by event name, with the error code,
 * file type or interpret type appended so that each distinct value is counted apart. The counts
 * live in a static map for the life of the process and are only ever seen through the log line
 * written on each increment. Costs are logged but not added up, and throwable arguments are
 * dropped.
 */
package com.elrolix.peoplesafety.tinker.reporter;

import com.elrolix.peoplesafety.Utils.Lg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts what the hot patch did, as the reporters tell it: patches loaded and applied (with their
 * cost), retries, and each kind of load or apply failure with its Tinker error code or file type;
 * each count goes to the log.
 */
public class TinkerReportStats {
    private static final String TAG = "Tinker.TinkerReportStats";
    /**
     * Insertion-ordered and static; only count touches it, under the class lock.
     */
    private static final Map<String, Integer> counts = new LinkedHashMap<>();

    /**
     * A missing key starts at 1; two onLoadFileNotFound(3) calls log "---loadFileNotFound:3===1"
     * and then "---loadFileNotFound:3===2".
     */
    private static synchronized void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
        Lg.i(TAG, "---" + key + "===" + counts.get(key));
    }

    // ---- load ----
    public static void onLoadPatchListenerReceiveFail(int errorCode) {
        count("loadPatchListenerReceiveFail:" + errorCode);
    }

    public static void onLoaded(long cost) {
        count("loaded");
        Lg.i(TAG, "---loaded cost===" + cost);
    }

    public static void onReportRetryPatch() {
        count("retryPatch");
    }

    public static void onLoadException(Throwable e, int errorCode) {
        count("loadException:" + errorCode);
    }

    public static void onLoadFileMd5Mismatch(int fileType) {
        count("loadFileMd5Mismatch:" + fileType);
    }

    public static void onLoadFileNotFound(int fileType) {
        count("loadFileNotFound:" + fileType);
    }

    public static void onLoadPackageCheckFail(int errorCode) {
        count("loadPackageCheckFail:" + errorCode);
    }

    public static void onLoadInfoCorrupted() {
        count("loadInfoCorrupted");
    }

    /**
     * The throwable is not recorded; only type reaches the key.
     */
    public static void onLoadInterpretReport(int type, Throwable e) {
        count("loadInterpret:" + type);
    }

    // ---- apply ----
    public static void onApplyPatchServiceStart() {
        count("applyPatchServiceStart");
    }

    public static void onApplyDexOptFail(Throwable t) {
        count("applyDexOptFail");
    }

    public static void onApplyCrash(Throwable e) {
        count("applyCrash");
    }

    public static void onApplyInfoCorrupted() {
        count("applyInfoCorrupted");
    }

    public static void onApplyPackageCheckFail(int errorCode) {
        count("applyPackageCheckFail:" + errorCode);
    }

    public static void onApplied(long cost, boolean success) {
        // Success and failure get separate keys, yet both log their cost under the same "applied
        // cost" label.
        count(success ? "applied" : "applyFailed");
        Lg.i(TAG, "---applied cost===" + cost);
    }

    public static void onApplyExtractFail(int fileType) {
        count("applyExtractFail:" + fileType);
    }

    public static void onApplyVersionCheckFail() {
        count("applyVersionCheckFail");
    }
}
