/*
 * Debug-gated logging under one tag with String.format messages; DEBUG is never changed here, so
 * every call logs.
 */
package com.hs.hsblibray.http;

import android.util.Log;

public class HttpLog {
    private static final String TAG = "HttpLog";
    private static boolean DEBUG = true;

    public static void v(String format, Object... args) {
        if (isDebug())Log.v(TAG, format(format, args));
    }

    public static void d(String format, Object... args) {
        if (isDebug())Log.d(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        if (isDebug())Log.e(TAG, format(format, args));
    }

    public static void e(Throwable tr, String format, Object... args) {
        // The throwable's text is appended straight after the message with no separator.
        if (isDebug())Log.e(TAG, format(format, args) + tr);
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * A bad pattern or argument mismatch, such as %d given a String, yields an empty message
     * instead of throwing.
     */
    static String format(String format, Object... args) {
        String msg = "";
        try {
            msg = String.format(format, args);
        } catch (Exception e) {
        }
        return msg;
    }
}
