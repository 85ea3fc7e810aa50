/*
 * Functional interface with the same parameters as deletePriKey, returning a Future success flag.
 */
package com.telmelin.mobile.ss.service;

import com.telmelin.mobile.ss.model.UsageType;

import java.util.concurrent.Future;

interface DelDataByUsageFunc {
    Future<Boolean> delete(String cacheDir, String account, String password,
                           String deviceId, String keyId, UsageType usageType);
}
