// Stand-in for the LeanCloud backend behind the SDK (com.avos.avoscloud, not served): classes of
// rows kept in a JSON file on this machine (system property avoscloud.data, default
// target/avoscloud/data.json), first filled from the "classes" part of the seed files named by
// avoscloud.seed (comma-separated; by default every .json file of stubs/data). Values are kept in the
// REST form of LeanCloud: Date, Pointer, GeoPoint and File as {"__type": ...}. Calls fail with
// code 100 while the device has no network, as the SDK's calls do.
package com.avos.avoscloud;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class LocalBackend {
    private static File file;
    private static JSONObject classes;

    private LocalBackend() {
    }

    static File dataFile() {
        return new File(System.getProperty("avoscloud.data", "target/avoscloud/data.json"));
    }

    /** Loads the store for the file named now; a new file starts from the seeds. */
    private static JSONObject classes() throws AVException {
        File now = dataFile().getAbsoluteFile();
        if (classes != null && now.equals(file)) return classes;
        try {
            if (now.exists()) {
                classes = new JSONObject(read(now)).getJSONObject("classes");
            } else {
                classes = new JSONObject();
                for (File f : seeds()) {
                    JSONObject seeded = new JSONObject(read(f)).optJSONObject("classes");
                    if (seeded == null) continue;
                    for (Iterator<String> it = seeded.keys(); it.hasNext(); ) {
                        String name = it.next();
                        JSONArray rows = seeded.getJSONArray(name);
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            Date date = new Date(1500000000000L + i * 1000L);
                            if (!row.has("objectId")) row.put("objectId", newId());
                            if (!row.has("createdAt")) row.put("createdAt", encode(date));
                            if (!row.has("updatedAt")) row.put("updatedAt", row.get("createdAt"));
                            rows(name).put(row);
                        }
                    }
                }
                file = now;
                write();
            }
            file = now;
            return classes;
        } catch (IOException | JSONException e) {
            throw new AVException(e);
        }
    }

    /** The files named by avoscloud.seed, or else every .json file of stubs/data, by name. */
    private static List<File> seeds() {
        List<File> seeds = new ArrayList<>();
        String named = System.getProperty("avoscloud.seed");
        if (named != null) {
            for (String seed : named.split(",")) {
                if (!seed.trim().isEmpty() && new File(seed.trim()).exists()) seeds.add(new File(seed.trim()));
            }
            return seeds;
        }
        File[] all = new File("stubs/data").listFiles((dir, name) -> name.endsWith(".json"));
        if (all != null) seeds.addAll(Arrays.asList(all));
        Collections.sort(seeds);
        return seeds;
    }

    private static JSONArray rows(String className) throws JSONException {
        JSONArray rows = classes.optJSONArray(className);
        if (rows == null) {
            rows = new JSONArray();
            classes.put(className, rows);
        }
        return rows;
    }

    private static void write() throws IOException, JSONException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new JSONObject().put("classes", classes).toString(1).getBytes(StandardCharsets.UTF_8));
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    static void checkNetwork() throws AVException {
        Context context = context();
        // When no Android application can be reached by reflection, no network check is made and
        // the call goes on, whereas the SDK's calls fail whenever the backend cannot be reached.
        if (context == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new AVException(AVException.CONNECTION_FAILED, "Connection failed");
        }
    }

    static synchronized List<JSONObject> find(AVQuery<?> query) throws AVException {
        checkNetwork();
        try {
            JSONArray rows = classes().optJSONArray(query.className);
            List<JSONObject> found = new ArrayList<>();
            if (rows == null) return found;
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (query.matches(row)) found.add(new JSONObject(row.toString()));
            }
            query.sort(found);
            List<JSONObject> page = new ArrayList<>();
            for (int i = query.skip; i < found.size() && page.size() < query.limit; i++) {
                JSONObject row = found.get(i);
                for (String key : query.include) include(row, key);
                page.add(row);
            }
            return page;
        } catch (JSONException e) {
            throw new AVException(e);
        }
    }

    private static void include(JSONObject row, String key) throws JSONException, AVException {
        Object value = row.opt(key);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) array.put(i, resolve(array.get(i)));
        } else if (value != null) {
            row.put(key, resolve(value));
        }
    }

    private static Object resolve(Object value) throws JSONException, AVException {
        if (value instanceof JSONObject && "Pointer".equals(((JSONObject) value).optString("__type"))) {
            JSONObject pointer = (JSONObject) value;
            JSONObject row = get(pointer.getString("className"), pointer.getString("objectId"));
            if (row != null) {
                row.put("__type", "Pointer").put("className", pointer.getString("className"));
                return row;
            }
        }
        return value;
    }

    static synchronized JSONObject get(String className, String objectId) throws AVException {
        try {
            JSONArray rows = classes().optJSONArray(className);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                if (objectId.equals(rows.getJSONObject(i).optString("objectId"))) {
                    return new JSONObject(rows.getJSONObject(i).toString());
                }
            }
            return null;
        } catch (JSONException e) {
            throw new AVException(e);
        }
    }

    /** Creates (objectId null) or updates a row with the given values and increments. */
    static synchronized JSONObject save(String className, String objectId, JSONObject values,
                                        Map<String, Number> increments) throws AVException {
        checkNetwork();
        try {
            classes();
            JSONObject row = null;
            JSONArray rows = rows(className);
            for (int i = 0; objectId != null && i < rows.length(); i++) {
                if (objectId.equals(rows.getJSONObject(i).optString("objectId"))) row = rows.getJSONObject(i);
            }
            Object now = encode(new Date());
            if (row == null) {
                if (objectId != null) throw new AVException(AVException.OBJECT_NOT_FOUND, "Object not found.");
                row = new JSONObject().put("objectId", newId()).put("createdAt", now);
                rows.put(row);
            }
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String key = it.next();
                row.put(key, values.get(key));
            }
            for (Map.Entry<String, Number> inc : increments.entrySet()) {
                Object old = row.opt(inc.getKey());
                double sum = (old instanceof Number ? ((Number) old).doubleValue() : 0) + inc.getValue().doubleValue();
                row.put(inc.getKey(), sum == Math.rint(sum) ? (Object) (long) sum : (Object) sum);
            }
            row.put("updatedAt", now);
            write();
            return new JSONObject(row.toString());
        } catch (IOException | JSONException e) {
            throw new AVException(e);
        }
    }

    static synchronized void delete(String className, String objectId) throws AVException {
        checkNetwork();
        try {
            JSONArray rows = classes().optJSONArray(className);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                if (objectId.equals(rows.getJSONObject(i).optString("objectId"))) {
                    rows.remove(i);
                    break;
                }
            }
            write();
        } catch (IOException | JSONException e) {
            throw new AVException(e);
        }
    }

    // ---- the REST form of values ----

    private static SimpleDateFormat iso() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static Object encode(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Date) {
            return new JSONObject().put("__type", "Date").put("iso", iso().format((Date) value));
        }
        if (value instanceof AVObject) {
            AVObject o = (AVObject) value;
            return new JSONObject().put("__type", "Pointer").put("className", o.getClassName()).put("objectId", o.getObjectId());
        }
        if (value instanceof AVGeoPoint) {
            AVGeoPoint p = (AVGeoPoint) value;
            return new JSONObject().put("__type", "GeoPoint").put("latitude", p.getLatitude()).put("longitude", p.getLongitude());
        }
        if (value instanceof AVFile) {
            AVFile f = (AVFile) value;
            return new JSONObject().put("__type", "File").put("name", f.getName()).put("url", f.getUrl());
        }
        if (value instanceof JSONArray) {
            JSONArray in = (JSONArray) value, out = new JSONArray();
            for (int i = 0; i < in.length(); i++) out.put(encode(in.opt(i)));
            return out;
        }
        if (value instanceof Iterable) {
            JSONArray out = new JSONArray();
            for (Object o : (Iterable<?>) value) out.put(encode(o));
            return out;
        }
        if (value instanceof Map) {
            JSONObject out = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return out;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof JSONObject) {
            return value;
        }
        return value.toString();
    }

    static Object decode(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            String type = o.optString("__type");
            switch (type) {
                case "Date":
                    try {
                        return iso().parse(o.optString("iso"));
                    } catch (ParseException e) {
                        return null;
                    }
                case "Pointer":
                    AVObject pointer = AVObject.create(o.optString("className"));
                    pointer.fill(o);
                    return pointer;
                case "GeoPoint":
                    return new AVGeoPoint(o.optDouble("latitude"), o.optDouble("longitude"));
                case "File":
                    return new AVFile(o.optString("name"), o.optString("url"));
                default:
                    return o;
            }
        }
        return value;
    }

    /** A value as queries compare it: dates by time, pointers by class and id, numbers as double. */
    static Object comparable(Object encoded) {
        if (encoded instanceof JSONObject) {
            JSONObject o = (JSONObject) encoded;
            if ("Date".equals(o.optString("__type"))) {
                Date d = (Date) decode(o);
                return d == null ? null : (double) d.getTime();
            }
            if ("Pointer".equals(o.optString("__type"))) return o.optString("className") + "/" + o.optString("objectId");
            return o.toString();
        }
        if (encoded instanceof Number) return ((Number) encoded).doubleValue();
        if (encoded == JSONObject.NULL) return null;
        return encoded;
    }

    // ---- the device's current user (the SDK keeps it in the app's files) ----

    private static File currentUserFile() {
        Context context = context();
        File dir = context != null ? context.getFilesDir() : dataFile().getAbsoluteFile().getParentFile();
        return new File(dir, "avoscloud-current-user.json");
    }

    static synchronized JSONObject loadCurrentUser() {
        File f = currentUserFile();
        try {
            return f.exists() ? new JSONObject(read(f)) : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    static synchronized void saveCurrentUser(JSONObject user) {
        File f = currentUserFile();
        try {
            if (user == null) {
                f.delete();
            } else {
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), user.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the current user then lasts until the process ends, as without a disk
        }
    }
}
