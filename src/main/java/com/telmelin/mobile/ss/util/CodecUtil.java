/*
 * Base64 through android.util.Base64 with NO_WRAP, so the output has no line breaks, plus
 * lower-case hex encoding and decoding of byte arrays.
 */
package com.telmelin.mobile.ss.util;

import android.util.Base64;

/**
 * Base64（不换行）与十六进制编解码
 */
public class CodecUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * 小写十六进制
     */
    public static String hexEncode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift undoes sign extension: byte 0xAB is -85, >>4 gives -6, and
            // &0x0f gives 10, which is 'a'.
            out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[data[i] & 0x0f];
        }
        return new String(out);
    }

    public static byte[] hexDecode(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each pair of characters is parsed in base 16, in either case; "ff" gives 255, which
            // the cast stores as -1.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
