/*
 * Shared constants for the certificate service: default platform, service URLs, action names and
 * certificate types. CertMake sends Action.MAKE and compares CertType.DOUBLE ignoring case, and
 * CertMakeSearch defaults to Url.SZCA_BSS_URL_V2.
 */
package cn.telmelin.cert.bss.constant;

public interface CertConstant {
    String DEFAULT_PLATFORM = "android";

    interface Url {
        String SZCA_BSS_URL_V2 = "http://testenv.bss-service.example:8082/bss/certappservlet";
        String SZCA_BSS_URL_V3 = "http://203.0.113.11:7380/bss3/certappservlet";
    }

    interface Action {
        String MAKE = "MAKE";
        //证书制作查询
        String MAKE_SEARCH = "MAKESEARCH";
    }

    interface CertType {
        String SINGLE = "SINGLE";
        String DOUBLE = "DOUBLE";
    }
}
