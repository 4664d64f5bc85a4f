package com.hs.hs_kq.common.domain;

/**
 * Reply of GetApplyDetail as read by the applicant's screens: an application as in the lists,
 * with its audit time, rule, address and leave type.
 */
public class ApplyDetail {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean extends GetApplys.DatasBean {
        private long auditTime;
        private String ruleName;
        private String address;
        private String leaveType;

        public long getAuditTime() {
            return auditTime;
        }

        public String getRuleName() {
            return ruleName;
        }

        public String getAddress() {
            return address;
        }

        public String getLeaveType() {
            return leaveType;
        }
    }
}
