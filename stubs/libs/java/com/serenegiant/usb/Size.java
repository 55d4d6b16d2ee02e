// Stand-in for the UVCCamera library's preview size (libuvc is native and needs a USB camera, neither available here).
package com.serenegiant.usb;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
