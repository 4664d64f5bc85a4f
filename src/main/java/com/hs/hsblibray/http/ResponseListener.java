/*
 * Callback that receives a request's parsed result of type T.
 */
package com.hs.hsblibray.http;

public interface ResponseListener<T> {
    public void onResponse(T response);
}
