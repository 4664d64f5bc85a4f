package com.hs.hsblibray.http.form;

/**
 * Multipart encoding modes.
 */
public enum HttpMultipartMode {
    STRICT,
    BROWSER_COMPATIBLE,
}
