package com.hs.hsblibray.http;

/**
 * Parameters of a request; the existing code only passes it along.
 */
public class RequestParam {
}
