/*
 * Lets an object carry a CacheController that can be set and read back.
 */
package com.hs.hsblibray.http;

public interface CacheControlable {
    public void setCacheController(CacheController cacheController);

    public CacheController getCacheController();
}
