// Stand-in for the SUP client library: posts a certificate request to the SUP server.
package cn.telmelin.cert.sup.api;

import cn.telmelin.cert.core.ex.WsApiException;
import cn.telmelin.cert.core.WsClient;
import cn.telmelin.cert.sup.bean.SupCertRequestParams;
import cn.telmelin.cert.sup.bean.response.SupCertResp;

public class SupCertRequest {
    private final SupCertRequestParams params;

    public SupCertRequest(SupCertRequestParams params) {
        this.params = params;
    }

    public SupCertResp execute() throws WsApiException {
        return WsClient.post(params.getUrl(), params, SupCertResp.class);
    }
}
