/*
 * Pass-through controller that hands back the cached entry unchanged for every request.
 */
package com.hs.hsblibray.http;

public class DefaultCacheController implements CacheController {
    @Override
    public Cache.Entry onIntercept(Request request, Cache.Entry entry) {
        return entry;
    }
}
