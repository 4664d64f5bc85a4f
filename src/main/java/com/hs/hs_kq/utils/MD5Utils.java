/*
 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 hex characters.
 */
package com.hs.hs_kq.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 32 位小写十六进制的 MD5（UTF-8）
     */
    public static String md5Password(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff makes the byte unsigned and %02x keeps a leading zero: -1 gives "ff" and
                // 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is wrapped as unchecked rather than
            // declared.
            throw new RuntimeException(e);
        }
    }
}
