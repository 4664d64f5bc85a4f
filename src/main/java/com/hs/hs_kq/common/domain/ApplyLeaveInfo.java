/*
 * Holds one leave request's reason and its start and end times, all as strings.
 */
package com.hs.hs_kq.common.domain;

public class ApplyLeaveInfo {
    public String Reason;//请假原因字段
    public String endTime;//请假结束时间
    public String startTime;//请假开始时间
}
