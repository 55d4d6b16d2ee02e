// Stand-in for AMap's 3D map SDK (native renderer, not runnable on the JVM): a change of camera, applied by AMap
// to the current camera and view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Transform {
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    final Transform transform;

    CameraUpdate(Transform transform) {
        this.transform = transform;
    }
}
