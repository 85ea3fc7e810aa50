// Stand-in for the login (passport) server https://login-api.example (a sign-in service, not
// rebuilt): listens on loopback port 443 with the certificate of stubs/tls/loopback.p12 (the
// name is pointed here by stubs/hosts, the certificate trusted by -Djavax.net.ssl.trustStore) and
// answers POST /api/v1/passport/login from its own account list, the "passport" part of the seed
// file (-Dpassport.seed, default stubs/data/seed.json): [{username, password, userId}].
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LoginServer {
    private static HttpsServer server;

    private LoginServer() {
    }

    /**
     * Starts the server once per process; returns it (other loopback https stand-ins may mount on
     * it), or null when another process holds the port.
     */
    public static synchronized HttpsServer start() throws Exception {
        if (server != null) return server;
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("loopback.keystore", "stubs/tls/loopback.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer created = null;
        for (int attempt = 0; created == null; attempt++) {
            try {
                created = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 16);
            } catch (BindException e) {
                // another run of this repository holds the port: its login server answers alike
                if (attempt == 5) {
                    System.err.println("LoginServer: port 443 is in use, the server there answers");
                    return null;
                }
                Thread.sleep(1000);
            }
        }
        server = created;
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/v1/passport/login", exchange -> {
            String reply = login(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            answer(exchange, "application/json; charset=utf-8", reply);
        });
        TimeServer.mount(server);
        server.start();
        return server;
    }

    /** Answers 200 with the text as the body, in UTF-8, of the given content type. */
    static void answer(HttpExchange exchange, String contentType, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String login(Map<String, String> form) {
        String username = form.getOrDefault("username", "");
        String password = form.getOrDefault("password", "");
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("passport.seed", "stubs/data/seed.json"))), StandardCharsets.UTF_8));
            JSONArray accounts = seed.optJSONArray("passport");
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (account.optString("username").equals(username) && !username.isEmpty()) {
                    if (!account.optString("password").equals(password)) break;
                    JSONObject data = new JSONObject().put("userId", account.optString("userId"))
                            .put("username", username)
                            .put("accesstoken", UUID.randomUUID().toString().replace("-", ""));
                    return new JSONObject().put("status_code", 200).put("data", data).toString();
                }
            }
            return status(401, "用户名或密码错误");
        } catch (Exception e) {
            return status(500, "服务器内部错误");
        }
    }

    private static String status(int code, String text) {
        return "{\"status_code\":" + code + ",\"status_text\":" + JSONObject.quote(text) + "}";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
