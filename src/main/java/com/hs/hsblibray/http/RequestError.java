package com.hs.hsblibray.http;

/**
 * Base of all request failures. response is the received ResponseData, or null.
 */
public class RequestError extends Exception {
    public final ResponseData response;

    public RequestError() {
        response = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        response = null;
    }

    public RequestError(ResponseData response) {
        this.response = response;
    }
}
