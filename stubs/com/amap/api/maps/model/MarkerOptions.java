// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions (the AMap SDK cannot run here): how a marker is to be made.
package com.amap.api.maps.model;

/**
 * Each setter stores its value and returns this for chaining; the anchor starts at the icon's
 * bottom centre, (0.5, 1).
 */
public final class MarkerOptions {
    LatLng position;
    String title;
    String snippet;
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float anchorU() {
        return anchorU;
    }

    public float anchorV() {
        return anchorV;
    }
}
