// Stand-in for the certificate authority's web-service client library: the error its SUP and
// OCSP-status clients throw when a server cannot be reached or answers with no readable reply.
package cn.telmelin.cert.core.ex;

public class WsApiException extends Exception {

    public WsApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
