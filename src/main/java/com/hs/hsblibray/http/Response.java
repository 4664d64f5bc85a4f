/*
 * Holds the outcome of a request: success carries a parsed result with its cache entry, error
 * carries a RequestError, and isSuccess tells them apart only by whether error is null.
 */
package com.hs.hsblibray.http;

public class Response<T> {
    public final T result;
    public final RequestError error;
    public final Cache.Entry cacheEntry;
    /**
     * These two flags start false and stay mutable after construction.
     */
    public boolean intermediate = false;
    public boolean notModified = false;
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(RequestError error) {
        return new Response<T>(error);
    }

    private Response(RequestError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
