/*
 * Orders ShareInfo items by createTime, parsed as a long, from largest to smallest, with empty
 * times placed after all non-empty ones.
 */
package com.elrolix.peoplesafety.View.common;

import com.elrolix.peoplesafety.javabean.ShareInfo;

import java.util.Comparator;

public class ShareCom implements Comparator<ShareInfo> {
    @Override
    public int compare(ShareInfo o1, ShareInfo o2) {
        // Items with an empty time sort last. A non-numeric time throws NumberFormatException.
        if (o1.getCreateTime().isEmpty() || o2.getCreateTime().isEmpty()) {
            // false sorts before true, so a non-empty time comes first; two empty times compare as
            // equal.
            return Boolean.compare(o1.getCreateTime().isEmpty(), o2.getCreateTime().isEmpty());
        }
        Long time1 = Long.valueOf(o1.getCreateTime());
        Long time2 = Long.valueOf(o2.getCreateTime());
        // Arguments are swapped for a descending order, so "200" sorts before "100".
        return Long.compare(time2, time1);
    }
}
