/*
 * Text-to-number parsing that yields 0 on failure, and human-readable byte sizes.
 */
package com.hs.hs_kq.utils;

public class UnitUtil {

    /**
     * 文本转 int，空或非法时为 0
     */
    public static int toInt(String s) {
        try {
            // Trims first, so " 12 " gives 12. A null input or "2.5" throws, which is caught and
            // returns 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 字节数转为可读大小，如 "1.50MB"
     */
    public static String FileSize(long bytes) {
        // Binary steps of 1024: 1572864 bytes gives "1.50MB". %.2f follows the default locale's
        // decimal separator.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format("%.2fKB", bytes / 1024.0);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format("%.2fMB", bytes / (1024.0 * 1024));
        }
        return String.format("%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
