/*
 * Certificate helpers: genRSAKeyPair makes a 1024- or 2048-bit RSA key pair through the Spongy
 * Castle provider, and getCertFromP7 pulls one X.509 certificate out of a PKCS#7 signed-data blob.
 * The provider is registered in a static block before either method runs. Each method wraps any
 * failure in its own exception type and appends the cause's message.
 */
package cn.telmelin.cert.bss.util;

import cn.telmelin.cert.bss.exception.BssException;

import com.edao.ss.seccore.common.constants.SecError;
import com.edao.ss.seccore.common.exception.SecException;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.List;

import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.Store;

/**
 * 提供证书相关的工具类
 */
public class CertUtil {
    static {
        // Runs once when the class loads and registers the provider that the "SC" lookup in
        // genRSAKeyPair depends on.
        Security.addProvider(new BouncyCastleProvider());
    }
    /**
     * @param rsaKeySize 密钥长度，仅支持1024和2048
     */
    public static KeyPair genRSAKeyPair(int rsaKeySize) throws BssException {
        // Any other size, such as 4096, is rejected before a generator is created.
        if(rsaKeySize != 1024 && rsaKeySize != 2048) {
            throw new BssException(1798,"key_size_invalid");
        }
        try{
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA", "SC");
            keyGen.initialize(rsaKeySize);
            KeyPair keyPair = keyGen.generateKeyPair();
            return keyPair;
        } catch(Exception e) {
            throw new BssException(1797,"keypair_generate_error " + e.getMessage());
        }
    }

    /**
     * 获取证书对象
     * @throws SecException
     */
    public static X509Certificate getCertFromP7(byte[] certBytes) throws SecException {
        try {
            CMSSignedData sign = new CMSSignedData(certBytes);
            Store store = sign.getCertificates();
            List<X509CertificateHolder> certs = (List<X509CertificateHolder>) store.getMatches(null);
            X509CertificateHolder targetCert = null;
            for (X509CertificateHolder cert : certs) {
                // Self-signed entries are skipped (issuer equal to subject, compared as strings);
                // when several certificates remain, the last one in store order wins.
                if (!cert.getIssuer().toString().equals(cert.getSubject().toString())) {
                    targetCert = cert;
                }
            }
            if(targetCert!=null){
                X509Certificate cert = new JcaX509CertificateConverter().getCertificate(targetCert);
                return cert;
            }
            else{
                // Reached when the bundle holds no certificates or only self-signed ones.
                return null;
            }
        } catch(Exception e){
            throw new SecException(SecError.GET_CERT_FROM_P7, SecError.GET_CERT_FROM_P7_MSG + " :\n" + e.getMessage());
        }
    }
}
