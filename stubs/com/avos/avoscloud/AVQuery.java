// Stand-in for the LeanCloud SDK (com.avos.avoscloud, not served): a query on a backend class,
// evaluated by LocalBackend on the rows in its file. Default limit 100, as the SDK's.
package com.avos.avoscloud;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AVQuery<T extends AVObject> {
    final String className;
    final List<Object[]> conditions = new ArrayList<>();   // {key, op, encoded value}
    private final List<Object[]> orders = new ArrayList<>(); // {key, ascending}
    final Set<String> include = new LinkedHashSet<>();
    private Set<String> selectKeys;
    int limit = 100;
    int skip;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> and(Collection<AVQuery<T>> queries) {
        AVQuery<T> query = null;
        for (AVQuery<T> q : queries) {
            if (query == null) query = new AVQuery<>(q.className);
            query.conditions.addAll(q.conditions);
        }
        return query;
    }

    private AVQuery<T> where(String key, String op, Object value) {
        try {
            conditions.add(new Object[]{key, op, LocalBackend.encode(value)});
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        return where(key, "=", value);
    }

    public AVQuery<T> whereStartsWith(String key, String prefix) {
        return where(key, "^", prefix);
    }

    public AVQuery<T> whereLessThan(String key, Object value) {
        return where(key, "<", value);
    }

    public AVQuery<T> whereGreaterThan(String key, Object value) {
        return where(key, ">", value);
    }

    public AVQuery<T> whereGreaterThanOrEqualTo(String key, Object value) {
        return where(key, ">=", value);
    }

    public AVQuery<T> whereExists(String key) {
        return where(key, "exists", null);
    }

    public AVQuery<T> whereDoesNotExist(String key) {
        return where(key, "!exists", null);
    }

    public AVQuery<T> orderByAscending(String key) {
        orders.clear();
        return addAscendingOrder(key);
    }

    public AVQuery<T> addAscendingOrder(String key) {
        orders.add(new Object[]{key, true});
        return this;
    }

    public AVQuery<T> addDescendingOrder(String key) {
        orders.add(new Object[]{key, false});
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVQuery<T> include(String key) {
        include.add(key);
        return this;
    }

    public AVQuery<T> selectKeys(Collection<String> keys) {
        selectKeys = new LinkedHashSet<>(keys);
        selectKeys.addAll(Arrays.asList("objectId", "createdAt", "updatedAt"));
        return this;
    }

    boolean matches(JSONObject row) {
        for (Object[] c : conditions) {
            String key = (String) c[0];
            String op = (String) c[1];
            Object stored = row.opt(key);
            boolean has = stored != null && stored != JSONObject.NULL;
            switch (op) {
                case "exists":
                    if (!has) return false;
                    break;
                case "!exists":
                    if (has) return false;
                    break;
                case "=":
                    if (!equal(stored, c[2])) return false;
                    break;
                case "^":
                    if (!(stored instanceof String) || !((String) stored).startsWith((String) c[2])) return false;
                    break;
                default:
                    Integer cmp = compare(LocalBackend.comparable(stored), LocalBackend.comparable(c[2]));
                    if (cmp == null) return false;
                    if (op.equals("<") && cmp >= 0 || op.equals("<=") && cmp > 0
                            || op.equals(">") && cmp <= 0 || op.equals(">=") && cmp < 0) return false;
            }
        }
        return true;
    }

    /** Equal, or for an array field: holds an equal element. */
    private static boolean equal(Object stored, Object wanted) {
        if (stored instanceof org.json.JSONArray && !(wanted instanceof org.json.JSONArray)) {
            org.json.JSONArray array = (org.json.JSONArray) stored;
            for (int i = 0; i < array.length(); i++) if (equal(array.opt(i), wanted)) return true;
            return false;
        }
        Object a = LocalBackend.comparable(stored), b = LocalBackend.comparable(wanted);
        if (a == null || b == null) return a == b;
        if (a instanceof org.json.JSONArray || b instanceof org.json.JSONArray) return a.toString().equals(b.toString());
        return a.equals(b);
    }

    @SuppressWarnings("unchecked")
    private static Integer compare(Object a, Object b) {
        if (a == null || b == null || a.getClass() != b.getClass() || !(a instanceof Comparable)) return null;
        return ((Comparable<Object>) a).compareTo(b);
    }

    void sort(List<JSONObject> rows) {
        rows.sort((x, y) -> {
            for (Object[] o : orders) {
                Object a = LocalBackend.comparable(x.opt((String) o[0]));
                Object b = LocalBackend.comparable(y.opt((String) o[0]));
                int cmp = a == null ? (b == null ? 0 : -1) : b == null ? 1 : compare(a, b) == null ? 0 : compare(a, b);
                if (cmp != 0) return (Boolean) o[1] ? cmp : -cmp;
            }
            return 0;
        });
    }

    @SuppressWarnings("unchecked")
    public List<T> find() throws AVException {
        List<T> found = new ArrayList<>();
        for (JSONObject row : LocalBackend.find(this)) {
            if (selectKeys != null) {
                for (Object key : row.names() == null ? new ArrayList<>() : toList(row.names())) {
                    if (!selectKeys.contains(key)) row.remove((String) key);
                }
            }
            found.add((T) AVObject.fromRow(className, row));
        }
        return found;
    }

    private static List<Object> toList(org.json.JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.opt(i));
        return list;
    }

    public T getFirst() throws AVException {
        int oldLimit = limit;
        limit = 1;
        try {
            List<T> found = find();
            return found.isEmpty() ? null : found.get(0);
        } finally {
            limit = oldLimit;
        }
    }

    public int count() throws AVException {
        int oldLimit = limit, oldSkip = skip;
        limit = Integer.MAX_VALUE;
        skip = 0;
        try {
            return LocalBackend.find(this).size();
        } finally {
            limit = oldLimit;
            skip = oldSkip;
        }
    }

    public void findInBackground(final FindCallback<T> callback) {
        List<T> found = null;
        AVException error = null;
        try {
            // The query runs here at once, on the calling thread, whereas the SDK runs
            // findInBackground on a background thread; only the callback is posted to the main
            // thread.
            found = find();
        } catch (AVException e) {
            error = e;
        }
        final List<T> list = found;
        final AVException e = error;
        AVObject.onMainThread(() -> {
            if (callback != null) callback.done(list, e);
        });
    }

    /** Deletes every row that the query finds. */
    public void deleteAll() throws AVException {
        AVObject.deleteAll(find());
    }
}
