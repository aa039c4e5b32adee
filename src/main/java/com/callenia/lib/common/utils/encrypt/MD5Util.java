/*
 * Produces the lowercase hex MD5 of a string's UTF-8 bytes; toMd5 hashes and toHexString writes
 * two hex digits per byte, giving 32 characters.
 */
package com.callenia.lib.common.utils.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String toMd5(String str) {
        // Returned as "" if UTF-8 encoding fails; a null str throws NullPointerException at
        // getBytes.
        String ret = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("utf-8"));
            ret = toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String toHexString(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            int value = b;
            // Example: byte -1 becomes 255 and prints ff; byte 10 gets a padding zero and prints
            // 0a.
            if (value < 0) {
                value += 256;
            }

            if(value < 16)
                sb.append("0");
            sb.append(Integer.toHexString(value));
        }
        return sb.toString();
    }
}
