/*
 * Pairs a retroactive sign-in main rule's ID and name with its list of BqRuleInfo entries, through
 * plain getters and setters. Unlike the other event classes here, it does not extend MessageEvent,
 * and each field stays null until set.
 */
package com.hs.hs_kq.common.event;

import com.hs.hs_kq.common.domain.BqRuleInfo;

import java.util.List;

public class BqRuleInfoEvent {
    //补签主规则ID
    public String ruleMainID;

    //补签主规则名称
    public String ruleMainName;


    public List<BqRuleInfo> bqRuleInfoList;

    public String getRuleMainID() {
        return ruleMainID;
    }

    public void setRuleMainID(String ruleMainID) {
        this.ruleMainID = ruleMainID;
    }

    public String getRuleMainName() {
        return ruleMainName;
    }

    public void setRuleMainName(String ruleMainName) {
        this.ruleMainName = ruleMainName;
    }

    public List<BqRuleInfo> getBqRuleInfoList() {
        return bqRuleInfoList;
    }

    public void setBqRuleInfoList(List<BqRuleInfo> bqRuleInfoList) {
        this.bqRuleInfoList = bqRuleInfoList;
    }
}
