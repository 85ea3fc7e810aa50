/*
 * Wraps server endpoints for certificate issuance, revocation and renewal, and for two-party
 * (synergy) public-key setup, signing and decryption. Every method appends a fixed path to the
 * caller's base url and fills a HashMap of string fields. Each map always includes userId. The map
 * goes to the inherited doPost, which posts it and parses the JSON reply into the method's
 * response type. Validity is taken in years and sent in days via CERT_VALIDITY_UNIT. Transport
 * failures surface as SzcaSdkException 10004 with the method's error text, and malformed JSON as
 * 10008.
 */
package com.telmelin.mobile.ss.api.platform;

import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.dss.DssResp;
import com.telmelin.mobile.ss.model.dss.GenCertReq;
import com.telmelin.mobile.ss.model.dss.GenCertResp;
import com.telmelin.mobile.ss.model.dss.GenDoubleCertReq;
import com.telmelin.mobile.ss.model.dss.GenDoubleCertResp;
import com.telmelin.mobile.ss.model.dss.RenewCertResp;
import com.telmelin.mobile.ss.model.dss.SynergyDecryptResp;
import com.telmelin.mobile.ss.model.dss.SynergyRenewPubKey2Resp;
import com.telmelin.mobile.ss.model.dss.SynergyRenewPubKeyResp;
import com.telmelin.mobile.ss.model.dss.SynergySign2Resp;
import com.telmelin.mobile.ss.model.dss.SynergySignResp;
import com.telmelin.mobile.ss.model.dss.SynergySyncPubKey2Resp;
import com.telmelin.mobile.ss.model.dss.SynergySyncPubKeyResp;

import java.util.HashMap;
import java.util.Map;

public class DssApi extends PlatformApi {

    /**
     * Days per validity year. The conversion is a plain multiplication with no leap-day
     * adjustment, so 3 years is sent as "1095".
     */
    private static final int CERT_VALIDITY_UNIT = 365;

    /**
     *  协同算法-参与方参数初始化
     */
    public SynergySyncPubKeyResp synergySyncPubKey(
            String url,
            String appPublicKey,
            String userId
    ) throws SzcaSdkException {
        // The parameter is reassigned with the endpoint path, so url must be the bare server base.
        // A base ending in a slash would produce a doubled slash before "api".
        url += "/api/synergySyncPublicKey";

        Map<String, String> params = new HashMap<>();
        params.put("appPublicKey", appPublicKey);
        params.put("userId", userId);

        return doPost(url, params, SynergySyncPubKeyResp.class, "synergySyncPubKey失败");
    }

    /**
     * 协同算法-参与方参数初始化（顺序调用）
     */
    public SynergySyncPubKey2Resp synergySyncPubKey2(
            String url,
            String certName,
            String synergyR,
            String requestData,
            String userId
    ) throws SzcaSdkException {
        url += "/api/synergySyncPublicKey2";

        Map<String, String> params = new HashMap<>();
        params.put("certName", certName);
        params.put("synergyR", synergyR);
        params.put("requestData", requestData);
        params.put("userId", userId);

        return doPost(url, params, SynergySyncPubKey2Resp.class, "synergySyncPubKey2失败");
    }

    /**
     * 申请证书
     */
    public GenCertResp genCert(
            String url,
            GenCertReq genCertReq,
            String userId
    ) throws SzcaSdkException {
        url += "/api/genCert";

        Map<String, String> params = new HashMap<>();
        params.put("certName", genCertReq.getCertName());
        params.put("p10Request", genCertReq.getP10Request());
        // The key algorithm is always SM2 and force is always "true", whatever the request object
        // holds.
        params.put("asymAlgo", "SM2");
        // Years are multiplied before conversion to text. For example, getCertValidityYear() of 2
        // gives 2 × 365 = 730, sent as "730"; a value of 0 sends "0".
        params.put("certValidate", String.valueOf(genCertReq.getCertValidityYear() * CERT_VALIDITY_UNIT));
        params.put("name", genCertReq.getName());
        params.put("idType", genCertReq.getIdType());
        params.put("idNo", genCertReq.getIdNo());
        params.put("address", genCertReq.getAddress());
        params.put("force", "true");

        // requestType is sent as given. Only the exact, case-sensitive value "organ" adds the
        // three agent fields. Any other value, including null, sends none of them, rather than
        // sending empty ones.
        String requestType = genCertReq.getRequestType();
        params.put("requestType", requestType);
        if ("organ".equals(requestType)) { // 机构证书需要传经办人信息
            params.put("agentName", genCertReq.getAgentName());
            params.put("agentIdType", genCertReq.getAgentIdType());
            params.put("agentIdNo", genCertReq.getAgentIdNo());
        }

        params.put("userId", userId);

        return doPost(url, params, GenCertResp.class, "genCert失败");
    }

    /**
     * 申请双证书
     */
    public GenDoubleCertResp genDoubleCert(
            String url,
            GenDoubleCertReq genDoubleCertReq,
            String userId
    ) throws SzcaSdkException {
        // Mirrors genCert, but sends signP10Request and encP10Request in place of the single
        // p10Request. The fixed fields, the days conversion and the organ rule are the same.
        url += "/api/genDoubleCert";

        Map<String, String> params = new HashMap<>();
        params.put("certName", genDoubleCertReq.getCertName());
        params.put("signP10Request", genDoubleCertReq.getSignP10Request());
        params.put("encP10Request", genDoubleCertReq.getEncP10Request());
        params.put("asymAlgo", "SM2");
        params.put("certValidate", String.valueOf(genDoubleCertReq.getCertValidityYear() * CERT_VALIDITY_UNIT));
        params.put("name", genDoubleCertReq.getName());
        params.put("idType", genDoubleCertReq.getIdType());
        params.put("idNo", genDoubleCertReq.getIdNo());
        params.put("address", genDoubleCertReq.getAddress());
        params.put("force", "true");
        String requestType = genDoubleCertReq.getRequestType();
        params.put("requestType", requestType);
        if ("organ".equals(requestType)) { // 机构证书需要传经办人信息
            params.put("agentName", genDoubleCertReq.getAgentName());
            params.put("agentIdType", genDoubleCertReq.getAgentIdType());
            params.put("agentIdNo", genDoubleCertReq.getAgentIdNo());
        }
        params.put("userId", userId);

        return doPost(url, params, GenDoubleCertResp.class, "genDoubleCert失败");
    }

    /**
     *  注销证书
     */
    public DssResp revokeCert(String url, String certName, String userId) throws SzcaSdkException {
        // Only certName and userId identify the certificate. The reply is parsed into the generic
        // DssResp rather than a dedicated type.
        url += "/api/revokeCert";

        Map<String, String> params = new HashMap<>();
        params.put("certName", certName);
        params.put("userId", userId);

        return doPost(url, params, DssResp.class, "revokeCert失败");
    }

    /**
     * 协同算法-参与方计算数字签名
     */
    public SynergySignResp synergySign(
            String url,
            String certName,
            String synergyR,
            String synergyRR,
            String appPublickeyCheckSum,
            String userId
    ) throws SzcaSdkException {
        // Sends certName with both synergyR and synergyRR plus the checksum. synergySign2 carries
        // none of these and is keyed by synergyId instead.
        url += "/api/synergyDoSign";

        Map<String, String> map = new HashMap<>();
        map.put("certName", certName);
        map.put("synergyR", synergyR);
        map.put("synergyRR", synergyRR);
        map.put("appPublickeyCheckSum", appPublickeyCheckSum);
        map.put("userId", userId);

        return doPost(url, map, SynergySignResp.class, "synergySign失败");
    }

    /**
     * 协同算法-参与方计算数字签名（顺序调用）
     */
    public SynergySign2Resp synergySign2(
            String url,
            String synergyId,
            String synergyS,
            String delta,
            String userId
    ) throws SzcaSdkException {
        // The second signing step sends synergyS and delta under a synergyId, with no certName.
        url += "/api/synergyDoSign2";

        Map<String, String> map = new HashMap<>();
        map.put("synergyId", synergyId);
        map.put("synergyS", synergyS);
        map.put("delta", delta);
        map.put("userId", userId);

        return doPost(url, map, SynergySign2Resp.class, "synergySign2失败");
    }

    /**
     * 更新公钥信息(旧证书更新)
     */
    public SynergyRenewPubKeyResp synergyRenewPubKey(
            String url,
            String certName,
            String oldCertSN,
            String appPublicKey,
            String synergyR,
            String synergyRR,
            String userId
    ) throws SzcaSdkException {
        // Sends the old certificate's serial, oldCertSN, together with a new appPublicKey and the
        // synergyR and synergyRR values, all under the same certName.
        url += "/api/synergyRenewPublicKey";

        Map<String, String> params = new HashMap<>();
        params.put("certName", certName);
        params.put("oldCertSN", oldCertSN);
        params.put("appPublicKey", appPublicKey);
        params.put("synergyR", synergyR);
        params.put("synergyRR", synergyRR);
        params.put("userId", userId);

        return doPost(url, params, SynergyRenewPubKeyResp.class, "synergyRenewPubKey失败");
    }

    /**
     * 更新公钥信息(旧证书更新)（顺序调用）
     */
    public SynergyRenewPubKey2Resp synergyRenewPubKey2(
            String url,
            String certName,
            String requestData,
            String synergyR,
            String synergyS,
            String userId
    ) throws SzcaSdkException {
        // The second renewal step carries requestData with synergyR and synergyS but no public key
        // or old serial.
        url += "/api/synergyRenewPublicKey2";

        Map<String, String> params = new HashMap<>();
        params.put("certName", certName);
        params.put("requestData", requestData);
        params.put("synergyR", synergyR);
        params.put("synergyS", synergyS);
        params.put("userId", userId);

        return doPost(url, params, SynergyRenewPubKey2Resp.class, "synergyRenewPubKey2失败");
    }

    /**
     * 重新申请证书
     */
    public RenewCertResp renewCert(
            String url,
            String certName,
            String p10Request,
            String srcData,
            String signedData,
            int certValidityYear,
            String userId
    ) throws SzcaSdkException {
        url += "/api/renewCert";

        Map<String, String> params = new HashMap<>();
        // The hash algorithm is always SM3. srcData and signedData travel alongside the new
        // p10Request, and certValidityYear is converted to days as in genCert, so 1 year is sent
        // as "365".
        params.put("hashAlgo", "SM3");
        params.put("certName", certName);
        params.put("p10Request", p10Request);
        params.put("certValidate", String.valueOf(certValidityYear * CERT_VALIDITY_UNIT));
        params.put("srcData", srcData);
        params.put("signedData", signedData);
        params.put("userId", userId);

        return doPost(url, params, RenewCertResp.class, "renewCert失败");
    }

    /**
     * 数据解密
     */
    public SynergyDecryptResp synergyDecrypt(String url, String certName, String synergyT1, String synergyT2, String delta, String userId) throws SzcaSdkException {
        // Sends both synergyT1 and synergyT2 plus delta for the named certificate, and returns
        // whatever SynergyDecryptResp parses from the reply.
        url += "/api/synergyDoDecrypt";

        Map<String, String> params = new HashMap<>();
        params.put("certName", certName);
        params.put("synergyT1", synergyT1);
        params.put("synergyT2", synergyT2);
        params.put("delta", delta);
        params.put("userId", userId);

        return doPost(url, params, SynergyDecryptResp.class, "synergyDecrypt失败");
    }
}
