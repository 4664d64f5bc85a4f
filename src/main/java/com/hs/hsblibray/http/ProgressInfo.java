package com.hs.hsblibray.http;

/**
 * One progress report: bytes done so far out of total.
 */
public class ProgressInfo {
    public final long progress;
    public final long total;

    public ProgressInfo(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }
}
