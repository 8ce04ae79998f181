/*
 * Computes an MD5 hex digest of a string and returns an empty string if the MD5 algorithm is
 * unavailable.
 */
package com.vellarex.cyxbwsdk.utils;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * MD5摘要，返回小写十六进制字符串
     *
     * @param s 待计算的字符串，每个字符只取低8位
     */
    public static String md5(String s) {
        MessageDigest messagedigest;
        try {

            messagedigest = MessageDigest.getInstance("MD5");

        } catch (Exception e) {// 拦截异常
            e.printStackTrace();
            return "";
        }

        // Non-ASCII characters give different bytes than UTF-8 would; for example, é becomes the
        // single byte 0xE9.
        char[] ch = s.toCharArray();
        byte[] bb = new byte[ch.length];
        for (int i = 0; i < ch.length; i++) {
            bb[i] = (byte) ch[i];
        }
        byte[] bs = messagedigest.digest(bb);

        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            int temp = bs[i] & 0xff;
            // Pads single-digit values, so 10 gives 0a and the result is always 32 characters.
            if (temp < 16) {
                stringbuffer.append("0");
            }
            stringbuffer.append(Integer.toHexString(temp));
        }
        return stringbuffer.toString();
    }

}
