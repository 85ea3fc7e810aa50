/*
 * Smooths a track of LatLng points in two passes. kalmanFilterPath pulls each interior point
 * toward a running estimate. reducerVerticalThreshold then runs Douglas-Peucker over the filtered
 * list and keeps only points lying more than mThreshHold metres from the chord between kept
 * neighbours. distanceToSegment supplies those metre distances on a flat local approximation, and
 * the first and last points pass through both stages unchanged.
 */
package com.telrolia.module_signin.util;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹平滑：先用一维卡尔曼滤波压低定位抖动，再用道格拉斯-普克算法去掉近似共线的点。
 */
public class PathSmoothTool {
    /** 抽稀阈值，米 */
    private float mThreshHold = 0.3f;
    private static final double EARTH_RADIUS = 6378137.0;

    public List<LatLng> pathOptimize(List<LatLng> originList) {
        List<LatLng> filtered = kalmanFilterPath(originList);
        return reducerVerticalThreshold(filtered, mThreshHold);
    }

    private List<LatLng> kalmanFilterPath(List<LatLng> originList) {
        List<LatLng> result = new ArrayList<>();
        // A null list yields an empty list, and one or two points are copied as they are, with no
        // filtering.
        if (originList == null || originList.size() <= 2) {
            if (originList != null) {
                result.addAll(originList);
            }
            return result;
        }
        double lat = originList.get(0).latitude;
        double lng = originList.get(0).longitude;
        // p is the estimate variance, q the noise added each step and r the measurement noise. The
        // first gain is about 0.9999, the second about 0.52, and the gain then settles near 0.27,
        // so later points move roughly a quarter of the way toward each new reading.
        double p = 1;
        final double q = 0.00001;
        final double r = 0.0001;
        result.add(originList.get(0));
        // Only interior points are filtered, in raw degrees of latitude and longitude; the last
        // original point is appended as is at the end, just like the first.
        for (int i = 1; i < originList.size() - 1; i++) {
            LatLng cur = originList.get(i);
            p = p + q;
            double k = p / (p + r);
            lat = lat + k * (cur.latitude - lat);
            lng = lng + k * (cur.longitude - lng);
            p = (1 - k) * p;
            result.add(new LatLng(lat, lng));
        }
        result.add(originList.get(originList.size() - 1));
        return result;
    }

    private List<LatLng> reducerVerticalThreshold(List<LatLng> inPoints, float threshHold) {
        // With two points or fewer the same list instance comes back, not a copy.
        if (inPoints.size() <= 2) {
            return inPoints;
        }
        boolean[] keep = new boolean[inPoints.size()];
        keep[0] = true;
        keep[inPoints.size() - 1] = true;
        douglasPeucker(inPoints, 0, inPoints.size() - 1, threshHold, keep);
        List<LatLng> result = new ArrayList<>();
        for (int i = 0; i < inPoints.size(); i++) {
            if (keep[i]) {
                result.add(inPoints.get(i));
            }
        }
        return result;
    }

    private void douglasPeucker(List<LatLng> points, int first, int last, double threshHold, boolean[] keep) {
        // A span with no interior point has nothing to drop, which ends the recursion.
        if (last - first < 2) {
            return;
        }
        double maxDistance = 0;
        int index = first;
        for (int i = first + 1; i < last; i++) {
            double d = distanceToSegment(points.get(i), points.get(first), points.get(last));
            if (d > maxDistance) {
                maxDistance = d;
                index = i;
            }
        }
        // The test is strict, so a point exactly at the threshold is dropped. Both halves share
        // the split point, which is already marked as kept.
        if (maxDistance > threshHold) {
            keep[index] = true;
            douglasPeucker(points, first, index, threshHold, keep);
            douglasPeucker(points, index, last, threshHold, keep);
        }
    }

    /** 点到线段的距离（米），在以 a 为原点的平面近似下计算 */
    private double distanceToSegment(LatLng p, LatLng a, LatLng b) {
        // Longitude is scaled by the cosine of a's latitude and both axes by the radius, giving
        // metres in an east/north plane with a at the origin. For example, 0.00001° of latitude is
        // about 1.11 m, well above the 0.3 m threshold. t clamps the projection to the segment,
        // and a zero-length segment measures straight to a.
        double cos = Math.cos(Math.toRadians(a.latitude));
        double bx = Math.toRadians(b.longitude - a.longitude) * cos * EARTH_RADIUS;
        double by = Math.toRadians(b.latitude - a.latitude) * EARTH_RADIUS;
        double px = Math.toRadians(p.longitude - a.longitude) * cos * EARTH_RADIUS;
        double py = Math.toRadians(p.latitude - a.latitude) * EARTH_RADIUS;
        double len2 = bx * bx + by * by;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
        double dx = px - t * bx;
        double dy = py - t * by;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
