package com.hs.hsblibray.http.form;

/**
 * Multipart encoding modes. The trailing comma after the last constant is legal.
 */
public enum HttpMultipartMode {
    STRICT,
    BROWSER_COMPATIBLE,
}
