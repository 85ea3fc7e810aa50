/*
 * Returns a public key, a key r with its signature, and a signature over key R. The field notes
 * give each signature its own challenge string, "kar" for signR and "karr" for signRR, so a
 * verifier must use the matching one. The class only stores the strings.
 */
package com.telmelin.mobile.ss.model.dss;

public class SynergyRenewPubKeyResp extends DssResp {


    private String publicKey;//Base64编码的公钥原文（必有）
    private String syncPublicKeyR;//Base64编码的备份密钥r（必有）
    private String signR;//备份密钥r的签名，以publicKey为签名者，使用挑战串"kar"进行签名
    private String signRR;// 落地的备份密钥R签名，以publicKey为签名者，使用挑战串"karr"进行签名

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getSyncPublicKeyR() {
        return syncPublicKeyR;
    }

    public void setSyncPublicKeyR(String syncPublicKeyR) {
        this.syncPublicKeyR = syncPublicKeyR;
    }

    public String getSignR() {
        return signR;
    }

    public void setSignR(String signR) {
        this.signR = signR;
    }

    public String getSignRR() {
        return signRR;
    }

    public void setSignRR(String signRR) {
        this.signRR = signRR;
    }
}
