/*
 * Adds the key string syncPublicKeyT and its signature signT to DssResp. Both are held as given,
 * and this class does not verify the signature.
 */
package com.telmelin.mobile.ss.model.dss;

public class SynergyRenewPubKey2Resp extends DssResp{


    private String syncPublicKeyT;//生成的备份密钥t，base64编码
    private String signT;//密钥t的签名，base64编码。要求签名时指定挑战串为"kat"

    public String getSyncPublicKeyT() {
        return syncPublicKeyT;
    }

    public void setSyncPublicKeyT(String syncPublicKeyT) {
        this.syncPublicKeyT = syncPublicKeyT;
    }

    public String getSignT() {
        return signT;
    }

    public void setSignT(String signT) {
        this.signT = signT;
    }
}
