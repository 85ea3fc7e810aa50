// Starts the loopback stand-ins of the certificate authority's servers in this JVM: one HTTP
// server on a free port of 127.0.0.1 (password server, BSS, SUP, status/OCSP/CRL, TSA, DSS).
// The face server (https://face.certauth.example:691, stubs/hosts points the name here) is
// started apart with face.start(), as its port is fixed.
package castub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class CaServers {

    private static CaServers instance;

    public final Ca ca;
    public final PwdServer pwd;
    public final BssServer bss;
    public final SupServer sup;
    public final StatusServer status;
    public final TsaServer tsa;
    public final DssServer dss;
    public final FaceServer face;
    private final HttpServer http;

    private CaServers() throws Exception {
        if (Security.getProvider("SC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        ca = new Ca();
        face = new FaceServer();
        pwd = new PwdServer(ca, face);
        bss = new BssServer(ca);
        sup = new SupServer(ca);
        status = new StatusServer(ca);
        tsa = new TsaServer(ca);
        dss = new DssServer(ca);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/gm-pw-api/", pwd);
        http.createContext("/bss/certappservlet", bss);
        http.createContext("/sup/", sup);
        http.createContext("/status/", status);
        http.createContext("/tsa", tsa);
        http.createContext("/dss/api/", dss);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** The running stand-ins of this JVM, started on first use. */
    public static synchronized CaServers start() throws Exception {
        if (instance == null) {
            instance = new CaServers();
        }
        return instance;
    }

    /** Loopback URL of a path, e.g. url("/dss") is the DSS base, url("") the password server's. */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    // ---- HTTP helpers shared by the stand-ins --------------------------------------------------

    /** A handler that answers 500 with the message of whatever it throws. */
    abstract static class Handler implements HttpHandler {
        abstract void serve(HttpExchange ex) throws Exception;

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                serve(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }
    }

    static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Fields of the query string and of a url-encoded form body. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(body(ex), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void json(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON answer {codeName: code, msgName: msg}; callers add their fields. */
    static Map<String, Object> answer(String codeName, int code, String msgName, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(codeName, code);
        map.put(msgName, msg);
        return map;
    }
}
