/*
 * Charset and method names used by HttpRequest. "UTF8" is passed as a Java charset name, which
 * Java accepts as an alias of UTF-8.
 */
package cn.telmelin.cert.bss.http;

public interface HttpConstant {
    String DEFAULT_ENCODING = "UTF8";

    interface Method {
        String GET = "GET";
        String POST = "POST";
    }
}
