package com.hs.hs_kq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A second preferences file, kept when SPUtils.clear() runs on logout.
 */
public class SPUtils2 {
    private static final String FILE_NAME = "share_data2";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        SPUtils.putValue(editor, key, value);
        editor.commit();
    }
}
