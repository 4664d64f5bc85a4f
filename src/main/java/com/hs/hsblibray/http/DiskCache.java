package com.hs.hsblibray.http;

import android.content.Context;

import java.io.File;

/**
 * Cache folders on disk.
 */
public class DiskCache {

    /**
     * The folder uniqueName under the app's cache dir; it is not created here.
     */
    public static File getCacheDir(Context context, String uniqueName) {
        return new File(context.getCacheDir(), uniqueName);
    }
}
