package com.hs.hsblibray.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null or "" (no trimming, so "  " is not empty).
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
