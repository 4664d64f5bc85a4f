package com.hs.hsblibray.http.form.content;

/**
 * Describes a form body; ContentBody builds on it.
 */
public interface ContentDescriptor {
}
