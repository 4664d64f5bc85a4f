/*
 * Declares the contract of a request processor: requests are added, cancelled all at once, by
 * filter or by tag, and passed through registered interceptors, while processing is started,
 * stopped, paused and resumed. It also exposes a shared ByteArrayPool, the pause flag as an
 * AtomicBoolean, a Handler, and a debug flag.
 */
package com.hs.hsblibray.http;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 请求处理器接口
 */
public interface RequestProcessor {
    /**
     * 添加请求
     */
    Request add(Request request);

    /**
     * 取消全部请求
     */
    void cancelAll();

    /**
     * 取消全部符合指定过滤器的请求
     */
    void cancelAll(RequestFilter filter);

    /**
     * 取消全部符合指定标签的请求
     */
    void cancelAll(Object tag);

    /**
     * 添加请求拦截器
     */
    void addRequestIntercepter(RequestIntercepter intercepter);

    /**
     * 启动
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 获取缓存池
     */
    ByteArrayPool getByteArrayPool();

    /**
     * 获得暂停标识
     */
    AtomicBoolean getPause();

    /**
     * 结束一个请求
     */
    void finish(Request request);

    /**
     * 暂停请求处理
     */
    void pause();

    /**
     * 恢复处理
     */
    void resume();

    /**
     * 设置 handler
     */
    void setHandler(Handler handler);

    /**
     * 获得 handler
     */
    Handler getHandler();

    /**
     * 设置调试标识
     */
    void setDebug(boolean debug);

    /**
     * 返回调试标识
     */
    boolean isDebug();

    /**
     * 请求过滤器
     */
    public interface RequestFilter {
        /**
         * Returns true for a request that cancelAll(RequestFilter) should cancel.
         */
        boolean apply(Request<?> request);
    }
}
