/*
 * Hashes a string with a MessageDigest algorithm into lowercase hex. md5 and sha both go through
 * encrypt, which returns null for blank input or for any exception.
 */
package com.fenledor.mobile.net.utils;

import java.security.MessageDigest;

/**
 * 加密工具
 */

public class EncryptUtils {

    /**
     * A blank algorithm falls back to MD5, and the text is hashed as its UTF-8 bytes.
     */
    private static String encrypt(String src, String algorithm) {
        String result = null;
        if (src != null && src.trim().length() != 0) {
            if (algorithm == null || algorithm.trim().length() == 0) {
                algorithm = "MD5";
            }

            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                digest.reset();
                digest.update(src.getBytes("UTF-8"));
                result = toHex(digest.digest());
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        } else {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hash = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing 0x100 forces three hex digits, so the substring keeps exactly two, with a
            // leading zero where needed: byte 0x0A gives 0x10A, then "10a", then "0a".
            int b = bytes[i] & 0xFF | 0x100;
            hash.append(Integer.toHexString(b).substring(1, 3));
        }
        return hash.toString();
    }

    public static String md5(String src) {
        return encrypt(src, "md5");
    }

    public static String sha(String src) {
        return encrypt(src, "sha");
    }
}
