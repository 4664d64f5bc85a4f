/*
 * Holds one outing request's reason and its start and end times, all as strings.
 */
package com.hs.hs_kq.common.domain;

public class ApplyOutInfo {
    public String Reason;//外出原因字段
    public String endTime;//外出结束时间
    public String startTime;//外出开始时间
}
