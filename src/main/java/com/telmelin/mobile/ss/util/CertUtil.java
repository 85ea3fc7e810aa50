/*
 * Parses DER bytes into an X509Certificate through a CertificateFactory bound to one shared
 * SpongyCastle provider instance.
 */
package com.telmelin.mobile.ss.util;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 证书工具；SpongyCastle解析，SM2证书也能读
 */
public class CertUtil {

    /**
     * Passed to getInstance directly, so the provider is used without being registered in the
     * global Security list.
     */
    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    public static X509Certificate generateX509Cert(byte[] der) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509", PROVIDER);
        // Bytes that do not parse raise CertificateException.
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der));
    }
}
