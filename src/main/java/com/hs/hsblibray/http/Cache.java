package com.hs.hsblibray.http;

/**
 * Response cache; Entry is one cached response.
 */
public interface Cache {

    public static class Entry {
    }
}
