/*
 * Offers two point-in-polygon tests. polygonCon asks the map SDK by briefly adding a hidden
 * polygon to the given map. PtInPolygon needs no map: it counts how many polygon edges cross a ray
 * above the point.
 */
package com.elrolix.peoplesafety.View.mapUtil.demo;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.elrolix.peoplesafety.Utils.Lg;

import java.util.List;

public class SoundMapUtils {
    private  static  final String TAG = "SoundMapUtils";
    public static boolean polygonCon(AMap aMap, List<LatLng> latLngs, LatLng latLng) {
        //多边形
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int i = 0; i < latLngs.size(); i++) {
            polygonOptions.add(latLngs.get(i));
        }
        polygonOptions.visible(false);
        // A hidden polygon has to be added to a live map for the SDK's contains check; it is
        // removed right after so that repeated calls leave no shapes on the map.
        Polygon polygon = aMap.addPolygon(polygonOptions);
        boolean contains = polygon.contains(latLng);
        polygon.remove();
        return contains;
    }

    /**
     * @param point 要判断的点
     * @param polygon 多边形顶点
     */
    public static boolean PtInPolygon(LatLng point, List<DPoint> polygon) {
        // Counts edges whose latitude at the point's longitude lies above the point. An empty list
        // gives zero crossings and so false.
        int count = 0;
        for (int i = 0; i < polygon.size(); i++) {
            Lg.i(TAG, "PtInPolygonIIIII: " + i);
            DPoint s = polygon.get(i);
            //下一个顶点，最后一个顶点与第一个顶点相连
            DPoint t = polygon.get((i + 1) % polygon.size());
            // 两顶点横坐标相同则忽略
            if (s.getLongitude() == t.getLongitude()) {
                // Edges with equal longitudes are skipped, which also avoids dividing by zero
                // below; a single vertex pairs with itself and is skipped.
                continue;
            }
            //要判断的点和两顶点横坐标最小值比较,若比最小值还要小,忽略这种情况
            if (point.longitude < Math.min(s.getLongitude(), t.getLongitude())) {
                continue;
            }
            //要判断的点和两顶点横坐标最大值比较，若不小于最大值，忽略这种情况
            if (point.longitude >= Math.max(s.getLongitude(), t.getLongitude())) {
                // The range is half-open [min, max), so a vertex shared by two edges is counted
                // once. Example: the square with (lat, lon) corners (0,0),(0,2),(2,2),(2,0) and
                // the point (1,1): only the top edge, at latitude 2, counts, so the count is 1 and
                // the point is inside.
                continue;
            }
            // 因为要判断点是否在内部，必须要是两定点之间的连线(相邻的坐标点)，而且必须是能跨域点的横坐标的连线
            //这里需要一个公式y=(x-x1)(y1-y2)/(x1-x2)+y1
            double x = (point.longitude - s.getLongitude()) * (t.getLatitude() - s.getLatitude()) / (t.getLongitude() - s.getLongitude()) + s.getLatitude();
            if (x > point.latitude) {
                count++;
            }
        }
        // 单数的话说明在内部，双数说明在外部
        int res = count % 2;
        Lg.i(TAG, "PtInPolygon: " + res);
        return  res == 1;
    }
}
