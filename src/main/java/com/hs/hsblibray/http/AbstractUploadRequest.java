package com.hs.hsblibray.http;

import org.apache.http.HttpEntity;

/**
 * A request that posts an entity and reports upload progress.
 */
public abstract class AbstractUploadRequest<T> extends Request<T> {
    protected final RequestParam mParams;
    protected final ProgressListener mProgressListener;

    public AbstractUploadRequest(String url, RequestParam params, ResponseListener<T> listener, ResponseErrorListener errorListener, ProgressListener progressListener) {
        super(url, listener, errorListener);
        mParams = params;
        mProgressListener = progressListener;
    }

    /**
     * The body to post.
     */
    public abstract HttpEntity getPostEntity();

    /**
     * Passes the bytes sent so far and the total to the progress listener, if there is one.
     */
    public void pushProgress(long progress, long total) {
        if (mProgressListener != null) {
            mProgressListener.onProgress(new ProgressInfo(progress, total));
        }
    }
}
