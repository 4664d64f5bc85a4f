/*
 * MessageEvent carrying an attendance main rule's ID and name together with its list of KqRuleInfo
 * entries. Each field has a plain getter and setter and stays null until set, so readers must
 * allow for a missing name or list.
 */
package com.hs.hs_kq.common.event;

import com.hs.hs_kq.common.domain.KqRuleInfo;
import com.hs.hsblibray.base.MessageEvent;

import java.util.List;

public class KqRuleEvent extends MessageEvent {
    //考勤主规则ID
    public String ruleMainID;

    //考勤主规则名称
    public String ruleMainName;


    public List<KqRuleInfo> kqRuleInfoList;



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

    public List<KqRuleInfo> getKqRuleInfoList() {
        return kqRuleInfoList;
    }

    public void setKqRuleInfoList(List<KqRuleInfo> kqRuleInfoList) {
        this.kqRuleInfoList = kqRuleInfoList;
    }
}
