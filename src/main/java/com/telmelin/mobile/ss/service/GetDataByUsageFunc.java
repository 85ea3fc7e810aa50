/*
 * Callback shape that fetches stored bytes asynchronously for one identity and usage type.
 */
package com.telmelin.mobile.ss.service;

import com.telmelin.mobile.ss.model.UsageType;

import java.util.concurrent.Future;

interface GetDataByUsageFunc {
    Future<byte[]> get(String basePath, String account, String password, String deviceId, String serverName, UsageType usage);
}
