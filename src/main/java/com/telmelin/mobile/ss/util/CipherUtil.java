/*
 * Decrypts AES in ECB mode with PKCS5 padding; the key must have a valid AES key length, or init
 * throws.
 */
package com.telmelin.mobile.ss.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称解密工具
 */
public class CipherUtil {

    public static byte[] decryptByAesEcbP5(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
