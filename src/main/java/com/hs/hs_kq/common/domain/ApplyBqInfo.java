/*
 * Holds one retroactive sign-in request's reason, day and time period, all as strings.
 */
package com.hs.hs_kq.common.domain;

public class ApplyBqInfo {
    public String Reason;//补签原因字段
    public String retroactiveDay;//补签日
    public String retroactiveType;//补签时间段
}
