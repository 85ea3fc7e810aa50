/*
 * Performs blocking GET and JSON POST calls and returns the response body as a string. Both public
 * methods check their arguments, get a connection set up by getHttpURLConnection, and read the
 * whole body through getContentFromConn. Any failure is wrapped in BssException with a
 * method-specific code and the cause's message. HTTPS connections get a TLS socket factory and the
 * default hostname verifier.
 */
package cn.telmelin.cert.bss.http;

import cn.telmelin.cert.bss.exception.BssException;
import cn.telmelin.cert.bss.exception.ExceptionConstant;
import cn.telmelin.cert.bss.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpRequest {
    /**
     * 获取GET请求
     * @param url     请求的url
     * @param params  请求的参数
     * @param charset 字符集
     * @return GET请求响应
     * @throws BssException
     */
    public static String get(String url, Map params, String charset) throws BssException {
        // An empty params map is rejected with PARAMS_ERROR, so a GET always carries a query
        // string.
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(charset) || params == null || params.isEmpty()) {
            throw new BssException(ExceptionConstant.ErrorCode.PARAMS_ERROR,
                    ExceptionConstant.ErrorMsg.PARAMS_ERROR);
        }
        HttpURLConnection connection = null;
        try {
            String newUrl = HttpUtil.buildUrl(url, params, charset);
            // getHttpURLConnection returns null when the URL cannot be parsed or opened. The next
            // line then throws NullPointerException, which the catch reports as GET_REQUEST_ERROR.
            connection = getHttpURLConnection(newUrl, HttpConstant.Method.GET);
            connection.connect();
            // getInputStream throws IOException for 4xx and 5xx statuses, so only a successful
            // reply body is returned; an error status becomes GET_REQUEST_ERROR.
            String reminder = getContentFromConn(connection.getInputStream(), charset);
            connection.disconnect();
            return reminder;
        } catch (Exception e) {
            throw new BssException(ExceptionConstant.ErrorCode.GET_REQUEST_ERROR,
                    ExceptionConstant.ErrorMsg.GET_REQUEST_ERROR + " " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 获取POST请求
     * @param url     请求的url
     * @param json    json格式的请求报文
     * @param charset 编码字符集
     * @return POST请求返回
     * @throws BssException
     */
    public static String postJson(String url, String json, String charset) throws BssException {
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(json) || StringUtil.isEmpty(charset)) {
            throw new BssException(ExceptionConstant.ErrorCode.PARAMS_ERROR,
                    ExceptionConstant.ErrorMsg.PARAMS_ERROR);
        }
        HttpURLConnection connection = null;
        try {
            connection = getHttpURLConnection(url, HttpConstant.Method.POST);
            // The JSON body is labelled binary/octet-stream, not as a JSON type.
            connection.setRequestProperty("Content-Type", "binary/octet-stream");
            BufferedWriter writer
                    = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), charset));
            writer.write(json);
            writer.flush();
            // Closing the writer completes the request body before the reply is read;
            // getInputStream throws for 4xx and 5xx statuses, giving POST_REQUEST_ERROR.
            writer.close();
            connection.connect();
            String reminder = getContentFromConn(connection.getInputStream(), charset);
            connection.disconnect();
            return reminder;
        } catch (Exception e) {
            throw new BssException(ExceptionConstant.ErrorCode.POST_REQUEST_ERROR,
                    ExceptionConstant.ErrorMsg.POST_REQUEST_ERROR + " " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection getHttpURLConnection(String urlStr, String method) {
        URL url;
        HttpURLConnection urlConn = null;
        try {
            url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 15 * 1000 = 15000 milliseconds, so connecting and waiting for data
            // each give up after 15 seconds.
            urlConn.setConnectTimeout(15 * 1000);
            urlConn.setReadTimeout(15 * 1000);
            urlConn.setRequestMethod(method);
            urlConn.setUseCaches(false);
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setDoInput(true);
            urlConn.setDoOutput(HttpConstant.Method.POST.equals(method));

            if (urlConn instanceof HttpsURLConnection) {
                HttpsURLConnection conn = (HttpsURLConnection) urlConn;
                conn.setSSLSocketFactory(getSSLSocketFactory());
                conn.setHostnameVerifier(getHostnameVerifier());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlConn;
    }

    private static String getContentFromConn(InputStream inputStream, String charset) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The body is collected whole and decoded only at the end, so a multibyte character split
        // across two 1024-byte reads still decodes correctly. For example, a 2500-byte body takes
        // at least three reads.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = bufferedInputStream.read(buffer)) > -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        bufferedInputStream.close();
        byteArrayOutputStream.close();
        return new String(byteArrayOutputStream.toByteArray(), charset);
    }

    private static SSLSocketFactory getSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // 使用系统默认的证书信任配置
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments make the TLS context use the default key managers, the default trust
        // managers and the default random source.
        sslContext.init(null, null, null);
        return sslContext.getSocketFactory();
    }

    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
