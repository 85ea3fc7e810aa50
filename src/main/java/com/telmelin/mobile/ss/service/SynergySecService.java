/*
 * Enrolls, renews, revokes and uses a certificate whose private key is split between this device
 * and the remote DSS service: each operation is a chain of local secApi computations and dssApi
 * calls run as one submitTask job. Request and renewal make a local key, join it with the server's
 * share, build a certificate request both sides sign, then store the server key, local keys and
 * issued certificate by usage. Signing and decryption need the certificate name cached under
 * "cert_name" by a successful request, plus the stored SIGN key and, for signing, the server
 * public key. Any non-zero server errorCode becomes a SzcaSdkException with a step-specific code,
 * except in revocation.
 */
package com.telmelin.mobile.ss.service;

import android.content.Context;

import com.telmelin.mobile.ss.api.platform.DssApi;
import com.telmelin.mobile.ss.api.sec.SynergySecApi;
import com.telmelin.mobile.ss.model.SecConfig;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;
import com.telmelin.mobile.ss.model.dss.DssCertIOwner;
import com.telmelin.mobile.ss.model.dss.DssOrganCertReq;
import com.telmelin.mobile.ss.model.dss.DssResp;
import com.telmelin.mobile.ss.model.dss.DssPersonCertReq;
import com.telmelin.mobile.ss.model.dss.GenCertReq;
import com.telmelin.mobile.ss.model.dss.GenCertResp;
import com.telmelin.mobile.ss.model.dss.GenDoubleCertReq;
import com.telmelin.mobile.ss.model.dss.GenDoubleCertResp;
import com.telmelin.mobile.ss.model.dss.RenewCertResp;
import com.telmelin.mobile.ss.model.dss.SynergyDecryptPack;
import com.telmelin.mobile.ss.model.dss.SynergyDecryptResp;
import com.telmelin.mobile.ss.model.dss.SynergyRenewPubKey2Resp;
import com.telmelin.mobile.ss.model.dss.SynergyRenewPubKeyResp;
import com.telmelin.mobile.ss.model.dss.SynergySign2Resp;
import com.telmelin.mobile.ss.model.dss.SynergySignResp;
import com.telmelin.mobile.ss.model.dss.SynergySyncPubKey2Resp;
import com.telmelin.mobile.ss.model.dss.SynergySyncPubKeyResp;
import com.telmelin.mobile.ss.util.CodecUtil;
import com.telmelin.mobile.ss.util.DataUtil;
import cn.telmelin.cert.bss.util.StringUtil;

import java.util.concurrent.Future;

/**
 * secConfig (key size, account) and the cache, storage, gson and submitTask helpers used below are
 * inherited from BaseSecService.
 */
public class SynergySecService extends BaseSecService {
    /**
     * Local co-signing primitives; each returns a Future that the tasks below block on with get(),
     * so every step runs in order inside one submitted task.
     */
    private SynergySecApi secApi = new SynergySecApi();
    /**
     * Remote DSS endpoints, called synchronously inside the tasks; each response carries an
     * errorCode where 0 means success.
     */
    private DssApi dssApi = new DssApi();


    public SynergySecService(Context context, SecConfig config) {
        super(context, config);
    }

    /**
     * 个人用户申请证书
     *
     * @param token    token
     * @param certReq  申请实体
     * @param isDouble 是否为双证书，true为双证书，false为单证书
     * @return 申请结果，true为成功，false为失败
     */
    public Future<Boolean> requestCert(String token, DssPersonCertReq certReq, boolean isDouble) {
        // The double request is a subclass of GenCertReq, so the shared fields can be filled once
        // and the cast below is safe.
        GenCertReq genCertReq;
        if (isDouble) {
            genCertReq = new GenDoubleCertReq();
        } else {
            genCertReq = new GenCertReq();
        }
        // Marks the request as a personal one; the organisation overload sets the agent fields
        // instead of the holder's id and address.
        genCertReq.setRequestType(DssCertIOwner.PERSON.getType());
        genCertReq.setCertValidityYear(certReq.getValidityYear());
        genCertReq.setName(certReq.getName());
        genCertReq.setIdType(certReq.getIdType().getType());
        genCertReq.setIdNo(certReq.getIdNo());
        genCertReq.setAddress(certReq.getAddress());
        // Both branches do their network work later, inside the task that submitTask runs; this
        // overload only builds the request.
        if (isDouble) {
            return requestDoubleCert(token, (GenDoubleCertReq) genCertReq);
        } else {
            return requestCert(token, genCertReq);
        }
    }

    /**
     * 企业用户申请证书
     *
     * @param token    token
     * @param certReq  申请实体
     * @param isDouble 是否为双证书，true为双证书，false为单证书
     * @return 申请结果，true为成功，false为失败
     */
    public Future<Boolean> requestCert(String token, DssOrganCertReq certReq, boolean isDouble) {
        GenCertReq genCertReq;
        if (isDouble) {
            genCertReq = new GenDoubleCertReq();
        } else {
            genCertReq = new GenCertReq();
        }
        genCertReq.setRequestType(DssCertIOwner.ORGAN.getType());
        genCertReq.setCertValidityYear(certReq.getValidityYear());
        genCertReq.setName(certReq.getName());
        // The agent's id type is mapped to its wire value with getType(), as the person overload
        // does with the holder's id type.
        genCertReq.setAgentIdType(certReq.getAgentIdType().getType());
        genCertReq.setAgentIdNo(certReq.getAgentIdNo());
        genCertReq.setAgentName(certReq.getAgentName());
        if (isDouble) {
            return requestDoubleCert(token, (GenDoubleCertReq) genCertReq);
        } else {
            return requestCert(token, genCertReq);
        }
    }

    /**
     * Single-certificate enrolment in three server rounds (synergySyncPubKey, synergySyncPubKey2,
     * genCert) with failure codes 40005, 40006 and 40007. The Future yields true only if all four
     * local saves succeed.
     */
    private Future<Boolean> requestCert(String token, GenCertReq certReq) {
        return submitTask(() -> {
            // The key size comes from config; the base64 private key is decoded once, and the same
            // bytes sign the request and are stored at the end.
            String priKeyBase64 = secApi.generatePriKey(secConfig.getSynergyKeySize()).get();
            byte[] priKey = CodecUtil.base64Decode(priKeyBase64);
            String pubKeyBase64 = secApi.getPubKeyFromPriKey(priKey).get();
            // synergySyncPubKey
            SynergySyncPubKeyResp res = dssApi.synergySyncPubKey(token, pubKeyBase64, secConfig.getAccount());
            // Round 1 sends only the locally derived public key; the reply supplies the
            // certificate name, the server's public-key share and its R value, all needed by the
            // later steps.
            if (res.getErrorCode() != 0) {
                throw new SzcaSdkException(40005, res.getMsg());
            }
            String certName = res.getCertName();
            String serverPubKeyBase64 = res.getSubPublicKey();
            byte[] serverPubKey = CodecUtil.base64Decode(serverPubKeyBase64);
            // The joint public key is derived from the server share and the local private key; it,
            // not the key sent in round 1, goes into the certificate request and storage.
            byte[] pubKey = secApi.genPublicKey(serverPubKey, priKey).get();
            // The CN is the account with the current millisecond time appended, so an account "u1"
            // at time 1000 gets CN "u11000". The same subject string must be reused when merging
            // the signature below.
            String subject = String.format("/CN=%s/L=Guangzhou/ST=Guangdong/O=www.ca-vendor.example/C=CN/", secConfig.getAccount() + System.currentTimeMillis());
            byte[] certReqInfo = secApi.makeCertReqInfo(pubKey, subject).get();
            byte[] certReqA = secApi.genCertRequest(certReqInfo, priKey).get();
            // ka1 is a fresh random value used only for this request. genR combines it with the
            // request info and the server's R, and genRPi makes the local partial value sent in
            // round 2.
            byte[] ka1 = secApi.genKa().get();
            byte[] synergyR = secApi.genR(pubKey, ka1, certReqInfo, res.getSynergyR()).get();
            byte[] synergyRPi = secApi.genRPi(priKey, ka1, synergyR).get();
            // synergySyncPubKey2
            SynergySyncPubKey2Resp res2 = dssApi.synergySyncPubKey2(token, certName, CodecUtil.base64Encode(synergyRPi), CodecUtil.base64Encode(certReqA), secConfig.getAccount());
            // Round 2 sends the local partial value and a request signed only by the local key;
            // the server answers with its share T.
            if (res2.getErrorCode() != 0) {
                throw new SzcaSdkException(40006, res2.getMsg());
            }
            // Merging the server's T with the local R yields the final request, carried as the
            // base64 P10 request with the certificate name in the genCert call.
            byte[] certReqB = secApi.genCertReqWithMergeSign(pubKey, synergyR, subject, res2.getSynergyT()).get();
            certReq.setCertName(certName);
            certReq.setP10Request(CodecUtil.base64Encode(certReqB));
            // genCert 申请证书
            GenCertResp res3 = dssApi.genCert(token, certReq, secConfig.getAccount());
            if (res3.getErrorCode() != 0) {
                throw new SzcaSdkException(40007, res3.getMsg());
            }
            boolean result = false;
            // The name is cached before the saves, so it stays cached even if a later save returns
            // false.
            putCache("cert_name", certName);
            // Saves are chained so the first false skips the rest and the result stays false; data
            // saved before that point is not rolled back.
            if (saveData(serverPubKey, secApi::saveServerPubKey).get()) {
                if (saveDataByUsage(UsageType.SIGN, priKey, secApi::savePriKey).get()) {
                    if (saveDataByUsage(UsageType.SIGN, pubKey, secApi::savePubKey).get()) {
                        byte[] certData = CodecUtil.base64Decode(res3.getCertData());
                        if (saveDataByUsage(UsageType.SIGN, certData, secApi::saveCert).get()) {
                            result = true;
                        }
                    }
                }
            }
            return result;
        });
    }

    /**
     * Same key agreement as the single request, but genDoubleCert also returns an encryption
     * certificate whose private key is wrapped under a session key. Its failure code is 40015
     * instead of 40007.
     */
    private Future<Boolean> requestDoubleCert(String token, GenDoubleCertReq certReq) {
        return submitTask(() -> {
            String signPriKeyBase64 = secApi.generatePriKey(secConfig.getSynergyKeySize()).get();
            byte[] signPriKey = CodecUtil.base64Decode(signPriKeyBase64);
            String signPubKeyBase64 = secApi.getPubKeyFromPriKey(signPriKey).get();
            // synergySyncPubKey
            SynergySyncPubKeyResp res = dssApi.synergySyncPubKey(token, signPubKeyBase64, secConfig.getAccount());
            if (res.getErrorCode() != 0) {
                throw new SzcaSdkException(40005, res.getMsg());
            }
            String certName = res.getCertName();
            String serverPubKeyBase64 = res.getSubPublicKey();
            byte[] serverPubKey = CodecUtil.base64Decode(serverPubKeyBase64);
            byte[] signPubKey = secApi.genPublicKey(serverPubKey, signPriKey).get();
            String subject = String.format("/CN=%s/L=Guangzhou/ST=Guangdong/O=www.ca-vendor.example/C=CN/", secConfig.getAccount() + System.currentTimeMillis());
            byte[] certReqInfo = secApi.makeCertReqInfo(signPubKey, subject).get();
            byte[] certReqA = secApi.genCertRequest(certReqInfo, signPriKey).get();
            byte[] ka1 = secApi.genKa().get();
            byte[] synergyR = secApi.genR(signPubKey, ka1, certReqInfo, res.getSynergyR()).get();
            byte[] synergyRPi = secApi.genRPi(signPriKey, ka1, synergyR).get();
            // synergySyncPubKey2
            SynergySyncPubKey2Resp res2 = dssApi.synergySyncPubKey2(token, certName, CodecUtil.base64Encode(synergyRPi), CodecUtil.base64Encode(certReqA), secConfig.getAccount());
            if (res2.getErrorCode() != 0) {
                throw new SzcaSdkException(40006, res2.getMsg());
            }
            byte[] certReqB = secApi.genCertReqWithMergeSign(signPubKey, synergyR, subject, res2.getSynergyT()).get();
            certReq.setCertName(certName);
            certReq.setSignP10Request(CodecUtil.base64Encode(certReqB));
            // The encryption request field gets the same P10 value as the signing one; no separate
            // encryption key pair is generated locally.
            certReq.setEncP10Request(certReq.getSignP10Request());
            // genDoubleCert 申请双证书
            GenDoubleCertResp res3 = dssApi.genDoubleCert(token, certReq, secConfig.getAccount());
            if (res3.getErrorCode() != 0) {
                throw new SzcaSdkException(40015, res3.getMsg());
            }
            // The session key is decrypted through the private decrypt overload with the new
            // signing key and certificate name passed directly, because neither is cached or
            // stored yet at this point.
            byte[] decSessionKey = decrypt(token, res3.getEncryptedSessionKeyData(), certName, signPriKeyBase64).get();
            byte[] signCert = CodecUtil.base64Decode(res3.getSignCertData());
            byte[] encCert = CodecUtil.base64Decode(res3.getEncCertData());
            byte[] encPubKey = CodecUtil.base64Decode(res3.getEncPublicKeyData());
            // The encryption private key is recovered locally by ECB-decrypting the returned data
            // with that session key.
            byte[] encPriKey = secApi.ecbDecrypt(decSessionKey, CodecUtil.base64Decode(res3.getEncEncryptedPrivateKeyData()), true).get();
            boolean result = false;
            // The saves run in order: the server key, then the three SIGN items, then the three
            // ENC items. A false at any step leaves the earlier items stored and returns false.
            putCache("cert_name", certName);
            if (saveData(serverPubKey, secApi::saveServerPubKey).get()) {
                if (saveDataByUsage(UsageType.SIGN, signPriKey, secApi::savePriKey).get()) {
                    if (saveDataByUsage(UsageType.SIGN, signPubKey, secApi::savePubKey).get()) {
                        if (saveDataByUsage(UsageType.SIGN, signCert, secApi::saveCert).get()) {
                            if (saveDataByUsage(UsageType.ENC, encPriKey, secApi::savePriKey).get()) {
                                if (saveDataByUsage(UsageType.ENC, encPubKey, secApi::savePubKey).get()) {
                                    if (saveDataByUsage(UsageType.ENC, encCert, secApi::saveCert).get()) {
                                        result = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        });
    }

    /**
     * 协同签名
     *
     * @param token   token
     * @param content 待签名数据
     * @return Base64编码的签名值
     */
    public Future<String> synergySign(String token, byte[] content) {
        // Two-round co-signature. The server and this device each contribute a partial value, and
        // mergeSign joins the server's T with the local R into the final signature, returned
        // base64 encoded.
        return submitTask(() -> {
            // Requires a prior successful request. Without a cached name the task throws code
            // 30003 before touching storage or the network.
            String certName = getCache("cert_name");
            if (StringUtil.isEmpty(certName)) {
                throw new SzcaSdkException(30003, "证书不存在");
            }
            byte[] serverPubKey = getData(secApi::getServerPubKey).get();
            String priKeyBase64 = getPriKey(UsageType.SIGN).get();
            byte[] priKey = CodecUtil.base64Decode(priKeyBase64);
            // The checksum of the local key is sent hex encoded, while every other binary value in
            // this call is base64.
            byte[] checkSum = secApi.genPubKeyCheckSum(priKey).get();
            byte[] ka = secApi.genKa().get();
            byte[] signRa = secApi.genSignRa(ka).get();
            // signRa comes from ka alone, and signRra also involves the server public key; the
            // server's reply is checked against them below.
            byte[] signRra = secApi.genSignRra(serverPubKey, ka).get();
            // synergySign
            SynergySignResp res = dssApi.synergySign(token, certName, CodecUtil.base64Encode(signRa), CodecUtil.base64Encode(signRra), CodecUtil.hexEncode(checkSum), secConfig.getAccount());
            if (res.getErrorCode() != 0) {
                throw new SzcaSdkException(40008, res.getMsg());
            }
            byte[] synergyR = CodecUtil.base64Decode(res.getSynergyR());
            byte[] synergyRR = CodecUtil.base64Decode(res.getSynergyRR());
            // The server's R and RR must pass checkRAndRr against the local private key, or the
            // task throws 40009 before anything is signed.
            boolean checkRAndRr = secApi.checkRAndRr(priKey, synergyR, synergyRR).get();
            if (!checkRAndRr) {
                throw new SzcaSdkException(40009, "R值检验失败");
            }
            // genSignRa is called again with the same ka; this value feeds only genSignR, while
            // the original signRa is what was sent and is packed into contentToSign.
            byte[] signRa2 = secApi.genSignRa(ka).get();
            byte[] pubKey = CodecUtil.base64Decode(getPubKey(UsageType.SIGN).get());
            byte[] signR = secApi.genSignR(priKey, pubKey, signRa2, synergyR, content).get();
            byte[] signRPi = secApi.genSPi(priKey, ka, signR).get();
            // Byte order matters: the values are joined as signRa, signRra, R, RR, then the
            // partial value, and signed locally so the second round carries a signature over
            // exactly these bytes.
            byte[] contentToSign = DataUtil.combineAllBytes(signRa, signRra, synergyR, synergyRR, signRPi);
            String sp1 = secApi.signByP1(priKey, contentToSign).get();
            // synergySign2
            SynergySign2Resp res2 = dssApi.synergySign2(token, res.getSynergyId(), CodecUtil.base64Encode(signRPi), sp1, secConfig.getAccount());
            if (res2.getErrorCode() != 0) {
                throw new SzcaSdkException(40010, res2.getMsg());
            }
            // The server's T from round 2 completes the signature; code 40010 covers a failed
            // round 2.
            byte[] signature = secApi.mergeSign(signR, res2.getSynergyT()).get();
            return CodecUtil.base64Encode(signature);
        });
    }

    /**
     * 更新证书
     *
     * @param token token
     * @return 更新结果 true为成功，false为失败
     */
    public Future<Boolean> renewCert(String token) {
        // Replaces the SIGN key pair and certificate. The new request is built as in enrolment,
        // while the current stored key co-signs the account bytes with the server, and both
        // results go to renewCert. Failure codes run 40011–40013, plus 40009 for a failed R check.
        return submitTask(() -> {
            String certName = getCache("cert_name");
            if (StringUtil.isEmpty(certName)) {
                throw new SzcaSdkException(30003, "证书不存在");
            }
            byte[] ka = secApi.genKa().get();
            byte[] signRa = secApi.genSignRa(ka).get();
            byte[] serverPubKey = getData(secApi::getServerPubKey).get();
            byte[] signRra = secApi.genSignRra(serverPubKey, ka).get();
            // The serial number of the currently stored SIGN certificate identifies which
            // certificate the server should renew.
            String certBase64 = getCert(UsageType.SIGN).get();
            byte[] cert = CodecUtil.base64Decode(certBase64);
            String sn = secApi.getSnFromCert(cert).get();
            // A fresh private key is generated, so the stored SIGN key is replaced only after
            // renewCert succeeds and the saves below run.
            String priKeyBase64 = secApi.generatePriKey(secConfig.getSynergyKeySize()).get();
            byte[] priKey = CodecUtil.base64Decode(priKeyBase64);
            String pubKeyBase64 = secApi.getPubKeyFromPriKey(priKey).get();
            // synergyRenewPubKey
            SynergyRenewPubKeyResp res = dssApi.synergyRenewPubKey(token, certName, sn, pubKeyBase64, CodecUtil.base64Encode(signRa), CodecUtil.base64Encode(signRra), secConfig.getAccount());
            if (res.getErrorCode() != 0) {
                throw new SzcaSdkException(40011, res.getMsg());
            }
            byte[] newPubKey = CodecUtil.base64Decode(res.getPublicKey());
            // The new joint public key comes from the server's new share and the new local key, as
            // in enrolment.
            byte[] pubKey = secApi.genPublicKey(newPubKey, priKey).get();
            String subject = String.format("/CN=%s/L=Guangzhou/ST=Guangdong/O=www.ca-vendor.example/C=CN/", secConfig.getAccount() + System.currentTimeMillis());
            byte[] certReqInfo = secApi.makeCertReqInfo(pubKey, subject).get();
            byte[] certReqA = secApi.genCertRequest(certReqInfo, priKey).get();
            certReqInfo = secApi.makeCertReqInfo(pubKey, subject).get();
            // ka1 is a fresh value for the CSR's genR; signRa and signRPi below still derive from
            // the ka whose signRa and signRra went to synergyRenewPubKey.
            byte[] ka1 = secApi.genKa().get();
            byte[] synergyR = secApi.genR(pubKey, ka1, certReqInfo, res.getSyncPublicKeyR()).get();
            // The R value used for the request is also sent in ASN.1 form through bnToAsn1 in the
            // second renewal round.
            byte[] synergyRProcess = secApi.bnToAsn1(synergyR).get();
            byte[] signR = CodecUtil.base64Decode(res.getSignR());
            byte[] signRR = CodecUtil.base64Decode(res.getSignRR());
            // The R check and the account signature use the old stored SIGN key, not the new
            // priKey.
            byte[] signPriKey = CodecUtil.base64Decode(getPriKey(UsageType.SIGN).get());
            boolean checkRAndRr = secApi.checkRAndRr(signPriKey, signR, signRR).get();
            if (!checkRAndRr) {
                throw new SzcaSdkException(40009, "R值检验失败");
            }
            signRa = secApi.genSignRa(ka).get();
            byte[] signPubKey = CodecUtil.base64Decode(getPubKey(UsageType.SIGN).get());
            // The account string's bytes are the content co-signed with the old key; they are sent
            // base64 encoded with the merged signature so the server sees both.
            byte[] accountHash = secConfig.getAccount().getBytes();
            // signR is reassigned here: before this line it held the server's R from round 1,
            // after it the local signing R.
            signR = secApi.genSignR(signPriKey, signPubKey, signRa, signR, accountHash).get();
            byte[] signRPi = secApi.genSPi(signPriKey, ka, signR).get();
            // synergyRenewPubKey2
            SynergyRenewPubKey2Resp res2 = dssApi.synergyRenewPubKey2(token, certName, CodecUtil.base64Encode(certReqA), CodecUtil.base64Encode(synergyRProcess), CodecUtil.base64Encode(signRPi), secConfig.getAccount());
            if (res2.getErrorCode() != 0) {
                throw new SzcaSdkException(40012, res2.getMsg());
            }
            // Two merges use the second reply: signT completes the account signature, and
            // syncPublicKeyT completes the new request, reusing the subject from above.
            byte[] sign = secApi.mergeSign(signR, res2.getSignT()).get();
            certReqInfo = secApi.genCertReqWithMergeSign(pubKey, synergyR, subject, res2.getSyncPublicKeyT()).get();
            // renewCert
            RenewCertResp res3 = dssApi.renewCert(token, certName, CodecUtil.base64Encode(certReqInfo), CodecUtil.base64Encode(accountHash), CodecUtil.base64Encode(sign), 1, secConfig.getAccount());
            // Only after renewCert succeeds are the new server key, key pair and certificate saved
            // over the old SIGN entries. The cached certificate name is left unchanged.
            if (res3.getErrorCode() != 0) {
                throw new SzcaSdkException(40013, res3.getMsg());
            }
            boolean result = false;
            if (saveData(newPubKey, secApi::saveServerPubKey).get()) {
                if (saveDataByUsage(UsageType.SIGN, priKey, secApi::savePriKey).get()) {
                    if (saveDataByUsage(UsageType.SIGN, pubKey, secApi::savePubKey).get()) {
                        byte[] certData = CodecUtil.base64Decode(res3.getCertData());
                        if (saveDataByUsage(UsageType.SIGN, certData, secApi::saveCert).get()) {
                            result = true;
                        }
                    }
                }
            }
            return result;
        });
    }

    /**
     * 吊销证书
     *
     * @param token token
     * @return 吊销结果 true为成功，false为失败
     */
    public Future<Boolean> revokeCert(String token) {
        // A non-zero errorCode returns false instead of throwing, unlike the other operations, and
        // leaves the cache and stored data untouched.
        return submitTask(() -> {
            String certName = getCache("cert_name");
            if (StringUtil.isEmpty(certName)) {
                throw new SzcaSdkException(30003, "证书不存在");
            }
            // revokeCert
            DssResp res = dssApi.revokeCert(token, certName, secConfig.getAccount());
            if (res.getErrorCode() != 0) {
                return false;
            }
            // The cache is cleared first, which is what the isEmpty guards in the other operations
            // look for. Only the SIGN certificate and keys are deleted, and the results of those
            // deletions do not affect the returned true.
            putCache("cert_name", "");
            delDataByUsage(UsageType.SIGN, secApi::deleteCert);
            delDataByUsage(UsageType.SIGN, secApi::deletePubKey);
            delDataByUsage(UsageType.SIGN, secApi::deletePriKey);
            return true;
        });
    }


    /**
     * 协同解密，使用本地签名私钥
     */
    public Future<byte[]> decrypt(String token, String dataBase64) {
        // Public entry point: it reads the cached certificate name and the stored SIGN private
        // key, then delegates. It throws 30003 if no certificate name is cached.
        return submitTask(() -> {
            String certName = getCache("cert_name");
            if (StringUtil.isEmpty(certName)) {
                throw new SzcaSdkException(30003, "证书不存在");
            }
            String signPriKeyBase64 = getPriKey(UsageType.SIGN).get();
            return decrypt(token, dataBase64, certName, signPriKeyBase64).get();
        });
    }

    /**
     * The certificate name and key are parameters so that requestDoubleCert can decrypt before
     * anything is cached or stored. The caller blocks on the Future this returns.
     */
    private Future<byte[]> decrypt(String token, String dataBase64, String certName, String signPriKeyBase64) {
        return submitTask(() -> {
            byte[] priKey = CodecUtil.base64Decode(signPriKeyBase64);
            byte[] data = CodecUtil.base64Decode(dataBase64);
            // packSynergyDecrypt returns JSON that is parsed into values T1, T2, Ka1 and Ka2; the
            // Ka values stay local and are used only in the final step.
            String jsonData = secApi.packSynergyDecrypt(priKey, data).get();
            SynergyDecryptPack pack = gson.fromJson(jsonData, SynergyDecryptPack.class);
            byte[] synergyT1 = CodecUtil.base64Decode(pack.getSynergyT1());
            byte[] synergyT2 = CodecUtil.base64Decode(pack.getSynergyT2());
            // T is T1 and T2 joined into one byte array; the server receives both halves as given
            // and the joined T re-encoded in base64.
            byte[] synergyT = DataUtil.combine2Bytes(synergyT1, synergyT2);
            String synergyTBase64 = CodecUtil.base64Encode(synergyT);
            // synergyDecrypt
            SynergyDecryptResp res = dssApi.synergyDecrypt(token, certName, pack.getSynergyT1(), pack.getSynergyT2(), synergyTBase64, secConfig.getAccount());
            // The reply's T3 and T4 are combined locally with Ka1, Ka2 and the original ciphertext
            // to produce the plaintext; a non-zero errorCode throws 40014 before that.
            if (res.getErrorCode() != 0) {
                throw new SzcaSdkException(40014, res.getMsg());
            }
            byte[] ka1 = CodecUtil.base64Decode(pack.getSynergyKa1());
            byte[] ka2 = CodecUtil.base64Decode(pack.getSynergyKa2());
            byte[] t3 = CodecUtil.base64Decode(res.getSynergyT3());
            byte[] t4 = CodecUtil.base64Decode(res.getSynergyT4());
            return secApi.decrypt(ka1, ka2, t3, t4, data).get();
        });
    }
}
