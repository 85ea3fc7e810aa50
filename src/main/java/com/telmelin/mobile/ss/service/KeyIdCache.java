/*
 * Keeps a JSON array of device ids in ACache for each cache key; every call reads the whole array
 * through getAll and, when it changes, writes it back whole.
 */
package com.telmelin.mobile.ss.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.telmelin.mobile.ss.util.ACache;
import cn.telmelin.cert.bss.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class KeyIdCache {
    private ACache aCache;
    private Gson gson;

    KeyIdCache(ACache aCache) {
        this.aCache = aCache;
        // HTML escaping is off, so ids containing characters such as < or & are stored literally
        // in the JSON.
        this.gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    List<String> getAll(String key) {
        String json = aCache.getAsString(key);
        if(!StringUtil.isEmpty(json)) {
            try {
                return gson.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception ex) {
                // an unreadable cache entry is treated as missing
            }
        }
        // Null stands for a missing, empty or unparseable entry; the callers below treat it as no
        // ids.
        return null;
    }

    boolean add(String key, String deviceId) {
        List<String> list = getAll(key);
        if(list == null) {
            list = new ArrayList<>();
        }
        int index = list.indexOf(deviceId);
        if(index > -1) {
            // A duplicate id leaves the stored list untouched and returns false.
            return false;
        }
        list.add(deviceId);
        aCache.put(key, gson.toJson(list));
        return true;
    }

    boolean remove(String key, String deviceId) {
        List<String> list = getAll(key);
        if(list == null) {
            // Always reports true; the cache is rewritten only when the id was actually present.
            return true;
        }
        if(list.remove(deviceId)) {
            aCache.put(key, gson.toJson(list));
        }
        return true;
    }

    boolean contains(String key, String deviceId) {
        List<String> list = getAll(key);
        if(list == null) {
            return false;
        }
        return list.contains(deviceId);
    }
}
