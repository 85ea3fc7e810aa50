/*
 * Requests a certificate from the Sup service at the given URL and converts the library reply into
 * the SDK's own SupCertResp. A Person is filled mostly with "-" placeholders and combined with a
 * distinguished name and id-based fields into SupCertRequestParams. SupCertRequest then runs
 * synchronously, and the returned password is Base64-decoded and decrypted with the caller's key.
 * Failures surface as SzcaSdkException with code 10004 or 40002.
 */
package com.telmelin.mobile.ss.api.platform;

import android.util.Base64;

import cn.telmelin.cert.core.ex.WsApiException;
import cn.telmelin.cert.sup.api.SupCertRequest;
import cn.telmelin.cert.sup.bean.BusinessInfo;
import cn.telmelin.cert.sup.bean.Person;
import cn.telmelin.cert.sup.bean.SupCertRequestParams;

import com.telmelin.mobile.ss.model.SupCertResp;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.util.CipherUtil;

public class SupApi extends PlatformApi {

    public SupCertResp requestCert(String sup, String userName, String idNo, String decryptKey) throws SzcaSdkException {
        BusinessInfo bizInfo = new BusinessInfo();

        Person person = new Person();
        person.setCustName(userName);
        person.setSex("-");
        person.setIdType("SF");
        person.setIdNo(idNo);
        person.setMobileNo("-");
        person.setPhoneNo("-");
        person.setFaxNo("-");
        person.setCompany("-");
        person.setCompanyCode("-");
        person.setAddress("-");
        person.setZipCode("-");
        person.setCity("深圳市");
        person.setProvince("广东省");

        // userName serves as both CN and O and idNo as OU, while L and ST repeat the fixed Person
        // city and province. The entity number is a fixed prefix plus the Base64 of idNo's bytes.
        // idNo is dereferenced here, before the try, so a null id escapes as NullPointerException
        // rather than SzcaSdkException.
        SupCertRequestParams params = new SupCertRequestParams.Builder()
                .setSubject("CN=" + userName
                        + ",OU=" + idNo
                        + ",O=" + userName
                        + ",L=深圳市"
                        + ",ST=广东省"
                        + ",C=CN")
                .setEmail("-")
                .setIdNo(idNo)
                .setOaNo("")
                .setEntityNo("1@7025SF1" + Base64.encodeToString(idNo.getBytes(), Base64.DEFAULT))
                .setSocialNo("")
                .setSzcaNo("")
                .setBusinessInfo(bizInfo)
                .setPerson(person)
                .setUrl(sup)
                .create();

        SupCertRequest supCertRequest = new SupCertRequest(params);
        try {
            cn.telmelin.cert.sup.bean.response.SupCertResp resp = supCertRequest.execute();
            // A non-zero result code is a refusal from the service, and the service's description
            // is carried into the 40002 message.
            if (resp.getResultCode() != 0) {
                throw new SzcaSdkException(40002, "Sup证书请求失败： " + resp.getResultDesc());
            }

            SupCertResp returnVal = new SupCertResp();
            returnVal.setSignP12(resp.getSignP12());
            // The password arrives Base64-encoded and encrypted, so it is decoded first and then
            // decrypted with decryptKey's bytes; a null decryptKey fails inside the try and
            // becomes 40002.
            byte[] enPwdBytes = Base64.decode(resp.getEnPwd(), Base64.DEFAULT);
            returnVal.setPwd4SignP12(new String(CipherUtil.decryptByAesEcbP5(enPwdBytes, decryptKey.getBytes())));
            return returnVal;
        } catch (WsApiException e) {
            throw new SzcaSdkException(10004, "Sup证书请求失败： " + e.getErrorMessage());
        } catch (Exception e) {
            throw new SzcaSdkException(40002, "Sup证书请求失败： " + e.getMessage());
        }
    }

}
