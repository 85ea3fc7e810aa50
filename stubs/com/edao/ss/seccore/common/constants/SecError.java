// Stand-in for the edao "seccore" library's error table (not published): the one entry the
// certificate client uses.
package com.edao.ss.seccore.common.constants;

public interface SecError {
    int GET_CERT_FROM_P7 = 30000010;
    String GET_CERT_FROM_P7_MSG = "从P7中获取证书失败";
}
