/*
 * Forwards CountDownTimer ticks and the finish event to a listener set with setTimeCountInterface.
 * With no listener set the timer still runs, but nothing is called. Each callback reads the field
 * when it fires, so the listener can be set or replaced after start().
 */
package com.hs.hs_kq.utils;

import android.os.CountDownTimer;

/**
 * CountDownTimer倒计时实现类（重写于CountDownTimer类）
 *
 */
public class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private TimeCountInterface timeCountInterface;

    /**
     * 每隔countDownInterval毫秒调用一次
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (timeCountInterface != null) {
            timeCountInterface.onTick(millisUntilFinished);
        }
    }

    /**
     * 倒计时结束时调用一次
     */
    @Override
    public void onFinish() {
        if (timeCountInterface != null) {
            timeCountInterface.onFinish();
        }
    }

    /**
     * 设置TimeCountInterface回调接口
     */
    public void setTimeCountInterface(TimeCountInterface callBackInterface) {
        this.timeCountInterface = callBackInterface;
    }

    public interface TimeCountInterface {
        public void onTick(long millisUntilFinished);

        public void onFinish();
    }
}
