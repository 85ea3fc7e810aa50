/*
 * Turns a parameter map into a URL-encoded query string and appends it to a base URL for
 * HttpRequest.get.
 */
package cn.telmelin.cert.bss.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    public static String paramsToStr(Map params, String charset) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = entry.getKey().toString();
            // A null key or value throws NullPointerException here, and pairs appear in the map's
            // iteration order.
            String value = entry.getValue().toString();
            buffer.append(URLEncoder.encode(key, charset));
            buffer.append("=");
            buffer.append(URLEncoder.encode(value, charset));
            buffer.append("&");
        }
        // Drops the trailing "&": for a="x y" followed by b="1", the result is "a=x+y&b=1".
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    public static String buildUrl(String url, Map params, String charset) throws UnsupportedEncodingException {
        if (url == null || url.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (params != null && !params.isEmpty()) {
            // "?" is added even if the URL already has a query, while a null or empty map leaves
            // the URL unchanged.
            builder.append("?");
            builder.append(paramsToStr(params, charset));
        }
        return builder.toString();
    }
}
