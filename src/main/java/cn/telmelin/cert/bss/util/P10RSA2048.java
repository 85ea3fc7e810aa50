/*
 * Builds a PKCS#10 certificate request for a given distinguished name and key pair, signs it with
 * SHA256withRSA, and returns its DER encoding as Base64 text. genRequest first turns the private
 * key into a lightweight-API signer. It then builds the request around the public key, attaches an
 * extension request for CA extensions, and signs last. Any failure is wrapped in a SecException
 * that carries the cause's message.
 */
package cn.telmelin.cert.bss.util;

import com.edao.ss.seccore.common.code.Base64;
import com.edao.ss.seccore.common.exception.SecException;
import com.edao.ss.seccore.common.pkcs.AbstractPKCS10;

import java.security.KeyPair;

import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.ExtensionsGenerator;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.asn1.x509.X509Extension;
import org.spongycastle.crypto.params.AsymmetricKeyParameter;
import org.spongycastle.crypto.util.PrivateKeyFactory;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.spongycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.spongycastle.operator.bc.BcRSAContentSignerBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.PKCS10CertificationRequestBuilder;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/**
 * 封装生成P10请求
 */
public class P10RSA2048 extends AbstractPKCS10 {
    public static final String SIGN_ALGORITHM = "SHA256withRSA";
    public static final String DIGEST_ALGORITHM = "SHA256";

    /**
     * 生成P10请求
     */
    @Override
    public String genRequest(String dn, KeyPair keyPair) throws SecException {
        try {
            //生成签名器
            AsymmetricKeyParameter prik = PrivateKeyFactory.createKey(keyPair.getPrivate().getEncoded());
            // Both identifiers name SHA-256, so the signature algorithm and the digest fed to it
            // match.
            AlgorithmIdentifier algId = new DefaultSignatureAlgorithmIdentifierFinder().find(SIGN_ALGORITHM);
            AlgorithmIdentifier digId = new DefaultDigestAlgorithmIdentifierFinder().find(DIGEST_ALGORITHM);
            ContentSigner signer = new BcRSAContentSignerBuilder(algId, digId).build(prik);
            //生成请求
            PKCS10CertificationRequestBuilder requestBuilder = new JcaPKCS10CertificationRequestBuilder(new X500Name(dn), keyPair.getPublic());
            //设置扩展项
            ExtensionsGenerator extensionsGenerator = new ExtensionsGenerator();
            // Marks the requested certificate as a CA and flags the extension as critical.
            extensionsGenerator.addExtension(X509Extension.basicConstraints, true, new BasicConstraints(true));
            // Key usage bits are distinct, so adding them equals OR-ing them: keyCertSign 4 plus
            // cRLSign 2 gives 6, which allows certificate and CRL signing.
            extensionsGenerator.addExtension(X509Extension.keyUsage, true,
                    new KeyUsage(KeyUsage.keyCertSign + KeyUsage.cRLSign));
            // The extensions travel as the extensionRequest attribute because a PKCS#10 request
            // has no extensions field of its own.
            requestBuilder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,extensionsGenerator.generate());
            // Signing must come last, because the signature covers the subject, public key and
            // attributes set above.
            PKCS10CertificationRequest request = requestBuilder.build(signer);
            byte[] p10DerContent = request.getEncoded();
            return Base64.encodeBytes(p10DerContent);
        } catch (Exception e) {
            throw new SecException(30000006,"生成P10请求失败\n" + e.getMessage());
        }
    }
}
