// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): a row of a backend class,
// stored by LocalBackend in a file on this machine. Blocking calls run on the caller's thread;
// the *InBackground calls answer on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVObject {
    private String className;
    private String objectId;
    private Date createdAt;
    private Date updatedAt;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Set<String> dirty = new LinkedHashSet<>();
    private final Map<String, Number> increments = new HashMap<>();
    private static final List<AVObject> EVENTUALLY = new ArrayList<>();

    public AVObject() {
        this.className = "AVObject";
    }

    public AVObject(String className) {
        this.className = className;
    }

    static AVObject create(String className) {
        return "_User".equals(className) ? new AVUser() : new AVObject(className);
    }

    public static AVObject createWithoutData(String className, String objectId) {
        AVObject object = create(className);
        object.objectId = objectId;
        return object;
    }

    /** Takes the values of a stored row (REST form). */
    void fill(JSONObject row) {
        objectId = row.optString("objectId", null);
        for (Iterator<String> it = row.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.equals("__type") || key.equals("className") || key.equals("objectId")) continue;
            Object value = LocalBackend.decode(row.opt(key));
            if (key.equals("createdAt")) createdAt = (Date) value;
            else if (key.equals("updatedAt")) updatedAt = (Date) value;
            else values.put(key, value);
        }
    }

    static AVObject fromRow(String className, JSONObject row) {
        AVObject object = create(className);
        object.fill(row);
        return object;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        values.put(key, value);
        increments.remove(key);
        dirty.add(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        switch (key) {
            case "objectId": return objectId;
            case "createdAt": return createdAt;
            case "updatedAt": return updatedAt;
            default: return values.get(key);
        }
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value instanceof String ? (String) value : value.toString();
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public double getDouble(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public Date getDate(String key) {
        Object value = get(key);
        return value instanceof Date ? (Date) value : null;
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) return (JSONObject) value;
        if (value instanceof Map) return new JSONObject((Map<?, ?>) value);
        return null;
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray) return (JSONArray) value;
        if (value instanceof List) return new JSONArray((List<?>) value);
        return null;
    }

    public List getList(String key) {
        Object value = get(key);
        if (value instanceof List) return (List) value;
        if (!(value instanceof JSONArray)) return null;
        JSONArray array = (JSONArray) value;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(LocalBackend.decode(array.opt(i)));
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key, Class<T> type) {
        return (List<T>) getList(key);
    }

    public void increment(String key) {
        increment(key, 1);
    }

    public void increment(String key, Number amount) {
        Number old = increments.get(key);
        increments.put(key, (old == null ? 0 : old.doubleValue()) + amount.doubleValue());
        Object value = values.get(key);
        values.put(key, (value instanceof Number ? ((Number) value).longValue() : 0) + amount.longValue());
    }

    /** save() always brings back the counts after the increments. */
    public void setFetchWhenSave(boolean fetchWhenSave) {
    }

    public void save() throws AVException {
        try {
            JSONObject set = new JSONObject();
            for (String key : dirty) set.put(key, LocalBackend.encode(values.get(key)));
            JSONObject row = LocalBackend.save(className, objectId, set, increments);
            objectId = row.optString("objectId");
            createdAt = (Date) LocalBackend.decode(row.opt("createdAt"));
            updatedAt = (Date) LocalBackend.decode(row.opt("updatedAt"));
            // the server's count after the increments (what fetchWhenSave brings back)
            for (String key : increments.keySet()) values.put(key, LocalBackend.decode(row.opt(key)));
            dirty.clear();
            increments.clear();
        } catch (JSONException e) {
            throw new AVException(e);
        }
        saveWaiting();
    }

    /**
     * The save runs on the caller's thread and finishes before this returns, unlike the SDK, which
     * saves on a worker thread.
     */
    public void saveInBackground() {
        try {
            save();
        } catch (AVException e) {
            // the SDK's saveInBackground() without a callback drops the error
        }
    }

    /**
     * The save runs synchronously here, unlike the SDK, which runs it on a worker thread; only the
     * callback is posted to the main thread.
     */
    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            save();
        } catch (AVException e) {
            error = e;
        }
        final AVException e = error;
        onMainThread(() -> callback.done(e));
    }

    /** Saves now or, while there is no network, after the next save that reaches the backend. */
    public void saveEventually() {
        try {
            save();
        } catch (AVException e) {
            if (e.getCode() == AVException.CONNECTION_FAILED) {
                // The waiting list lives only in memory, so anything still queued is lost when the
                // process ends, unlike the SDK, which keeps pending saves on the device.
                synchronized (EVENTUALLY) {
                    EVENTUALLY.add(this);
                }
            }
        }
    }

    private static void saveWaiting() {
        List<AVObject> waiting;
        synchronized (EVENTUALLY) {
            waiting = new ArrayList<>(EVENTUALLY);
            EVENTUALLY.clear();
        }
        for (AVObject object : waiting) object.saveEventually();
    }

    public void delete() throws AVException {
        if (objectId != null) LocalBackend.delete(className, objectId);
    }

    public static void saveAll(List<? extends AVObject> objects) throws AVException {
        for (AVObject object : objects) object.save();
    }

    public static void deleteAll(List<? extends AVObject> objects) throws AVException {
        for (AVObject object : objects) object.delete();
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("className", className);
            if (objectId != null) json.put("objectId", objectId);
            if (createdAt != null) json.put("createdAt", LocalBackend.encode(createdAt));
            if (updatedAt != null) json.put("updatedAt", LocalBackend.encode(updatedAt));
            for (Map.Entry<String, Object> e : values.entrySet()) json.put(e.getKey(), LocalBackend.encode(e.getValue()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
