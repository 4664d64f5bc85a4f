/*
 * MessageEvent carrying a list of ApplyBqInfo retroactive sign-in requests.
 */
package com.hs.hs_kq.common.event;

import com.hs.hs_kq.common.domain.ApplyBqInfo;
import com.hs.hsblibray.base.MessageEvent;

import java.util.List;

public class ApplyBqEvent extends MessageEvent {
    public List<ApplyBqInfo> applyBqInfoList;
}
