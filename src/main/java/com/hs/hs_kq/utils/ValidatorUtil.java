/*
 * Whole-string regex checks, and null always fails.
 */
package com.hs.hs_kq.utils;

public class ValidatorUtil {

    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    public static boolean isMobile(String mobile) {
        // matches() needs the entire string to fit, so "13912345678" passes but "12912345678" does
        // not.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 6-16 位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("[a-zA-Z0-9]{6,16}");
    }
}
