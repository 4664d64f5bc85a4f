/*
 * A RequestError subtype, built with a ResponseData or with nothing.
 */
package com.hs.hsblibray.http;

public class ServerError extends RequestError {
    public ServerError(ResponseData data) {
        super(data);
    }

    public ServerError() {
    }
}
