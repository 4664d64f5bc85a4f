/*
 * Hook that sees a request with its cached entry and returns the entry to use.
 */
package com.hs.hsblibray.http;

public interface CacheController {
    public Cache.Entry onIntercept(Request request, Cache.Entry entry);
}
