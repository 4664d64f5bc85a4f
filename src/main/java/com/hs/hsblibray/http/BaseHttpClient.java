package com.hs.hsblibray.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds the one HttpClient shared by the whole process, so settings on its params apply everywhere.
 */
public class BaseHttpClient {
    private static HttpClient sHttpClient;

    public static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = new DefaultHttpClient();
        }
        return sHttpClient;
    }
}
