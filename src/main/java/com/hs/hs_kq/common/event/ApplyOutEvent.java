/*
 * MessageEvent carrying a list of ApplyOutInfo outing requests.
 */
package com.hs.hs_kq.common.event;

import com.hs.hs_kq.common.domain.ApplyOutInfo;
import com.hs.hsblibray.base.MessageEvent;

import java.util.List;

public class ApplyOutEvent extends MessageEvent {

    public List<ApplyOutInfo> applyOutInfoList;
}
