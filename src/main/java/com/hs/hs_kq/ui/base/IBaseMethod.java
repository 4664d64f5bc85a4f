/*
 * Contract of three no-argument, no-result setup hooks for implementers.
 */
package com.hs.hs_kq.ui.base;

public interface IBaseMethod {

    /**
     * 绑定控件
     */
    void injectView();

    /**
     * 设置监听
     */
    void setListener();

    /**
     * init
     */
    void init();
}
