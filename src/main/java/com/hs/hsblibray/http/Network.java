package com.hs.hsblibray.http;

/**
 * Transport that turns a Request into a ResponseData.
 */
public interface Network {

    /**
     *  Execute the request synchronously.
     */
    ResponseData performRequest(Request<?> request) throws RequestError;

    /**
     * Stops the request currently running, if any.
     */
    void abort();
}
