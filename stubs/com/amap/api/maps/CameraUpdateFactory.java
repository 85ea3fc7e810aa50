// Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (the AMap SDK cannot run here): makes camera changes
// (move to a point, to a point and zoom, to fit a box).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Makes only four kinds of camera change (to a point, to a point with a zoom, to a zoom, to fit a
 * box), unlike AMap's CameraUpdateFactory, which also has zoomIn, zoomOut, newCameraPosition and
 * others.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(latLng, Projection.clampZoom(zoom), c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, Projection.clampZoom(zoom), c.tilt, c.bearing);
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits inside the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                double x1 = Projection.worldX(bounds.southwest.longitude, 0), x2 = Projection.worldX(bounds.northeast.longitude, 0);
                double y1 = Projection.worldY(bounds.northeast.latitude, 0), y2 = Projection.worldY(bounds.southwest.latitude, 0);
                LatLng center = Projection.fromWorld((x1 + x2) / 2, (y1 + y2) / 2, 0);
                float zoom = c.zoom;
                int aw = w - 2 * padding, ah = h - 2 * padding;
                if (aw > 0 && ah > 0) {
                    double zx = x2 > x1 ? Math.log(aw / (x2 - x1)) / Math.log(2) : Projection.MAX_ZOOM;
                    double zy = y2 > y1 ? Math.log(ah / (y2 - y1)) / Math.log(2) : Projection.MAX_ZOOM;
                    zoom = Projection.clampZoom((float) Math.min(zx, zy));
                }
                return new CameraPosition(center, zoom, c.tilt, c.bearing);
            }
        };
    }
}
