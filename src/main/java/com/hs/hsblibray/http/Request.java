package com.hs.hsblibray.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every request: its url, listeners, mutable headers and the RequestProcessor that runs it.
 */
public class Request<T> {
    protected final String mUrl;
    protected final ResponseListener<T> mListener;
    protected final ResponseErrorListener mErrorListener;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private RequestProcessor mRequestProcessor;

    public Request(String url, ResponseListener<T> listener, ResponseErrorListener errorListener) {
        mUrl = url;
        mListener = listener;
        mErrorListener = errorListener;
    }

    /**
     * The live header map; callers may add to it (e.g. proxy authorization).
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Set by the processor the request is handed to.
     */
    public void setRequestProcessor(RequestProcessor requestProcessor) {
        mRequestProcessor = requestProcessor;
    }

    public RequestProcessor getRequestProcessor() {
        return mRequestProcessor;
    }
}
