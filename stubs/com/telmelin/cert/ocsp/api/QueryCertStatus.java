// Stand-in for the OCSP-status client library: asks the status server for the records of the
// given serial numbers.
package com.telmelin.cert.ocsp.api;

import cn.telmelin.cert.core.ex.WsApiException;
import cn.telmelin.cert.core.WsClient;
import com.telmelin.cert.ocsp.bean.QueryCertStatusParams;
import com.telmelin.cert.ocsp.response.OcspCertStatusResp;

public class QueryCertStatus {
    private final QueryCertStatusParams params;

    public QueryCertStatus(QueryCertStatusParams params) {
        this.params = params;
    }

    public OcspCertStatusResp execute() throws WsApiException {
        return WsClient.post(params.getUrl(), params, OcspCertStatusResp.class);
    }
}
