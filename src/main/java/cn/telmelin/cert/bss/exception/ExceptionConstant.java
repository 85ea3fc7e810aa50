/*
 * Error codes and messages for BssException, paired by identical names. After SUCCESS, the codes
 * run consecutively from UNKNOWN_ERROR to CERT_MAKE_ERROR.
 */
package cn.telmelin.cert.bss.exception;

public interface ExceptionConstant {
    interface ErrorCode {
        int SUCCESS = 0;
        int UNKNOWN_ERROR = 1792;
        int PARAMS_ERROR = 1793;
        int GET_REQUEST_ERROR = 1794;
        int POST_REQUEST_ERROR = 1795;
        int JSON_DECODE_ERROR = 1796;
        int KEYPAIR_GENERATE_ERROR = 1797;
        int KEY_SIZE_INVALID = 1798;
        int CERT_MAKE_ERROR = 1799;
    }

    interface ErrorMsg {
        String SUCCESS = "success";
        String UNKNOWN_ERROR = "unknown error";
        String PARAMS_ERROR = "params error";
        String GET_REQUEST_ERROR = "get request error";
        String POST_REQUEST_ERROR = "post request error";
        /**
         * HttpRequest and CertMakeSearch append a space and the underlying exception message to
         * some of these texts, so the final message can be longer than the constant.
         */
        String JSON_DECODE_ERROR = "json_decode_error";
        String KEYPAIR_GENERATE_ERROR = "keypair_generate_error";
        String KEY_SIZE_INVALID = "key_size_invalid";
        String CERT_MAKE_ERROR = "cert_make_error";
    }
}
