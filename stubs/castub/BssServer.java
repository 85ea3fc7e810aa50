// Stand-in of the BSS certificate server on loopback (/bss/certappservlet): GET action=MAKESEARCH
// looks an authorization code up in the codes the operator registered (subject, key length, cert
// type); POST {"action":"MAKE", ...} checks both PKCS#10 requests' signatures, has the stand-in CA
// issue the sign certificate (and the encryption one for DOUBLE) under the registered subject, and
// answers each as a P7B with its serial (hex). A code is used once.
package castub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BssServer extends CaServers.Handler {
    private final Ca ca;
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();

    BssServer(Ca ca) {
        this.ca = ca;
    }

    /** Registers an authorization code for a subject DN ("CN=..,O=..,C=CN"), key length and SINGLE/DOUBLE. */
    public void addAuthCode(String code, String certDn, int keyLength, String certType) {
        codes.put(code, new String[]{certDn, String.valueOf(keyLength), certType});
    }

    @Override
    void serve(HttpExchange ex) throws Exception {
        if ("GET".equals(ex.getRequestMethod())) {
            Map<String, String> form = CaServers.form(ex);
            String[] code = codes.get(String.valueOf(form.get("authCode")));
            if (!"MAKESEARCH".equals(form.get("action")) || code == null) {
                CaServers.json(ex, CaServers.answer("resultCode", 1, "resultDesc", "授权码不存在"));
                return;
            }
            Map<String, Object> answer = CaServers.answer("resultCode", 0, "resultDesc", "成功");
            answer.put("certDN", code[0]);
            answer.put("keyLength", code[1]);
            answer.put("isSavePriKey", "0");
            answer.put("ctmlCertType", code[2]);
            CaServers.json(ex, answer);
            return;
        }
        JsonObject req = new Gson().fromJson(new String(CaServers.body(ex), StandardCharsets.UTF_8), JsonObject.class);
        String[] code = codes.get(text(req.get("authCode")));
        if (!"MAKE".equals(text(req.get("action"))) || code == null) {
            CaServers.json(ex, CaServers.answer("resultCode", 1, "resultDesc", "授权码不存在"));
            return;
        }
        PKCS10CertificationRequest sign = p10(text(req.get("pkcs10")));
        PKCS10CertificationRequest enc = "DOUBLE".equalsIgnoreCase(code[2]) ? p10(text(req.get("doublep10"))) : null;
        if (sign == null || !Ca.p10Valid(sign) || ("DOUBLE".equalsIgnoreCase(code[2]) && (enc == null || !Ca.p10Valid(enc)))) {
            CaServers.json(ex, CaServers.answer("resultCode", 2, "resultDesc", "证书请求无效"));
            return;
        }
        codes.remove(text(req.get("authCode")));
        Map<String, Object> answer = CaServers.answer("resultCode", 0, "resultDesc", "成功");
        X509CertificateHolder signCert = ca.issue(new X500Name(code[0]), sign.getSubjectPublicKeyInfo(), 365);
        answer.put("certSn", Ca.hex(signCert.getSerialNumber()));
        answer.put("signP7b", Base64.getEncoder().encodeToString(ca.p7b(signCert)));
        if (enc != null) {
            X509CertificateHolder encCert = ca.issue(new X500Name(code[0]), enc.getSubjectPublicKeyInfo(), 365);
            answer.put("doubleSn", Ca.hex(encCert.getSerialNumber()));
            answer.put("doubleP7b", Base64.getEncoder().encodeToString(ca.p7b(encCert)));
        }
        answer.put("keyLength", code[1]);
        CaServers.json(ex, answer);
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static PKCS10CertificationRequest p10(String b64) {
        try {
            return new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(
                    b64.replaceAll("-----[A-Z ]+-----", "")));
        } catch (Exception e) {
            return null;
        }
    }
}
