package cn.telmelin.cert.bss.bean;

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

    public java.util.Map<String, String> toMap() {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        map.put("action", cn.telmelin.cert.bss.constant.CertConstant.Action.MAKE_SEARCH);
        map.put("authCode", authCode);
        return map;
    }
}
