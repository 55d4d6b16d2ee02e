/*
 * Two notifications, one for add and one for remove, each keyed by a string id.
 */
package com.elrolix.peoplesafety.download;

public interface ItemCallback {
    void onAdd(String id);

    void onRemove(String id);
}
