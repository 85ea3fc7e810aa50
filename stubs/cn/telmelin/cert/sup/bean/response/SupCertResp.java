// Stand-in for the SUP client library: the SUP server's answer, a Base64 PKCS#12 of the sign
// certificate and its password AES-encrypted (Base64).
package cn.telmelin.cert.sup.bean.response;

public class SupCertResp {
    private int resultCode;
    private String resultDesc;
    private String signP12;
    private String enPwd;

    public int getResultCode() { return resultCode; }
    public String getResultDesc() { return resultDesc; }
    public String getSignP12() { return signP12; }
    public String getEnPwd() { return enPwd; }
}
