// Stand-in for the OCSP-status client library: one certificate's record on the status server.
package com.telmelin.cert.ocsp.bean;

public class OcspCerStatus {
    private String certSn;
    private String status;
    private String expired;

    public String getStatus() { return status; }
    public String getExpired() { return expired; }
}
