/*
 * Plain holder of a rule's ID, name and hour, all public strings.
 */
package com.hs.hs_kq.common.domain;

/**
 * 补签规则，由 JsonTools.getBqRuleInfoEvent 填充
 */
public class BqRuleInfo {
    public String ruleID;
    public String ruleName;
    public String ruleHour;
}
