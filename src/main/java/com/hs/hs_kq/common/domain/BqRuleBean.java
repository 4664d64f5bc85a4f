/*
 * Holds a list of rule entries, each an ID and a display name, both read through getters only.
 */
package com.hs.hs_kq.common.domain;

import java.util.List;

/**
 * Reply of GetRuleRetroactive: rule slots that can be back-signed.
 */
public class BqRuleBean {
    /**
     * Stays null unless a parser fills it, so check it before iterating.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String ruleID;
        private String ruleName;

        public String getRuleID() {
            return ruleID;
        }

        public String getRuleName() {
            return ruleName;
        }
    }
}
