/*
 * Holds one lazily created Gson instance for the app: getInstance builds it on the first call,
 * later calls reuse it, and toJson serializes through it.
 */
package com.hs.hs_kq.utils;

import com.google.gson.Gson;

/**
 * 使用Gson解析Json文件的工具类
 */
public class GsonUtils {
    private Gson mGson;
    private static GsonUtils sInstance;

    public static GsonUtils getInstance() {
        if (sInstance == null) {
            sInstance = new GsonUtils();
        }
        return sInstance;
    }

    private GsonUtils() {
        mGson = new Gson();
    }

    /**
     * 将info转换成json格式的string
     * @param info
     * @return
     */
    public String toJson(Object info) {
        return mGson.toJson(info);
    }

    public Gson getGson() {
        return mGson;
    }
}
