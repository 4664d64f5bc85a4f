package com.hs.hs_kq.common.domain;

/**
 * Reply of GetApplyDetail as read by the applicant's screens. Times are epoch seconds.
 */
public class ApplyDetail {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private int applyType;//1补签 2请假 3外出
        private int leaveState;//0不通过 1等待审核 2正在审核 3通过审核
        private long applyDate;
        private long auditTime;
        private long retroactiveDay;
        private long startTime;
        private long endTime;
        private String ruleName;
        private String address;
        private String hour;
        private String reason;

        public int getApplyType() {
            return applyType;
        }

        public int getLeaveState() {
            return leaveState;
        }

        public long getApplyDate() {
            return applyDate;
        }

        public long getAuditTime() {
            return auditTime;
        }

        public long getRetroactiveDay() {
            return retroactiveDay;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getRuleName() {
            return ruleName;
        }

        public String getAddress() {
            return address;
        }

        public String getHour() {
            return hour;
        }

        public String getReason() {
            return reason;
        }
    }
}
