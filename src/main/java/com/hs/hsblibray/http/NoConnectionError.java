/*
 * Network error for a missing connection, built empty or from a cause.
 */
package com.hs.hsblibray.http;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
