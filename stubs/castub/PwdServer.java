// Stand-in of the password server (<url>/gm-pw-api/...) on loopback. It keeps users (SM3 of the
// password, phone, type), SMS codes (kept in an outbox instead of being sent), per-device session
// keys agreed with its SM2 key (certified by the stand-in CA) and HMAC-SM3 both ways, one-time
// randoms for the HMAC login token, ID cards the operator enrolled (photo -> name and number),
// live-detection business numbers, and checks the face server's signed answers.
package castub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.crypto.digests.SM3Digest;
import org.spongycastle.crypto.engines.SM4Engine;
import org.spongycastle.crypto.macs.HMac;
import org.spongycastle.crypto.paddings.PKCS7Padding;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.util.BigIntegers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers form requests under /gm-pw-api/ by operation name, keeping every user, code, device, key
 * and business number in memory only. SMS codes are never sent: each code goes into the outbox,
 * where lastSms reads it, and it can be used once. syncServerCert must come before syncSessionKey,
 * which needs the recorded timestamps. The session key then encrypts the one-time random from
 * genRandom, which userLogin or resetPassword uses up. getAuthServerRandomNumber's business number
 * is accepted once, with the face server's signed PASS. Refusals answer errorCode 1, an existing
 * user 30101, and an unknown operation 404.
 */
public class PwdServer extends CaServers.Handler {

    static class User {
        byte[] pwdSm3;
        String phone;
        String type;
        String idName;
        String idNumber;
    }

    private final BigInteger key = Ca.randomScalar();
    private final byte[] certData;
    private final FaceServer face;
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, String[]> devices = new ConcurrentHashMap<>();
    private final Map<String, byte[]> sessionKeys = new ConcurrentHashMap<>();
    private final Map<String, byte[]> randoms = new ConcurrentHashMap<>();
    private final Map<String, String[]> idCards = new ConcurrentHashMap<>();
    private final Map<String, String> citizens = new ConcurrentHashMap<>();
    private final Map<String, String> bizNumbers = new ConcurrentHashMap<>();
    /** The public key of this server, with which the live-detection results ("sig") verify. */
    public final org.spongycastle.math.ec.ECPoint publicKey = Ca.DOMAIN.getG().multiply(key).normalize();

    PwdServer(Ca ca, FaceServer face) throws Exception {
        this.face = face;
        certData = ca.issue(new X500Name("CN=Password Server,O=castub,C=CN"), Ca.sm2Spki(publicKey), 365).getEncoded();
    }

    /** The last SMS code sent to a phone number (the stand-in's outbox). */
    public String lastSms(String phone) {
        return outbox.get(phone);
    }

    /** Enrols an ID card: the photo the recognition knows and the holder's name and number. */
    public void enrolIdCard(byte[] photo, String name, String number) {
        idCards.put(Base64.getEncoder().encodeToString(Ca.sm3(photo)), new String[]{name, number});
        citizens.put(number, name);
    }

    @Override
    void serve(HttpExchange ex) throws Exception {
        String op = ex.getRequestURI().getPath().substring("/gm-pw-api/".length());
        Map<String, String> f = CaServers.form(ex);
        Map<String, Object> ok = CaServers.answer("errorCode", 0, "msg", "成功");
        User user = users.get(String.valueOf(f.get("userId")));
        String refused = null;
        switch (op) {
            case "sendMessageAuthCode":
                if (!String.valueOf(f.get("phoneNumber")).matches("1\\d{10}")) {
                    refused = "手机号无效";
                } else {
                    outbox.put(f.get("phoneNumber"), String.format("%06d", Ca.RANDOM.nextInt(1000000)));
                }
                break;
            case "userRegister":
                if (user != null) {
                    CaServers.json(ex, CaServers.answer("errorCode", 30101, "msg", "用户已存在"));
                    return;
                } else if (!smsValid(f.get("phoneNumber"), f.get("authCode"))) {
                    refused = "验证码错误";
                } else {
                    user = new User();
                    user.pwdSm3 = Base64.getDecoder().decode(f.get("password"));
                    user.phone = f.get("phoneNumber");
                    user.type = f.get("userType");
                    users.put(f.get("userId"), user);
                }
                break;
            case "syncServerCert":
                String serverTs = String.valueOf(System.currentTimeMillis());
                devices.put(f.get("deviceUuid"), new String[]{f.get("appTimeStamp"), serverTs});
                ok.put("certData", Base64.getEncoder().encodeToString(certData));
                ok.put("serverTimestamp", serverTs);
                break;
            case "syncSessionKey":
                String[] dev = devices.get(String.valueOf(f.get("deviceUuid")));
                byte[] clientKey = dev == null ? null : sm2DecryptDer(Base64.getDecoder().decode(f.get("key")));
                if (clientKey == null || !MessageDigest.isEqual(hmac(Ca.sm3(clientKey, new byte[]{0}), dev[1]),
                        Base64.getDecoder().decode(f.get("content")))) {
                    refused = "会话密钥校验失败";
                } else {
                    sessionKeys.put(f.get("deviceUuid"), clientKey);
                    ok.put("content", Base64.getEncoder().encodeToString(hmac(Ca.sm3(clientKey, new byte[]{1}), dev[0])));
                }
                break;
            case "genRandom":
                byte[] session = sessionKeys.get(String.valueOf(f.get("deviceUuid")));
                if (session == null || user == null) {
                    refused = session == null ? "会话未同步" : "用户不存在";
                } else {
                    byte[] random = new byte[Integer.parseInt(f.get("randomKeySize"))];
                    Ca.RANDOM.nextBytes(random);
                    randoms.put(f.get("userId"), random);
                    ok.put("random", Base64.getEncoder().encodeToString(sm4(true, session, random)));
                }
                break;
            case "userLogin":
                refused = tokenRefusal(user, f);
                break;
            case "resetPassword":
                refused = tokenRefusal(user, f);
                if (refused == null && !smsValid(user.phone, f.get("authCode"))) {
                    refused = "验证码错误";
                } else if (refused == null) {
                    byte[] c = Base64.getDecoder().decode(f.get("password"));
                    byte[] half1 = sm4(false, Arrays.copyOf(user.pwdSm3, 16), Arrays.copyOf(c, c.length / 2));
                    byte[] half2 = sm4(false, Arrays.copyOfRange(user.pwdSm3, 16, 32), Arrays.copyOfRange(c, c.length / 2, c.length));
                    user.pwdSm3 = org.spongycastle.util.Arrays.concatenate(half1, half2);
                }
                break;
            case "idCardRecog":
                String[] card = idCards.get(Base64.getEncoder().encodeToString(Ca.sm3(Base64.getDecoder().decode(f.get("photo")))));
                if (card == null) {
                    refused = "无法识别身份证";
                } else {
                    ok.put("name", card[0]);
                    ok.put("number", card[1]);
                }
                break;
            case "validateUserIdCard":
                String number = f.get("idcardNumber");
                if (user == null || !idNumberValid(number) || !String.valueOf(f.get("name")).equals(citizens.get(number))) {
                    refused = user == null ? "用户不存在" : "身份证信息不符";
                } else {
                    user.idName = f.get("name");
                    user.idNumber = number;
                }
                break;
            case "getAuthServerRandomNumber":
                String biz = UUID.randomUUID().toString().replace("-", "");
                bizNumbers.put(biz, String.valueOf(f.get("userId")));
                ok.put("randomNumber", String.format("%04d", Ca.RANDOM.nextInt(10000)));
                ok.put("bizNumber", biz);
                break;
            case "validateVideoRecogResult":
                Map<String, String> result = new Gson().fromJson(String.valueOf(f.get("recogResult")), Map.class);
                String requester = result == null ? null : bizNumbers.get(String.valueOf(result.get("biz_no")));
                if (requester == null || !"PASS".equals(result.get("result")) || !Ca.verify(face.publicKey,
                        FaceServer.signedText(result).getBytes(StandardCharsets.UTF_8), Base64.getDecoder().decode(result.get("sig")))) {
                    refused = "活体检测未通过";
                } else {
                    bizNumbers.remove(result.get("biz_no"));
                    ok.put("userId", requester);
                    ok.put("sig", Base64.getEncoder().encodeToString(Ca.sign(key,
                            (requester + "|" + result.get("biz_no") + "|" + result.get("idcard_number")).getBytes(StandardCharsets.UTF_8))));
                }
                break;
            case "produceRandom":
                byte[] big = new byte[256];
                Ca.RANDOM.nextBytes(big);
                ok.put("random", Base64.getEncoder().encodeToString(big));
                break;
            default:
                CaServers.send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        CaServers.json(ex, refused == null ? ok : CaServers.answer("errorCode", 1, "msg", refused));
    }

    private boolean smsValid(String phone, String code) {
        return phone != null && code != null && outbox.remove(phone, code);
    }

    /** Checks token = HMAC-SM3(SM3(password), the random last given to the user), used once. */
    private String tokenRefusal(User user, Map<String, String> f) {
        byte[] random = user == null ? null : randoms.remove(f.get("userId"));
        if (random == null) {
            return user == null ? "用户不存在" : "请先获取随机数";
        }
        return MessageDigest.isEqual(hmac(user.pwdSm3, random), Base64.getDecoder().decode(f.get("token"))) ? null : "口令错误";
    }

    private static byte[] hmac(byte[] key, String text) {
        return hmac(key, text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        HMac mac = new HMac(new SM3Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[32];
        mac.doFinal(out, 0);
        return out;
    }

    private static byte[] sm4(boolean encrypt, byte[] key, byte[] in) {
        try {
            PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            c.init(encrypt, new KeyParameter(key));
            byte[] out = new byte[c.getOutputSize(in.length)];
            int n = c.processBytes(in, 0, in.length, out, 0);
            n += c.doFinal(out, n);
            return Arrays.copyOf(out, n);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** SM2 decryption of the GM/T 0009 DER form SEQUENCE {x, y, C3, C2} with this server's key. */
    private byte[] sm2DecryptDer(byte[] der) {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(der);
            byte[] c1 = org.spongycastle.util.Arrays.concatenate(new byte[]{4},
                    BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(0)).getValue()),
                    BigIntegers.asUnsignedByteArray(32, ASN1Integer.getInstance(seq.getObjectAt(1)).getValue()));
            return Ca.sm2Decrypt(key, Ca.point(c1), ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets(),
                    ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets());
        } catch (Exception e) {
            return null;
        }
    }

    /** Check digit of an 18-digit resident ID number (GB 11643). */
    static boolean idNumberValid(String number) {
        if (number == null || !number.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == number.charAt(17);
    }
}
