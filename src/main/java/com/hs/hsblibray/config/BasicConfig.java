/*
 * Process-wide singleton holding the application context, a debug flag and a root directory for
 * disk storage; setAppContext should run before setRootDir, because setRootDir builds the
 * directory from the stored context.
 */
package com.hs.hsblibray.config;

import android.app.Application;
import android.content.Context;

import com.hs.hsblibray.http.DiskCache;

import java.io.File;

public class BasicConfig {

    private Context mContext;
    private static BasicConfig mInstance;
    private File mRoot;
    private boolean isDebuggable;

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls all receive the
     * same object.
     */
    public static synchronized BasicConfig getInstance() {
        if (mInstance == null) {
            mInstance = new BasicConfig();
        }
        return mInstance;
    }

    private BasicConfig() {
    }

    public void setAppContext(Application context) {
        mContext = context;
    }

    public Context getAppContext() {
        return mContext;
    }

    public boolean isDebuggable() {
        return isDebuggable;
    }

    public void setDebuggable(boolean debuggable) {
        isDebuggable = debuggable;
    }

    public void setRootDir(String rootDir) {
        File f = DiskCache.getCacheDir(mContext, "medicmobile");
        // Creates the directory and any missing parents only when it does not exist yet, then
        // keeps it as the root.
        if (f != null && !f.exists()) {
            f.mkdirs();
        }
        mRoot = f;
    }

    public File getRootDir() {
        return mRoot;
    }
}
