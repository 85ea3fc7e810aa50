// Stand-in of the face (live detection) server at https://face.certauth.example:691/ap on
// loopback. It reads the multipart request of FaceApi (idcard_name, idcard_number, biz_no, video)
// and answers JSON: PASS when a video came and the ID number's check digit is right, else FAIL,
// signed with its own SM2 key so that the password server can check the answer.
package castub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.spongycastle.math.ec.ECPoint;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FaceServer extends CaServers.Handler {
    public static final String HOST = "face.certauth.example";
    private final BigInteger key = Ca.randomScalar();
    /** The public key with which the password server checks the answers. */
    public final ECPoint publicKey = Ca.DOMAIN.getG().multiply(key).normalize();
    private final SSLContext tls;
    private HttpsServer https;

    /**
     * The TLS key is the key entry of the trust store that javax.net.ssl.trustStore names (the
     * build's loopback certificate, stubs/tls/loopback.p12, which covers HOST).
     */
    FaceServer() throws Exception {
        String trustPath = System.getProperty("javax.net.ssl.trustStore");
        if (trustPath == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore is not set");
        }
        char[] pwd = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(trustPath)) {
            keys.load(in, pwd);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pwd);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
    }

    /** Listens on 127.0.0.1:691. */
    public synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/ap/service/livingbodyverity", this);
        // The port is fixed; another test run on this machine may hold it for a while.
        for (long until = System.currentTimeMillis() + 120_000; ; Thread.sleep(500)) {
            try {
                https.bind(new InetSocketAddress("127.0.0.1", 691), 0);
                break;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > until) {
                    throw e;
                }
            }
        }
        https.start();
    }

    /** Frees the port. */
    public synchronized void stop() {
        if (https != null) {
            https.stop(0);
            https = null;
        }
    }

    @Override
    void serve(HttpExchange ex) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : new String(CaServers.body(ex), StandardCharsets.ISO_8859_1).split("\r\n--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=");
            if (head > 0 && name > 0 && name < head) {
                String field = part.substring(name + 5, head).split("[;\r\n]")[0].replace("\"", "").trim();
                parts.put(field, part.substring(head + 4).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        String number = text(parts.get("idcard_number"));
        byte[] video = parts.get("video");
        boolean pass = video != null && video.length > 0 && PwdServer.idNumberValid(number);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("biz_no", text(parts.get("biz_no")));
        answer.put("idcard_name", text(parts.get("idcard_name")));
        answer.put("idcard_number", number);
        answer.put("result", pass ? "PASS" : "FAIL");
        answer.put("video_sm3", Base64.getEncoder().encodeToString(Ca.sm3(video == null ? new byte[0] : video)));
        answer.put("sig", Base64.getEncoder().encodeToString(Ca.sign(key, signedText(answer).getBytes(StandardCharsets.UTF_8))));
        CaServers.json(ex, answer);
    }

    /** The text that the face server signs: biz_no|idcard_number|result|video_sm3. */
    static String signedText(Map<String, String> answer) {
        return answer.get("biz_no") + "|" + answer.get("idcard_number") + "|" + answer.get("result") + "|" + answer.get("video_sm3");
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }
}
