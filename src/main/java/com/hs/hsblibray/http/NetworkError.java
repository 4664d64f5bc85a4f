/*
 * Network-level request failure, built empty, from a cause, or from response data.
 */
package com.hs.hsblibray.http;

public class NetworkError extends RequestError {
    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(ResponseData t) {
        super(t);
    }
}
