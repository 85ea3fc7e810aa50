// Stand-in for the SUP client library: the fields of a certificate request, sent to the SUP
// server as JSON (the URL is kept out of the body).
package cn.telmelin.cert.sup.bean;

public class SupCertRequestParams {
    private String subject;
    private String email;
    private String idNo;
    private String oaNo;
    private String entityNo;
    private String socialNo;
    private String szcaNo;
    private BusinessInfo businessInfo;
    private Person person;
    private transient String url;

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private final SupCertRequestParams p = new SupCertRequestParams();

        public Builder setSubject(String v) { p.subject = v; return this; }
        public Builder setEmail(String v) { p.email = v; return this; }
        public Builder setIdNo(String v) { p.idNo = v; return this; }
        public Builder setOaNo(String v) { p.oaNo = v; return this; }
        public Builder setEntityNo(String v) { p.entityNo = v; return this; }
        public Builder setSocialNo(String v) { p.socialNo = v; return this; }
        public Builder setSzcaNo(String v) { p.szcaNo = v; return this; }
        public Builder setBusinessInfo(BusinessInfo v) { p.businessInfo = v; return this; }
        public Builder setPerson(Person v) { p.person = v; return this; }
        public Builder setUrl(String v) { p.url = v; return this; }

        public SupCertRequestParams create() {
            return p;
        }
    }
}
