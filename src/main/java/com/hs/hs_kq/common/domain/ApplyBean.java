/*
 * Row of the approval timeline: a label in type, a numeric time as text in date, and an optional
 * name and reason, which the two-argument constructor leaves null.
 */
package com.hs.hs_kq.common.domain;

public class ApplyBean {
    public String type;
    public String date;

    public String name;
    public String reason;

    public ApplyBean() {
    }

    public ApplyBean(String type,String date,String name, String reason ){
        this.type = type;
        this.date = date;
        this.name = name;
        this.reason = reason;
    }

    public ApplyBean(String type, String date) {
        this.type = type;
        this.date = date;
    }
}
