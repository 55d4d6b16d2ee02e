// Stand-in for the UVCCamera library (libuvc is native; no USB camera is attached): which USB camera to use and
// where pictures go. A vendor or product id of 0 accepts any.
package com.lgh.uvccamera.config;

public class CameraConfig {
    private boolean debug;
    private String dirName;
    private int vendorId;
    private int productId;

    public CameraConfig isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public CameraConfig setDirName(String dirName) {
        this.dirName = dirName;
        return this;
    }

    public CameraConfig setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public CameraConfig setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }
}
