/*
 * Carries a raw HTTP response as status code, body bytes, headers and a not-modified flag. The
 * shorter constructors default to status 200 (HttpStatus.SC_OK) and notModified false. The
 * one-argument form uses an empty map from Collections.emptyMap, which cannot be modified.
 */
package com.hs.hsblibray.http;

import org.apache.http.HttpStatus;

import java.util.Collections;
import java.util.Map;

public class ResponseData {
    public final int statusCode;
    /**
     * Unlike the other fields, data is not final, so the body can be replaced after construction.
     */
    public byte[] data;
    public final Map<String, String> headers;
    public final boolean notModified;

    public ResponseData(int statusCode,byte[] data,Map<String,String> headers,boolean notModified){
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.notModified = notModified;
    }

    public ResponseData(byte[] data) {
        this(HttpStatus.SC_OK, data, Collections.<String, String>emptyMap(), false);
    }

    public ResponseData(byte[] data, Map<String, String> headers) {
        this(HttpStatus.SC_OK, data, headers, false);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ResponseData{");
        builder.append("statusCode=").append(statusCode);
        builder.append(", headers=").append(headers);
        builder.append(", notModified=").append(notModified);
        // A null body prints as null instead of throwing, and only the body's size is printed,
        // never its bytes.
        builder.append(", dataSize=").append(data == null ? "null" : data.length);
        builder.append('}');
        return builder.toString();
    }
}
