package com.hs.hsblibray.http;

/**
 * Receives progress updates for a transfer.
 */
public interface ProgressListener {
    /**
     * report the progress.
     */
    void onProgress(ProgressInfo progressInfo);
}
