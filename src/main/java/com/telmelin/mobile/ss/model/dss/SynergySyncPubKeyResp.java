/*
 * Adds a certificate name and two optional strings, synergyR and subPublicKey, to DssResp. Per the
 * field notes, a missing synergyR means no backup is made. All three are stored as given and start
 * as null.
 */
package com.telmelin.mobile.ss.model.dss;

public class SynergySyncPubKeyResp extends DssResp {

    //证书名称
    private String certName;


    //Base64编码的子密钥R（可选，若未提供子密钥R，则不进行备份）
    private String synergyR;
    //Base64编码的，符合GID标准的证书链（可选，证书链的根CA的证书为国密CA证书）
    private String subPublicKey;

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getSynergyR() {
        return synergyR;
    }

    public void setSynergyR(String synergyR) {
        this.synergyR = synergyR;
    }

    public String getSubPublicKey() {
        return subPublicKey;
    }

    public void setSubPublicKey(String subPublicKey) {
        this.subPublicKey = subPublicKey;
    }
}
