package com.elrolix.peoplesafety.View.mapUtil;

import android.graphics.drawable.Drawable;

/**
 * Gives the background drawn behind a cluster's count, by how many points it holds.
 */
public interface ClusterRender {
    Drawable getDrawAble(int clusterNum);
}
