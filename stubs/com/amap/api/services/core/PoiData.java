// Helper of the AMap search and location stand-ins (not a class of the real SDK): the places they answer
// from, read once from a JSON file: the system property "amap.pois", else the class path resource
// amap/pois.json, else the file stubs/amap/pois.json under the working directory. Coordinates are GCJ-02.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * places() parses the file once, under the class lock, into an unmodifiable list kept for the
 * process. A read or parse failure prints the stack trace and keeps whatever places came before
 * it, possibly none, with no retry. nearest checks every place by haversine distance and keeps the
 * closest within maxMetres inclusive; on a tie the later place wins.
 */
public final class PoiData {
    public static final class Place {
        public String id, title, snippet, type, province, city, district, township, neighborhood, building;
        public double lat, lng;

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, new LatLonPoint(lat, lng), title, snippet);
            item.setTypeDes(type);
            return item;
        }
    }

    private static List<Place> sPlaces;

    private PoiData() {
    }

    public static synchronized List<Place> places() {
        if (sPlaces == null) {
            List<Place> list = new ArrayList<>();
            try {
                JSONArray array = new JSONObject(read()).getJSONArray("pois");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Place p = new Place();
                    p.id = o.optString("id");
                    p.title = o.optString("title");
                    p.snippet = o.optString("snippet");
                    p.type = o.optString("type");
                    p.province = o.optString("province");
                    p.city = o.optString("city");
                    p.district = o.optString("district");
                    p.township = o.optString("township");
                    p.neighborhood = o.optString("neighborhood");
                    p.building = o.optString("building");
                    p.lat = o.getDouble("lat");
                    p.lng = o.getDouble("lng");
                    list.add(p);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sPlaces = Collections.unmodifiableList(list);
        }
        return sPlaces;
    }

    private static String read() throws Exception {
        String path = System.getProperty("amap.pois");
        InputStream in = path != null ? new FileInputStream(path)
                : PoiData.class.getClassLoader().getResourceAsStream("amap/pois.json");
        if (in == null) in = new FileInputStream(new File("stubs/amap/pois.json"));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The nearest place within maxMetres of the point, or null. */
    public static Place nearest(double lat, double lng, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : places()) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }
}
