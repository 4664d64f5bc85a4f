/*
 * MessageEvent carrying a list of DkInfo clock-in records, read and replaced through a plain
 * getter and setter.
 */
package com.hs.hs_kq.common.event;

import com.hs.hs_kq.common.domain.DkInfo;
import com.hs.hsblibray.base.MessageEvent;

import java.util.List;

public class DkInfoEvent extends MessageEvent {
    //打卡记录
    public List<DkInfo> dkInfoList;

    public List<DkInfo> getDkInfoList() {
        return dkInfoList;
    }

    public void setDkInfoList(List<DkInfo> dkInfoList) {
        this.dkInfoList = dkInfoList;
    }
}
