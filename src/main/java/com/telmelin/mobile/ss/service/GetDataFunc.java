/*
 * Callback shape that fetches stored bytes asynchronously for one identity.
 */
package com.telmelin.mobile.ss.service;

import java.util.concurrent.Future;

interface GetDataFunc {
    Future<byte[]> get(String basePath, String account, String password, String deviceId, String serverName);
}
