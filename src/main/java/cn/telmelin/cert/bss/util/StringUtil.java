/*
 * Null-safe emptiness check: true for null or zero-length sequences.
 */
package cn.telmelin.cert.bss.util;

public class StringUtil {
    public static boolean isEmpty(CharSequence cs){
        return cs == null || cs.length() == 0;
    }
}
