package com.telmelin.mobile.ss.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Blocking client over HttpURLConnection. Failed or non-2xx requests return null instead of
 * throwing. IOExceptions from opening the connection, setting the method, or closing streams still
 * propagate.
 */
public class SimpleHttpClient {

    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;

    public SimpleHttpClient() {
        sslSocketFactory = HttpsHelper.getDefaultSSLContext().getSocketFactory();
        // Captures the default verifier now; later changes to HttpsURLConnection's default do not
        // reach this client.
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Get请求
     * @param url 请求唯一资源定位符
     * @return 响应内容
     * @throws IOException
     */
    public byte[] doGet(String url) throws IOException {
        return doGet(url, null, null);
    }

    /**
     * Get请求
     * @param url 请求唯一资源定位符
     * @param params 请求参数
     * @return 响应内容
     * @throws IOException
     */
    public byte[] doGet(String url, Map<String, String> params) throws IOException {
        return doGet(url, params, null);
    }

    /**
     * Get请求
     * @param url 请求唯一资源定位符
     * @param params 请求参数
     * @param headers 请求头参数
     * @return 响应内容
     * @throws IOException
     */
    public byte[] doGet(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        // Parameters are encoded into the URL here, because doGetAndGetResp reads only url and
        // headers.
        HttpResponse response = doGetAndGetResp(appendParamsToUrl(url, params), params, headers);
        return response != null ? response.getBody() : null;
    }

    /**
     * Get请求
     * @param url 请求唯一资源定位符
     * @param params 请求参数
     * @param headers 请求头参数
     * @return HttpResponse
     * @throws IOException
     */
    public HttpResponse doGetAndGetResp(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        // params is not read; query parameters must already be appended to url.
        return request(url, HttpRequestMethod.GET, headers, null);
    }

    /**
     * Post请求
     * @param url 请求唯一资源定位符
     * @return 响应内容
     * @throws IOException
     */
    public byte[] doPost(String url) throws IOException {
        return doPost(url, null);
    }

    /**
     * Post请求
     * @param url 请求唯一资源定位符
     * @param body 请求主体
     * @return 响应内容
     * @throws IOException
     */
    public byte[] doPost(String url, byte[] body) throws IOException {
        return doPost(url, body, null);
    }

    /**
     * Post请求
     * @param url 请求唯一资源定位符
     * @param params 请求参数
     * @return 响应内容
     * @throws IOException
     */
    public byte[] doPostMap(String url, Map<String, String> params) throws IOException {
        return doPostMap(url, params, null);
    }

    /**
     * Post请求
     * @param url 请求唯一资源定位符
     * @param params 请求参数
     * @param headers 请求头参数
     * @return 响应内容
     * @throws IOException
     */
    public byte[] doPostMap(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        if (headers == null) {
            headers = new HashMap<>();
        }
        // This writes into the caller's headers map, replacing any Content-Type it held.
        headers.put(HttpHeaderField.CONTENT_TYPE.getField(), HttpContentType.FORM.getType());
        String queryString = paramsToQueryString(params);
        // The query string is URL-encoded ASCII, so the default charset of getBytes leaves it
        // unchanged. Null or empty params send an empty body.
        return doPost(url, queryString.getBytes(), headers);
    }

    /**
     * Post请求
     * @param url 请求唯一资源定位符
     * @param body 请求主体
     * @param headers 请求头参数
     * @return 响应内容
     * @throws IOException
     */
    public byte[] doPost(String url, byte[] body, Map<String, String> headers) throws IOException {
        HttpResponse response = doPostAndGetResp(url, body, headers);
        return response != null ? response.getBody() : null;
    }

    /**
     * Post请求
     * @param url 请求唯一资源定位符
     * @param body 请求主体
     * @param headers 请求头参数
     * @return HttpResponse
     * @throws IOException
     */
    public HttpResponse doPostAndGetResp(String url, byte[] body, Map<String, String> headers) throws IOException {
        return request(url, HttpRequestMethod.POST, headers, body);
    }

    /**
     * 请求
     * @param url 请求唯一资源定位符
     * @param method 请求方法
     * @param headers 请求头参数
     * @param body 请求主体
     * @return HttpResponse
     * @throws IOException
     */
    private HttpResponse request(String url, HttpRequestMethod method, Map<String, String> headers, byte[] body)
            throws IOException {
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream bout = null;
        HttpResponse resp;
        // Only the exact prefixes "https" and "HTTPS" select the TLS path.
        if (isHttpsUrl(url)) {
            connection = createHttpsConnection(url);
        } else {
            connection = createHttpConnection(url);
        }
        connection.setRequestMethod(method.getMethod());
        if (method == HttpRequestMethod.POST) {
            // JSON is the default when the caller gives no "Content-Type". containsKey is
            // case-sensitive, so only that exact key counts as given; fillHeaders sets its value.
            if (headers == null || !headers.containsKey(HttpHeaderField.CONTENT_TYPE.getField())) {
                connection.setRequestProperty("Content-Type", HttpContentType.JSON.getType());
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
        }
        // Headers must be set before connect; after it, setRequestProperty throws
        // IllegalStateException.
        fillHeaders(connection, headers);
        try {
            connection.connect();
            // The body is written only for POST; a GET ignores it, and a POST with null body sends
            // none.
            if (body != null && method == HttpRequestMethod.POST) {
                out = connection.getOutputStream();
                out.write(body);
                out.flush();
            }
            // getResponseCode completes the request, so the body must be written before this call.
            if (isSuccessfulResp(connection.getResponseCode())) {
                in = connection.getInputStream();
            } else if (out == null) {
                // Non-2xx responses return null; the finally block still runs and disconnects.
                return null;
            } else {
                out.close();
                return null;
            }
            int size = 0;
            byte buffer[] = new byte[1024];
            bout = new ByteArrayOutputStream();
            // read returns -1 at end of stream, ending the loop. The 1024-byte buffer bounds each
            // chunk, not the total size.
            while ((size = in.read(buffer, 0, buffer.length)) > 0) {
                bout.write(buffer, 0, size);
            }
            resp = new HttpResponse();
            resp.setBody(bout.toByteArray());
            // As HttpURLConnection reports it, the map has a null key for the status line.
            resp.setHeaders(connection.getHeaderFields());
        } catch (Exception ex) {
            // Any exception after the connection is opened, IOException included, becomes a null
            // response.
            resp = null;
            ex.printStackTrace();
        } finally {
            // Close failures here are not caught and propagate as IOException.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (bout != null) {
                bout.close();
            }
            // Runs on every path, including the early null returns.
            connection.disconnect();
        }
        return resp;
    }

    /**
     * 填充请求头参数
     * @param connection 连接句柄
     * @param headers 请求头参数
     */
    private void fillHeaders(HttpURLConnection connection, Map<String, String> headers) {
        // A null or empty map adds nothing. Each entry replaces any earlier value set for the same
        // key.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 创建HttpURLConnection
     * @param url 请求唯一资源定位符
     * @return HttpURLConnection
     * @throws IOException
     */
    private HttpURLConnection createHttpConnection(String url) throws IOException {
        HttpURLConnection hc = (HttpURLConnection) new URL(url).openConnection();
        // 30 s to connect, 60 s per read; a timeout raises SocketTimeoutException, which request
        // turns into null.
        hc.setConnectTimeout(30000);
        hc.setReadTimeout(60000);
        hc.setRequestProperty("Connection", "Keep-Alive");
        hc.setRequestProperty("Charset", "UTF-8");
        return hc;
    }

    /**
     * 创建HttpsURLConnection
     * @param url 请求唯一资源定位符
     * @return HttpsURLConnection
     * @throws IOException
     */
    private HttpsURLConnection createHttpsConnection(String url) throws IOException {
        // request already checks the scheme; this guard keeps the cast below valid for any other
        // caller.
        if (!isHttpsUrl(url)) {
            throw new IllegalArgumentException("url must start with 'https' or 'HTTPS'");
        }
        HttpsURLConnection conn = (HttpsURLConnection) createHttpConnection(url);
        conn.setSSLSocketFactory(sslSocketFactory);
        conn.setHostnameVerifier(hostnameVerifier);
        return conn;
    }

    /**
     * 判断https请求唯一资源定位符
     * @param url 请求唯一资源定位符
     * @return true/false
     */
    private boolean isHttpsUrl(String url) {
        return url.startsWith("https") || url.startsWith("HTTPS");
    }

    /**
     * 添加请求参数到请求唯一资源定位符
     * @param url 请求唯一资源定位符
     * @param pramas 请求参数
     * @return 请求唯一资源定位符
     * @throws UnsupportedEncodingException
     */
    private String appendParamsToUrl(String url, Map<String, String> pramas) throws UnsupportedEncodingException {
        // Null or empty params return the URL untouched, with no trailing "?".
        if (pramas == null || pramas.isEmpty()) {
            return url;
        }
        StringBuilder url_ = new StringBuilder(url);
        url_.append("?").append(paramsToQueryString(pramas));
        return url_.toString();
    }

    /**
     * Map转QueryString
     * @param params 参数
     * @return QueryString
     */
    private String paramsToQueryString(Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Pairs follow the map's iteration order; {a=1, b="x y"} builds "a=1&b=x+y&". A pair
            // with a null value is left out.
            if (param.getValue() == null) {
                continue;
            }
            queryString.append(URLEncoder.encode(param.getKey(),"utf-8")).append("=").append(URLEncoder.encode(param.getValue(),"utf-8")).append("&");
        }
        // Drops the trailing "&"; if every value was null, nothing was appended and "" is returned.
        return queryString.length() == 0 ? "" : queryString.substring(0, queryString.length() - 1);
    }

    /**
     * 判断成功的请求编码
     * @param code 状态码
     * @return true/false
     */
    private boolean isSuccessfulResp(int code) {
        // Only 200–299 counts: 204 is success, 304 is not.
        return code >= 200 && code < 300;
    }
}
