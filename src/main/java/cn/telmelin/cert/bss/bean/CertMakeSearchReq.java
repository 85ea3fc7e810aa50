/*
 * Query for a certificate-making job keyed by authCode; toMap turns it into request parameters
 * with the fixed MAKE_SEARCH action.
 */
package cn.telmelin.cert.bss.bean;

import cn.telmelin.cert.bss.constant.CertConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 证书制作查询请求
 */
public class CertMakeSearchReq {

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("action", CertConstant.Action.MAKE_SEARCH);
        // If authCode was never set, a null value is stored, since HashMap accepts null values.
        map.put("authCode", authCode);
        return map;
    }
}
