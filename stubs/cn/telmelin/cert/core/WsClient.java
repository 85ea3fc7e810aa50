// Stand-in for the transport of the certificate authority's web-service clients (SUP, OCSP
// status): posts the request as JSON to the given URL and reads the JSON answer. The server
// stand-ins (stubs/castub/) speak the same format.
package cn.telmelin.cert.core;

import cn.telmelin.cert.core.ex.WsApiException;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class WsClient {

    private WsClient() {
    }

    public static <T> T post(String url, Object request, Class<T> respType) throws WsApiException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new Gson().toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                throw new WsApiException("HTTP " + conn.getResponseCode(), null);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            T resp = new Gson().fromJson(body.toString("UTF-8"), respType);
            if (resp == null) {
                throw new WsApiException("empty answer", null);
            }
            return resp;
        } catch (WsApiException e) {
            throw e;
        } catch (Exception e) {
            throw new WsApiException(String.valueOf(e.getMessage()), e);
        }
    }
}
