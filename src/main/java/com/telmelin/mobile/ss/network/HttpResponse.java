/*
 * HTTP reply holder with the raw body bytes and a map from header names to value lists, plus a
 * case-insensitive single-value header lookup.
 */
package com.telmelin.mobile.ss.network;

import java.util.List;
import java.util.Map;

/**
 * HTTP应答：正文与协议头
 */
public class HttpResponse {

    private byte[] body;
    private Map<String, List<String>> headers;

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /**
     * 按名称取协议头的第一个值，名称不区分大小写；没有则为null
     */
    public String getHeaderField(String name) {
        if (headers == null) {
            return null;
        }
        // Scans every entry instead of calling get, because stored keys may differ in case; a null
        // key is skipped, since name.equalsIgnoreCase(null) returns false.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // An entry with a null or empty value list is passed over, and the search goes on to
            // any later match.
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }
}
