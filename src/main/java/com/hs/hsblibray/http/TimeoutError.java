/*
 * A RequestError subtype that carries no data and is built only through the no-argument superclass
 * constructor.
 */
package com.hs.hsblibray.http;

public class TimeoutError extends RequestError {
    public TimeoutError() {
        super();
    }
}
