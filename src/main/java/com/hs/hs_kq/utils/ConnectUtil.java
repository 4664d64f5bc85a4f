/*
 * Defines a callback for reporting a request's result with thread id, or a failure.
 */
package com.hs.hs_kq.utils;

public class ConnectUtil {
    public interface requstCallback {
        void onSuccess(String re, int threadId);
        void onFail(String message);
    }
}
