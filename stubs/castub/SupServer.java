// Stand-in of the SUP certificate server on loopback (POST /sup/certRequest, JSON of the SUP
// client library): for an applicant enrolled by the operator (ID number and name) it makes an SM2
// key pair, has the stand-in CA certify it under the requested subject, and answers the PKCS#12
// (Base64) with its password AES/ECB/PKCS5-encrypted under the AES key it shares with the app.
package castub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SupServer extends CaServers.Handler {
    private final Ca ca;
    private final Map<String, String> applicants = new ConcurrentHashMap<>();
    /** The AES key shared with the app (SecConfig.supAesKey). */
    public final String aesKey = Long.toHexString(Ca.RANDOM.nextLong() | Long.MIN_VALUE);

    SupServer(Ca ca) {
        this.ca = ca;
    }

    /** Enrols an applicant (ID number and name) who may then request a certificate. */
    public void enrol(String idNo, String name) {
        applicants.put(idNo, name);
    }

    @Override
    void serve(HttpExchange ex) throws Exception {
        JsonObject req = new Gson().fromJson(new String(CaServers.body(ex), StandardCharsets.UTF_8), JsonObject.class);
        String idNo = req.get("idNo").getAsString();
        String name = req.getAsJsonObject("person").get("custName").getAsString();
        if (!name.equals(applicants.get(idNo))) {
            CaServers.json(ex, CaServers.answer("resultCode", 1, "resultDesc", "申请人未登记：" + idNo));
            return;
        }
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", "SC");
        kpg.initialize(new ECGenParameterSpec("sm2p256v1"), Ca.RANDOM);
        KeyPair keys = kpg.generateKeyPair();
        JcaX509CertificateConverter conv = new JcaX509CertificateConverter().setProvider("SC");
        Certificate cert = conv.getCertificate(ca.issue(new X500Name(req.get("subject").getAsString()),
                SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()), 365));
        String pwd = Long.toString(Ca.RANDOM.nextLong() & Long.MAX_VALUE, 36);
        KeyStore p12 = KeyStore.getInstance("PKCS12", "SC");
        p12.load(null, null);
        p12.setKeyEntry("sign", keys.getPrivate(), pwd.toCharArray(), new Certificate[]{cert, conv.getCertificate(ca.cert)});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p12.store(out, pwd.toCharArray());
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(), "AES"));
        Map<String, Object> answer = CaServers.answer("resultCode", 0, "resultDesc", "成功");
        answer.put("signP12", Base64.getEncoder().encodeToString(out.toByteArray()));
        answer.put("enPwd", Base64.getEncoder().encodeToString(aes.doFinal(pwd.getBytes())));
        CaServers.json(ex, answer);
    }
}
