// Stand-in for the OCSP-status client library: the status server's answer.
package com.telmelin.cert.ocsp.response;

import com.telmelin.cert.ocsp.bean.OcspCerStatus;

import java.util.List;

public class OcspCertStatusResp {
    private int resultCode;
    private String resultDesc;
    private List<OcspCerStatus> list;

    public int getResultCode() { return resultCode; }
    public String getResultDesc() { return resultDesc; }
    public List<OcspCerStatus> getList() { return list; }
}
