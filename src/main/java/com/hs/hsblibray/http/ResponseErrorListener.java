/*
 * Callback that receives the RequestError when a request fails.
 */
package com.hs.hsblibray.http;

public interface ResponseErrorListener {
    public void onErrorResponse(RequestError error);
}
