/*
 * Adds one optional synergyT string to DssResp; per its note, leaving it out means no backup is
 * made.
 */
package com.telmelin.mobile.ss.model.dss;

public class SynergySyncPubKey2Resp extends DssResp {

    //Base64编码的子密钥T（可选，若未提供子密钥T，则不进行备份）
    private String synergyT;


    public String getSynergyT() {
        return synergyT;
    }

    public void setSynergyT(String synergyT) {
        this.synergyT = synergyT;
    }
}
