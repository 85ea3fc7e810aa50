/*
 * File-backed string cache. get creates the directory; put, getAsString and remove then map each
 * key to a file named by key.hashCode() in decimal. All three methods are synchronized on the
 * instance, so calls on one instance do not interleave.
 */
package com.telmelin.mobile.ss.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件缓存：给定目录下每个键一个文件，文件名为键的散列值
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(File cacheDir) {
        cacheDir.mkdirs();
        return new ACache(cacheDir);
    }

    private File fileOf(String key) {
        // For example, key "a" maps to the file "97"; a negative hashCode gives a name with a
        // leading minus sign.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        try {
            Files.write(fileOf(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure is only printed, and put returns normally.
            e.printStackTrace();
        }
    }

    /**
     * 键不存在或读取失败时为null
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when the file did not exist or could not be deleted.
        return fileOf(key).delete();
    }
}
