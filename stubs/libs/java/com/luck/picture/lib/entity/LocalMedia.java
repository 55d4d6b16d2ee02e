// Stand-in for PictureSelector 2.x (not served in a version that fits this app): one picked file. The system pickers
// the stand-in uses do not compress, so no item is compressed and there is no compressed path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Null: nothing is compressed. */
    public String getCompressPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }
}
