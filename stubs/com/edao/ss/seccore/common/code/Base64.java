// Stand-in for the edao "seccore" library's Base64 codec (not published): the two calls the
// certificate client makes, on java.util.Base64 (standard alphabet, no line breaks).
package com.edao.ss.seccore.common.code;

public class Base64 {

    public static String encodeBytes(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
