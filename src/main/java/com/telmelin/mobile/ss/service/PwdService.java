/*
 * Client for a password-account server: each public method runs its work through submitTask and
 * returns a Future, and any nonzero server errorCode becomes a SzcaSdkException with a code
 * specific to that method. init must succeed first, because every hash, HMAC and encryption goes
 * through the SmSecApi library it licenses. sync then sets up a 16-byte session key with the
 * server and caches it under the device id. getRandom, and through it login and resetPwd, depend
 * on that cached key. In each request shown, a password leaves the device only as an SM3 digest,
 * an HMAC keyed by that digest, or ciphertext.
 */
package com.telmelin.mobile.ss.service;

import android.content.Context;

import com.telmelin.mobile.ss.api.platform.FaceApi;
import com.telmelin.mobile.ss.api.platform.PwdApi;
import com.telmelin.mobile.ss.api.sec.SmSecApi;
import com.telmelin.mobile.ss.model.AuthenticationResult;
import com.telmelin.mobile.ss.model.IdCardInfo;
import com.telmelin.mobile.ss.model.PhotoType;
import com.telmelin.mobile.ss.model.PwdConfig;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.face.LiveDetectionReq;
import com.telmelin.mobile.ss.model.pwd.CheckLiveDetectionResultResp;
import com.telmelin.mobile.ss.model.pwd.GenRandomResp;
import com.telmelin.mobile.ss.model.pwd.GetRandom4LiveDetectionResp;
import com.telmelin.mobile.ss.model.pwd.IdCardRecogResp;
import com.telmelin.mobile.ss.model.pwd.PwdErrorCode;
import com.telmelin.mobile.ss.model.pwd.PwdResp;
import com.telmelin.mobile.ss.model.pwd.SyncServerCertResp;
import com.telmelin.mobile.ss.model.pwd.SyncSessionKeyResp;
import com.telmelin.mobile.ss.util.CodecUtil;
import com.telmelin.mobile.ss.util.DataUtil;
import cn.telmelin.cert.bss.util.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 口令服务
 *
 */
public class PwdService extends BaseService {

    /**
     * Holds the server URL, device id and license; every task reads the URL and device id from
     * here when it runs, not when it is submitted.
     */
    private PwdConfig pwdConfig;
    private SmSecApi secApi;
    private PwdApi pwdApi;
    private FaceApi faceApi;

    public PwdService(Context context, PwdConfig pwdConfig) {
        super(context, new SmSecApi());
        this.pwdConfig = pwdConfig;
        // super.baseSecApi is the SmSecApi created in the super call, so the cast gives back its
        // SM-specific methods under a typed field.
        this.secApi = (SmSecApi) super.baseSecApi;
        this.pwdApi = new PwdApi();
        this.faceApi = new FaceApi();
    }

    /**
     * 初始化Sdk
     *
     * @param context 上下文
     */
    public Future<Boolean> init(Context context) {
        // Only the application context is captured by the background task, so the task does not
        // keep the caller's context alive while it runs.
        Context appContext = context.getApplicationContext();
        return submitTask(() -> {
            Future<Boolean> initFuture = this.secApi.initSecLibrary(appContext, pwdConfig.getLicense());
            // Blocks the task thread until the library finishes loading; a false result is
            // reported as 20004 instead of being returned as false.
            boolean initResult = initFuture.get();
            if (!initResult) {
                throw new SzcaSdkException(20004, "SDK许可证无效");
            }
            return true;
        });
    }

    /**
     * 设置服务器地址
     *
     * @param url 域名
     */
    public void setUrl(String url) {
        // A task that reads getUrl after this call uses the new address, including tasks already
        // submitted that have not yet reached their request.
        this.pwdConfig.setUrl(url);
    }

    /**
     * 发送验证码
     *
     * @param phone 登录凭据
     */
    public Future<Boolean> sendAuthCode(String phone) {
        return submitTask(() -> {
            PwdResp resp = this.pwdApi.sendAuthCode(this.pwdConfig.getUrl(), phone);
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50001, resp.getMsg());
            }
            return true;
        });
    }

    /**
     * 注册管理员
     *
     * @param account  账号
     * @param password 口令
     * @param phone    登录凭据
     * @param authCode 验证码
     */
    public Future<Boolean> registerAdmin(String account, String password, String phone, String authCode) {
        return submitTask(() -> {
            PwdResp resp = this.pwdApi.registerAdmin(this.pwdConfig.getUrl(), account, genPwdSm3B64(password), phone, authCode);
            if (resp.getErrorCode() != 0) {
                // An already-registered account is given its own code, 50013, so callers can tell
                // it apart from other registration failures, which share 50002 with registerUser.
                if (resp.getErrorCode() == PwdErrorCode.USER_ALREADY_EXIST) {
                    throw new SzcaSdkException(50013, resp.getMsg());
                }
                throw new SzcaSdkException(50002, resp.getMsg());
            }
            return true;
        });
    }

    /**
     * 注册用户
     *
     * @param account    账号
     * @param password   口令
     * @param phone      登录凭据
     * @param authCode   验证码
     * @param mailAddr   邮箱地址
     */
    public Future<Boolean> registerUser(String account, String password, String phone, String authCode, String mailAddr) {
        return submitTask(() -> {
            PwdResp resp = this.pwdApi.registerUser(this.pwdConfig.getUrl(), account, genPwdSm3B64(password), phone, authCode, mailAddr);
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50002, resp.getMsg());
            }
            return true;
        });
    }

    /**
     * 同步会话密钥
     *
     * @return 同步成功时为true
     */
    public Future<Boolean> sync() {
        // Handshake: the client key is sent encrypted to the server's certificate key. Each side
        // then proves it holds the key with an HMAC over the other side's timestamp, and the key
        // is cached only after both checks pass.
        return submitTask(() -> {
            //提交时间戳
            String clientTimestamp = System.currentTimeMillis() + "";
            //同步服务器证书
            SyncServerCertResp syncResp = this.pwdApi.syncServerCert(this.pwdConfig.getUrl(), clientTimestamp, this.pwdConfig.getDeviceId());
            if (syncResp.getErrorCode() != 0) {
                throw new SzcaSdkException(50004, syncResp.getMsg());
            }
            //提取服务器公钥
            byte[] serverPubKeyInfo = CodecUtil.base64Decode(syncResp.getCertData());
            // The certificate arrives base64 encoded and is decoded first; only the public key
            // taken from it is used to encrypt the client key.
            byte[] serverPubKey = this.secApi.getPubKeyFromCert(serverPubKeyInfo).get();
            //生成客户端总密钥
            byte[] clientKey = this.secApi.generateRandom(16).get();
            //加密客户端密钥密文
            byte[] clientKeyCipher = this.secApi.encryptByPubKeyAndEncodeDer(serverPubKey, clientKey).get();
            //生成hmac tag
            String hmacKey = this.secApi.hashBySm3(DataUtil.combine2Bytes(clientKey, new byte[]{0x00})).get();
            // The HMAC key is SM3 of the 16-byte client key plus a 0x00 byte, that is SM3 over 17
            // bytes, decoded from hex to a 32-byte key. It signs the server's own timestamp to
            // show the server that the client holds clientKey.
            byte[] hmacVal = this.secApi.hmacSm3(CodecUtil.hexDecode(hmacKey), syncResp.getServerTimestamp().getBytes()).get();
            //上传密文
            SyncSessionKeyResp syncSessionKeyResp = this.pwdApi.syncSessionKey(this.pwdConfig.getUrl(), CodecUtil.base64Encode(clientKeyCipher), CodecUtil.base64Encode(hmacVal), this.pwdConfig.getDeviceId());
            // A failed upload stops here, before anything is cached, so an earlier session key
            // stays in place.
            if (syncSessionKeyResp.getErrorCode() != 0) {
                throw new SzcaSdkException(50005, syncSessionKeyResp.getMsg());
            }
            // The server's proof uses a different derived key, SM3(clientKey plus 0x01), over the
            // client's timestamp, so it cannot match the client's own 0x00-keyed tag.
            try {
                //对客户端时间戳进行hmac并与服务器返回值比对
                String hmacKey2 = this.secApi.hashBySm3(DataUtil.combine2Bytes(clientKey, new byte[]{0x01})).get();
                byte[] hmacVal2 = this.secApi.hmacSm3(CodecUtil.hexDecode(hmacKey2), clientTimestamp.getBytes()).get();
                byte[] serverHmacVal = CodecUtil.base64Decode(syncSessionKeyResp.getContent());
                // Arrays.equals compares content and length, so a truncated or altered server tag
                // also fails.
                if (!Arrays.equals(hmacVal2, serverHmacVal)) {
                    throw new SzcaSdkException(50006, "与服务器同步失败");
                }
            } catch (Exception e) {
                // Decoding errors, library failures and the mismatch above all come out as the
                // same 50006.
                throw new SzcaSdkException(50006, "与服务器同步失败");
            }
            //将会话密钥存入本地
            saveSessionKey(clientKey);
            // True is returned only after the session key has been written to the cache.
            return true;
        });
    }

    /**
     * 向服务器获取随机数
     *
     * @param account 账号
     * @return 返回生成的随机数
     */
    public Future<byte[]> getRandom(String account) {
        // The session key is read before the network call, so a device that has not run sync fails
        // with 50007 and never contacts the server.
        return submitTask(() -> {
            //从缓存中获取会话密钥
            byte[] sessionKey = getSessionKey();
            //获取随机数密文并解密
            GenRandomResp resp = pwdApi.genRandom(pwdConfig.getUrl(), account, pwdConfig.getDeviceId(), 30);
            // Server failures use 50008, the same code genBigRandom uses.
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50008, resp.getMsg());
            }

            try {
                // The server returns the random base64 encoded and encrypted under the session
                // key; any decode or decryption error, including one caused by a stale key from an
                // earlier sync, becomes 20005.
                byte[] random = secApi.ecbDecrypt(sessionKey, CodecUtil.base64Decode(resp.getRandom()), true).get();
                return random;
            } catch (Exception e) {
                throw new SzcaSdkException(20005, "解密失败");
            }
        });
    }

    /**
     * 验证口令
     *
     * @param account  账号
     * @param password 口令
     * @param deviceId 设备ID
     */
    public Future<Boolean> login(String account, String password, String deviceId) {
        // The random is fetched with the configured device id, while the login request itself
        // carries the deviceId argument.
        return submitTask(() -> {
            //生成token
            byte[] token = generateToken(account, password);
            // The token is an HMAC-SM3 over the server random, keyed by the SM3 digest of the
            // password, and is sent base64 encoded.
            PwdResp resp = pwdApi.login(pwdConfig.getUrl(), account, CodecUtil.base64Encode(token), deviceId);
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50003, resp.getMsg());
            }
            return true;
        });
    }

    /**
     * 重置口令
     *
     * @param account  账号
     * @param oldPwd   原口令
     * @param newPwd   新口令
     * @param authCode 验证码
     */
    public Future<Boolean> resetPwd(String account, String oldPwd, String newPwd, String authCode) {
        return submitTask(() -> {
            //生成token
            byte[] token = generateToken(account, oldPwd);

            // The new password's SM3 digest is sent encrypted under the old password's SM3 digest,
            // next to a token built from the old password.
            byte[] newPwdSm3 = CodecUtil.hexDecode(secApi.hashBySm3(newPwd.getBytes()).get());
            byte[] pwdCipher = ecbEncryptBySm3Result(CodecUtil.hexDecode(secApi.hashBySm3(oldPwd.getBytes()).get()), newPwdSm3);
            PwdResp resp = pwdApi.resetPwd(pwdConfig.getUrl(), account, CodecUtil.base64Encode(token), authCode, CodecUtil.base64Encode(pwdCipher));
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50003, resp.getMsg());
            }
            return true;
        });
    }

    /**
     * 识别和校验身份证
     *
     * @param account   账号
     * @param idCardImg 身份证照片
     * @param photoType 照片面类型
     */
    public Future<Boolean> recognizeAndValidateIdCard(String account, byte[] idCardImg, PhotoType photoType) {
        // Recognition and validation run in order inside one task and each is waited on;
        // validation only runs if recognition returned without an exception.
        return submitTask(() -> {
            //识别身份证
            IdCardInfo idCardInfo = recognizeIdCard(account, idCardImg, photoType).get();
            //校验身份证
            return validateIdCard(account, idCardInfo.getName(), idCardInfo.getNumber()).get();
        });
    }

    /**
     * 识别身份证
     *
     * @param account   账号
     * @param idCardImg 身份证照片
     * @param photoType 照片面类型
     */
    public Future<IdCardInfo> recognizeIdCard(String account, byte[] idCardImg, PhotoType photoType) {
        return submitTask(() -> {
            // The raw image bytes are sent base64 encoded, along with the photoType's type value
            // that picks the card side.
            IdCardRecogResp idCardRecogResp = pwdApi.recognizeIdCard(pwdConfig.getUrl(), account, CodecUtil.base64Encode(idCardImg), photoType.getType());
            if (idCardRecogResp.getErrorCode() != 0) {
                throw new SzcaSdkException(50010, idCardRecogResp.getMsg());
            }
            return idCardRecogResp.toIdCardInfo();
        });
    }

    /**
     * 校验身份证
     *
     * @param account  账号
     * @param name     姓名
     * @param idNumber 身份证号
     */
    public Future<Boolean> validateIdCard(String account, String name, String idNumber) {
        return submitTask(() -> {
            //校验身份证
            PwdResp resp = pwdApi.validateIdCard(pwdConfig.getUrl(), account, name, idNumber);
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50011, resp.getMsg());
            }
            return true;
        });
    }

    /**
     * 生成活体检测请求
     *
     * @param account 账号
     */
    public Future<LiveDetectionReq> genLiveDetectionReq(String account) {
        return submitTask(() -> {
            //向服务器请求随机数
            GetRandom4LiveDetectionResp resp = pwdApi.getRandom4LiveDetection(pwdConfig.getUrl(), account);
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50012, resp.getMsg());
            }
            //生成活体检测请求
            LiveDetectionReq liveDetectionReq = new LiveDetectionReq();
            // Random and business number are copied from the server's reply into a
            // LiveDetectionReq for the face-detection step.
            liveDetectionReq.setRandom(resp.getRandomNumber());
            liveDetectionReq.setBizNo(resp.getBizNumber());
            return liveDetectionReq;
        });
    }

    /**
     * 生成大随机数
     *
     * @return 大随机数(base64)
     */
    public Future<String> genBigRandom() {
        return submitTask(() -> {
            //向服务器请求随机数
            GenRandomResp resp = pwdApi.getRandom(pwdConfig.getUrl());
            // Unlike getRandom, this needs no session key, and the random is returned exactly as
            // the server's base64 string, without decoding or decryption.
            if (resp.getErrorCode() != 0) {
                throw new SzcaSdkException(50008, resp.getMsg());
            }
            return resp.getRandom();
        });
    }

    /**
     * 进行人脸活体检测并校验结果
     *
     * @param account 账号
     * @param details 请求
     * @param token   令牌
     * @param certId  证件号
     * @param name    姓名
     * @return 认证结果
     */
    public Future<AuthenticationResult> detectLive(String account, byte[] details, String token, String certId, String name) {
        // The liveness id returned by faceApi is passed to the server for checking, and the user
        // id and signature from the server's reply make up the result.
        return submitTask(() -> {
            //进行人脸活体检测
            String livenessId = faceApi.detectLive(details, token, certId, name);
            //提交活体检测请求并获取服务器返回结果
            CheckLiveDetectionResultResp resultResp = pwdApi.checkLiveDetectionResult(pwdConfig.getUrl(), account, livenessId);
            if (resultResp.getErrorCode() != 0) {
                throw new SzcaSdkException(50012, resultResp.getMsg());
            }
            //生成认证结果
            AuthenticationResult result = new AuthenticationResult();
            result.setAccount(resultResp.getUserId());
            result.setSig(resultResp.getSig());
            return result;
        });
    }

    /**
     * 保存并覆盖会话密钥
     */
    private void saveSessionKey(byte[] sessionKey) {
        // The cache key is the device id followed by "session_key", for example "abc" becomes
        // "abcsession_key", so each device id keeps one key and every sync replaces it.
        putCache(pwdConfig.getDeviceId() + "session_key", CodecUtil.base64Encode(sessionKey));
    }

    /**
     * 获取会话密钥
     *
     * @throws SzcaSdkException
     */
    private byte[] getSessionKey() throws SzcaSdkException {
        String base64SessionKey = getCache(pwdConfig.getDeviceId() + "session_key");
        // An empty cache entry is treated as no session key, giving 50007.
        if (StringUtil.isEmpty(base64SessionKey)) {
            throw new SzcaSdkException(50007, "会话密钥不存在");
        }
        return CodecUtil.base64Decode(base64SessionKey);
    }

    /**
     * 生成口令的sm3杂凑后的base64
     *
     * @throws ExecutionException
     * @throws InterruptedException
     */
    private String genPwdSm3B64(String pwd) throws ExecutionException, InterruptedException {
        // SM3 gives a 64-character hex digest, which decodes to 32 bytes and then encodes to a
        // 44-character base64 string.
        byte[] pwdSm3 = CodecUtil.hexDecode(secApi.hashBySm3(pwd.getBytes()).get());
        return CodecUtil.base64Encode(pwdSm3);
    }

    /**
     * 生成token
     *
     * @throws SzcaSdkException
     */
    private byte[] generateToken(String account, String pwd) throws SzcaSdkException {
        // getRandom runs as its own submitted task, and this method waits on it.
        try {
            //获取随机数
            byte[] random = getRandom(account).get();
            //生成口令的sm3杂凑数
            byte[] pwdSm3 = CodecUtil.hexDecode(secApi.hashBySm3(pwd.getBytes()).get());
            //生成token
            byte[] token = secApi.hmacSm3(pwdSm3, random).get();
            return token;
        } catch (Exception e) {
            // Every failure here is rewrapped as 50009, including 50007 from a missing session key
            // and 50008 from the server, with the original message appended.
            throw new SzcaSdkException(50009, "生成token失败, " + e.getMessage());
        }
    }

    /**
     * 按sm3杂凑结构把数据分两段进行ECB加密
     *
     * @throws ExecutionException
     * @throws InterruptedException
     */
    private byte[] ecbEncryptBySm3Result(byte[] hashData, byte[] data) throws ExecutionException, InterruptedException {
        // Both arrays are cut by DataUtil.splitByte. Only the first two pieces of each are used,
        // with piece i of the key hash encrypting piece i of the data, and the two ciphertexts are
        // joined in order.
        List<byte[]> hashByteList = DataUtil.splitByte(hashData);
        List<byte[]> pwdByteList = DataUtil.splitByte(data);
        byte[] cipherData1 = secApi.ecbEncrypt(hashByteList.get(0), pwdByteList.get(0), true).get();
        byte[] cipherData2 = secApi.ecbEncrypt(hashByteList.get(1), pwdByteList.get(1), true).get();
        byte[] pwdCipher = DataUtil.combine2Bytes(cipherData1, cipherData2);
        return pwdCipher;
    }

}
