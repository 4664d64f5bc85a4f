/*
 * A sign record's time and address. Only the time can be changed after it is created.
 */
package com.hs.hs_kq.common.domain;

/**
 * 打卡记录
 */
public class DkInfo {
    private long signTime;
    private String signAddress;

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    public String getSignAddress() {
        return signAddress;
    }
}
