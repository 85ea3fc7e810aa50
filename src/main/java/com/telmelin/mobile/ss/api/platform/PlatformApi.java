/*
 * Base for the endpoint classes. Each subclass instance holds its own Gson and SimpleHttpClient.
 * The helpers send a GET or POST, decode the reply as UTF-8 JSON into the requested class, and
 * turn any failure into SzcaSdkException: 10008 for malformed JSON and 10004 for everything else.
 */
package com.telmelin.mobile.ss.api.platform;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.network.SimpleHttpClient;

import java.nio.charset.Charset;
import java.util.Map;

public abstract class PlatformApi {

    protected Gson gson = new Gson();
    protected SimpleHttpClient httpClient = new SimpleHttpClient();

    protected <T> T doGet(String url, Class<T> clazz, String errMsg)throws SzcaSdkException {
        try {
            byte[] body = httpClient.doGet(url);
            return fromJson(body, clazz);
        } catch (SzcaSdkException e) {
            // Rethrown untouched so that the 10008 raised by fromJson keeps its code instead of
            // being rewrapped as 10004 by the handler below.
            throw e;
        } catch (Exception e) {
            // Other failures join errMsg and the cause's message with a full-width colon and a
            // space. For example, "genCert失败" and "timeout" give "genCert失败： timeout".
            throw new SzcaSdkException(10004, errMsg + "： " + e.getMessage());
        }
    }

    protected <T> T doPost(String url, Class<T> clazz, String errMsg) throws SzcaSdkException {
        try {
            byte[] body = httpClient.doPost(url);
            return fromJson(body, clazz);
        } catch (SzcaSdkException e) {
            throw e;
        } catch (Exception e) {
            throw new SzcaSdkException(10004, errMsg + "： " + e.getMessage());
        }
    }

    protected <T> T doPost(String url, Map<String, String> params, Class<T> clazz, String errMsg) throws SzcaSdkException {
        try {
            // This map form carries every POST in DssApi and PwdApi.
            byte[] body = httpClient.doPostMap(url, params);
            return fromJson(body, clazz);
        } catch (SzcaSdkException e) {
            throw e;
        } catch (Exception e) {
            throw new SzcaSdkException(10004, errMsg + "： " + e.getMessage());
        }
    }

    protected <T> T fromJson(byte[] json, Class<T> clazz) throws SzcaSdkException {
        // The body is always decoded as UTF-8, whatever the response declares.
        String jsonStr = new String(json, Charset.forName("UTF-8"));
        try {
            return gson.fromJson(jsonStr, clazz);
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException is mapped here, and the parser's own message is dropped.
            throw new SzcaSdkException(10008, "JSON解析失败");
        }
    }
}
