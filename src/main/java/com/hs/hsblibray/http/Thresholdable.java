/*
 * Exposes a threshold size and its type; DEFAULT_THRESHOLD_TYPE names the default type.
 */
package com.hs.hsblibray.http;

public interface Thresholdable {
    public static final String DEFAULT_THRESHOLD_TYPE = "DEFAULT";

    /**
     * 返回阈值类型
     */
    public String getThresholdType();

    /**
     * 返回阈值大小
     */
    public int getThreshold();
}
