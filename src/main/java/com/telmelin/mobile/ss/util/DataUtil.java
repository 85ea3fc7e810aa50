/*
 * Joins byte arrays end to end and splits one array into two halves.
 */
package com.telmelin.mobile.ss.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字节数组的拼接与拆分
 */
public class DataUtil {

    public static byte[] combine2Bytes(byte[] first, byte[] second) {
        return combineAllBytes(first, second);
    }

    public static byte[] combineAllBytes(byte[]... parts) {
        // Works in two passes: the first sums the lengths to size the result once, the second
        // copies each part at the running offset; lengths 2 and 3 give 5 bytes, with the second
        // part at offset 2.
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int pos = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, pos, part.length);
            pos += part.length;
        }
        return out;
    }

    /**
     * 拆成前后两半，长度为奇数时后一半多一个字节
     */
    public static List<byte[]> splitByte(byte[] data) {
        // Integer division rounds down, so 5 bytes give halves of 2 and 3 bytes; an empty array
        // gives two empty arrays.
        int half = data.length / 2;
        List<byte[]> list = new ArrayList<>();
        list.add(Arrays.copyOfRange(data, 0, half));
        list.add(Arrays.copyOfRange(data, half, data.length));
        return list;
    }
}
