/*
 * Public-field holder for a rule's ID, name and hour, with getters for the name and hour only.
 */
package com.hs.hs_kq.common.domain;

/**
 * 考勤规则，由 JsonTools.getKqRuleInfo 填充
 */
public class KqRuleInfo {
    public String ruleID;
    public String ruleName;
    public String ruleHour;

    public String getRuleName() {
        return ruleName;
    }

    public String getRuleHour() {
        return ruleHour;
    }
}
