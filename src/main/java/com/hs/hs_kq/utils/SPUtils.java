/*
 * Every method opens the same private preferences file by name. put and clear write with commit(),
 * which is synchronous, before returning.
 */
package com.hs.hs_kq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login data ("loginResult") in its own preferences file; clear() on logout empties it.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    /**
     * 保存数据，value 为 Boolean 或 String
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        putValue(editor, key, value);
        // commit() writes synchronously and returns whether it succeeded; that result is not used
        // here.
        editor.commit();
    }

    public static String get(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Package-visible so SPUtils2 can share it. Anything other than a Boolean is stored as
     * String.valueOf, so 5 becomes "5" and null becomes "null". Booleans stored this way cannot be
     * read with get, because getString throws ClassCastException for a non-String value.
     */
    static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
    }
}
