package com.hs.hsblibray.http;

/**
 * Parameters of a request; it is only passed along.
 */
public class RequestParam {
}
