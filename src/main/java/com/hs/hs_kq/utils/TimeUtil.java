/*
 * Debounces clicks with one timestamp shared by all callers. Every call, even a rejected one,
 * resets it, so with taps 600 ms apart only the first is accepted.
 */
package com.hs.hs_kq.utils;

public class TimeUtil {
    private static long lastClickTime = 0;
    private final static int MIN_CLICK_DELAY_TIME = 1000;

    // 距上次点击不少于MIN_CLICK_DELAY_TIME毫秒才算正常点击
    public static boolean isNormalClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
