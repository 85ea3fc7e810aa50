/*
 * Calls a password and identity service whose endpoints all sit under BASE_PATH, appended to the
 * caller's base url. Each method builds a HashMap of string fields, posts it through the inherited
 * doPost and parses the JSON reply into its response class. getRandom is the one exception: it
 * uses doGet with no parameters. The error text handed along names the operation, and failures
 * surface as SzcaSdkException 10004 or 10008.
 */
package com.telmelin.mobile.ss.api.platform;

import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.pwd.CheckLiveDetectionResultResp;
import com.telmelin.mobile.ss.model.pwd.GenRandomResp;
import com.telmelin.mobile.ss.model.pwd.GetRandom4LiveDetectionResp;
import com.telmelin.mobile.ss.model.pwd.IdCardRecogResp;
import com.telmelin.mobile.ss.model.pwd.PwdResp;
import com.telmelin.mobile.ss.model.pwd.SyncServerCertResp;
import com.telmelin.mobile.ss.model.pwd.SyncSessionKeyResp;

import java.util.HashMap;
import java.util.Map;

public class PwdApi extends PlatformApi {

    /**
     * Inserted between the base url and each endpoint, so a base of "host" yields
     * "host/gm-pw-api/sendMessageAuthCode". The base must carry no trailing slash.
     */
    private static final String BASE_PATH = "/gm-pw-api";

    public PwdResp sendAuthCode(String url, String phoneNumber) throws SzcaSdkException {
        url += BASE_PATH + "/sendMessageAuthCode";

        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);

        return doPost(url, params, PwdResp.class, "sendAuthCode失败");
    }

    public PwdResp registerAdmin(String url, String userId, String userNameEncrypt,
                                                              String phoneNumber, String authCode) throws SzcaSdkException {
        url += BASE_PATH + "/userRegister";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The userNameEncrypt argument is sent under the password field.
        params.put("password", userNameEncrypt);
        // registerAdmin and registerUser post to the same endpoint. They differ in userType, which
        // is "system" here and "common" there, and only registerUser sends creator.
        params.put("userType", "system");
        params.put("phoneNumber", phoneNumber);
        params.put("authCode", authCode);

        // The error text reads registerSystemUser, not the method name.
        return doPost(url, params, PwdResp.class, "registerSystemUser失败");
    }

    public PwdResp registerUser(String url, String userId, String userNameEncrypt, String mobile,
                                                             String authCode, String creator) throws SzcaSdkException {
        url += BASE_PATH + "/userRegister";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("password", userNameEncrypt);
        params.put("userType", "common");
        params.put("phoneNumber", mobile);
        params.put("authCode", authCode);
        params.put("creator", creator);

        return doPost(url, params, PwdResp.class, "registerUser失败");
    }

    public SyncSessionKeyResp syncSessionKey(String url, String key, String content, String deviceUuid) throws SzcaSdkException {
        url += BASE_PATH + "/syncSessionKey";

        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("content", content);
        params.put("deviceUuid", deviceUuid);

        return doPost(url, params, SyncSessionKeyResp.class, "syncSessionKey失败");
    }

    public GenRandomResp genRandom(String url, String userId, String key, int randomNumSize) throws SzcaSdkException {
        url += BASE_PATH + "/genRandom";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The key argument is sent as deviceUuid. randomNumSize goes out as its decimal string
        // under randomKeySize, so 32 becomes "32".
        params.put("deviceUuid", key);
        params.put("randomKeySize", ""+randomNumSize);

        return doPost(url, params, GenRandomResp.class, "genRandom失败");
    }

    public PwdResp login(String url, String userId, String token, String code) throws SzcaSdkException {
        url += BASE_PATH + "/userLogin";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        // The code argument is sent under authCode.
        params.put("authCode", code);

        return doPost(url, params, PwdResp.class, "login失败");
    }

    public PwdResp resetPwd(String url, String userId, String token, String authCode, String password) throws SzcaSdkException {
        url += BASE_PATH + "/resetPassword";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        params.put("authCode", authCode);
        params.put("password", password);

        return doPost(url, params, PwdResp.class, "resetPwd失败");
    }

    public SyncServerCertResp syncServerCert(String url, String key, String content) throws SzcaSdkException {
        url += BASE_PATH + "/syncServerCert";

        Map<String, String> params = new HashMap<>();

        // Fields are mapped by position, not by name: key is sent as appTimeStamp and content as
        // deviceUuid.
        params.put("appTimeStamp", key);
        params.put("deviceUuid", content);

        return doPost(url, params, SyncServerCertResp.class, "syncServerCert失败");
    }

    public IdCardRecogResp recognizeIdCard(String url, String uuid, String base64, String type) throws SzcaSdkException {
        url += BASE_PATH + "/idCardRecog";

        Map<String, String> params = new HashMap<>();

        // uuid is sent as userId. The base64 text and the type are forwarded unchanged as photo
        // and photoType.
        params.put("userId", uuid);
        params.put("photo", base64);
        params.put("photoType", type);

        return doPost(url, params, IdCardRecogResp.class, "recognizeIdCard失败");
    }

    public PwdResp validateIdCard(String url, String userId, String idCardXM, String sfzhm) throws SzcaSdkException {
        url += BASE_PATH + "/validateUserIdCard";

        Map<String, String> params = new HashMap<>();

        params.put("userId", userId);
        // idCardXM is sent as name and sfzhm as idcardNumber.
        params.put("name", idCardXM);
        params.put("idcardNumber", sfzhm);

        return doPost(url, params, PwdResp.class, "validateIdCard失败");
    }

    public GetRandom4LiveDetectionResp getRandom4LiveDetection(String url, String userId) throws SzcaSdkException {
        url += BASE_PATH + "/getAuthServerRandomNumber";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);

        return doPost(url, params, GetRandom4LiveDetectionResp.class, "getRandom4LiveDetection失败");
    }

    public CheckLiveDetectionResultResp checkLiveDetectionResult(String url, String userId, String msg) throws SzcaSdkException {
        url += BASE_PATH + "/validateVideoRecogResult";

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // msg is forwarded unchanged as recogResult.
        params.put("recogResult", msg);

        return doPost(url, params, CheckLiveDetectionResultResp.class, "checkLiveDetectionResult失败");
    }

    public GenRandomResp getRandom(String url) throws SzcaSdkException {
        url += BASE_PATH + "/produceRandom";
        // This is the only GET here. It takes no parameters, and its reply is parsed into the same
        // GenRandomResp that genRandom uses.
        return doGet(url, GenRandomResp.class, "getRandom失败");
    }

}
