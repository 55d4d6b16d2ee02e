// Stand-in for AMap's search SDK (a web service, not reached here): one suggested place.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** A suggested place: its name, address and position. */
public class Tip {
    private String name = "";
    private String address = "";
    private LatLonPoint point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    @Override
    public String toString() {
        return "Tip[name=" + name + ", address=" + address + ", point=" + point + "]";
    }
}
