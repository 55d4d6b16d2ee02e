/*
 * Sorts notices newest first, with createTime read as a number string.
 */
package com.elrolix.peoplesafety.View.common;

import android.text.TextUtils;

import com.elrolix.peoplesafety.javabean.GatherNotice;

import java.util.Comparator;

/**
 * Orders a team's notices newest first by the time they were posted.
 */
public class TeamCom implements Comparator<GatherNotice> {

    @Override
    public int compare(GatherNotice o1, GatherNotice o2) {
        if (!TextUtils.isEmpty(o1.getCreateTime()) && !TextUtils.isEmpty(o2.getCreateTime())) {
            // The operands are swapped to get descending order: 200 comes before 100.
            return Long.valueOf(o2.getCreateTime()).compareTo(Long.valueOf(o1.getCreateTime()));
        }
        if (TextUtils.isEmpty(o1.getCreateTime())) {
            // A notice without a time goes after one that has a time; two without times count as
            // equal.
            return TextUtils.isEmpty(o2.getCreateTime()) ? 0 : 1;
        }
        return -1;
    }
}
