// Stand-in for the edao "seccore" library's PKCS#10 generator (not published): a real request
// made with SpongyCastle, SHA1withRSA, no attributes.
package com.edao.ss.seccore.sc.pkcs;

import com.edao.ss.seccore.common.code.Base64;
import com.edao.ss.seccore.common.exception.SecException;
import com.edao.ss.seccore.common.pkcs.AbstractPKCS10;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.security.KeyPair;

/**
 * Any failure building or signing becomes SecException 30000006, carrying the cause's message
 * after a line break.
 */
public class PKCS10 extends AbstractPKCS10 {

    @Override
    public String genRequest(String dn, KeyPair keyPair) throws SecException {
        try {
            return Base64.encodeBytes(new JcaPKCS10CertificationRequestBuilder(new X500Name(dn), keyPair.getPublic())
                    .build(new JcaContentSignerBuilder("SHA1withRSA").build(keyPair.getPrivate()))
                    .getEncoded());
        } catch (Exception e) {
            throw new SecException(30000006, "生成P10请求失败\n" + e.getMessage());
        }
    }
}
