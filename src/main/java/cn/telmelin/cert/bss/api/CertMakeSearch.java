/*
 * Sends a certificate-making query as a GET whose query string comes from the request's map, and
 * parses the JSON reply into CertMakeSearchRes. It targets the V2 URL unless the caller gives
 * another one.
 */
package cn.telmelin.cert.bss.api;

import cn.telmelin.cert.bss.bean.CertMakeSearchReq;
import cn.telmelin.cert.bss.bean.CertMakeSearchRes;
import cn.telmelin.cert.bss.constant.CertConstant;
import cn.telmelin.cert.bss.exception.BssException;
import cn.telmelin.cert.bss.exception.ExceptionConstant;
import cn.telmelin.cert.bss.http.HttpConstant;
import cn.telmelin.cert.bss.http.HttpRequest;

import com.google.gson.Gson;

/**
 * 证书制作查询接口类
 */
public class CertMakeSearch {
    CertMakeSearchReq req;
    String url;

    public CertMakeSearch(CertMakeSearchReq req) {
        this.req = req;
        url = CertConstant.Url.SZCA_BSS_URL_V2;
    }

    public CertMakeSearch(String url, CertMakeSearchReq req) {
        this.url = url;
        this.req = req;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public CertMakeSearchRes execute() throws BssException {
        // This call runs outside the try, so request failures reach the caller with HttpRequest's
        // codes rather than JSON_DECODE_ERROR. An empty or null map from toMap() likewise reaches
        // the caller as PARAMS_ERROR.
        String respStr = HttpRequest.get(url, req.toMap(), HttpConstant.DEFAULT_ENCODING);
        try {
            return new Gson().fromJson(respStr, CertMakeSearchRes.class);
        } catch (Exception e) {
            throw new BssException(ExceptionConstant.ErrorCode.JSON_DECODE_ERROR,
                    ExceptionConstant.ErrorMsg.JSON_DECODE_ERROR + " " + e.getMessage());
        }
    }
}
