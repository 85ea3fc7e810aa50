// Stand-in for the edao "seccore" library's PKCS#10 base type (not published).
package com.edao.ss.seccore.common.pkcs;

import com.edao.ss.seccore.common.exception.SecException;

import java.security.KeyPair;

public abstract class AbstractPKCS10 {

    /** Base64 text of a DER PKCS#10 request for the subject dn, signed with the key pair. */
    public abstract String genRequest(String dn, KeyPair keyPair) throws SecException;
}
