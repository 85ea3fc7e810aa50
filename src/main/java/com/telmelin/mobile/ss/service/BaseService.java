/*
 * Base for the services. It holds an unbounded cached thread pool through which subclasses submit
 * every operation, a file-backed ACache under the app's files directory, and the BaseSecApi that
 * the random-number methods delegate to. shutdown ends task submission for the instance.
 */
package com.telmelin.mobile.ss.service;

import android.content.Context;

import com.telmelin.mobile.ss.api.sec.BaseSecApi;
import com.telmelin.mobile.ss.util.ACache;
import cn.telmelin.cert.bss.util.StringUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class BaseService {

    /**
     * Shared by all tasks of this service, including tasks that submit and wait on other tasks.
     */
    private ExecutorService executor;
    protected ACache cache;
    protected BaseSecApi baseSecApi;

    /**
     * A task that blocks on another submitted task holds its thread while waiting, so the pool
     * grows as needed: a fixed pool of one thread per processor hung on two cores.
     */
    public BaseService(Context context, BaseSecApi secApi) {
        executor = Executors.newCachedThreadPool();
        // The cache lives under the app's internal files directory, so entries persist across
        // restarts.
        cache = ACache.get(context.getFilesDir());
        this.baseSecApi = secApi;
    }

    public void shutdown() {
        // Tasks already queued still run, but later submitTask or executeTask calls throw
        // RejectedExecutionException.
        executor.shutdown();
    }

    protected <T> Future<T> submitTask(Callable<T> task) {
        return executor.submit(task);
    }

    protected void executeTask(Runnable task) {
        executor.execute(task);
    }

    protected void putCache(String key, String value) {
        cache.put(key, value);
    }

    protected String getCache(String key) {
        return cache.getAsString(key);
    }

    protected boolean removeCache(String k) {
        // Returns true without touching the store when nothing is cached under k.
        if (StringUtil.isEmpty(getCache(k))) {
            return true;
        }

        return cache.remove(k);
    }

    /**
     * 获取随机byte[]
     */
    public Future<byte[]> generateRandom(int len) {
        // The inner API Future is awaited on a pool thread, so the returned Future completes only
        // when the API call does.
        return submitTask(() -> baseSecApi.generateRandom(len).get());
    }

    public Future<Boolean> randOneTimeTest(byte[] randBytes) {
        return submitTask(() -> baseSecApi.randOneTimeTest(randBytes).get());
    }

    public Future<Boolean> randPowerUpTest(byte[] randBytes) {
        return submitTask(() -> baseSecApi.randPowerUpTest(randBytes).get());
    }

    public Future<Boolean> randPeriodTest(byte[] randBytes) {
        return submitTask(() -> baseSecApi.randPeriodTest(randBytes).get());
    }
}
