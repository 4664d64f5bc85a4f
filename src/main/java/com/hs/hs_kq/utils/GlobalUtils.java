/*
 * Gives code without its own Context the application object.
 */
package com.hs.hs_kq.utils;

import android.content.Context;

import com.hs.hs_kq.common.domain.App;

public class GlobalUtils {

    /**
     * 应用的 Context
     */
    public static Context getContext() {
        return App.getInstance();
    }
}
