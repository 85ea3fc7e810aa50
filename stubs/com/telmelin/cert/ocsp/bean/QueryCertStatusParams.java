// Stand-in for the OCSP-status client library: the serial numbers to look up, sent as JSON to
// the status server (the URL is kept out of the body).
package com.telmelin.cert.ocsp.bean;

import java.util.List;

public class QueryCertStatusParams {
    private List<String> certSnList;
    private transient String url;

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private final QueryCertStatusParams p = new QueryCertStatusParams();

        public Builder setCertSnList(List<String> v) { p.certSnList = v; return this; }
        public Builder setUrl(String v) { p.url = v; return this; }

        public QueryCertStatusParams create() {
            return p;
        }
    }
}
