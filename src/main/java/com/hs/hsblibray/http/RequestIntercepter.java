/*
 * Callback given a request that answers with a boolean decision about intercepting it.
 */
package com.hs.hsblibray.http;

public interface RequestIntercepter {

    boolean onIntercept(Request request);
}
