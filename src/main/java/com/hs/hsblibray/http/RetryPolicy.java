/*
 * Supplies the current timeout and retry count; retry may throw RequestError.
 */
package com.hs.hsblibray.http;

public interface RetryPolicy {
    public int getCurrentTimeout();

    public void retry(RequestError error) throws RequestError;

    public int getCurrentRetryCount();
}
