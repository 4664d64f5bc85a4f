package com.hs.hs_kq.common.domain;

import java.util.List;

/**
 * Reply of GetAuditList: applications for the approver. Times are epoch seconds.
 */
public class GetApproval {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String ID;
        private int applyType;//1补签 2请假 3外出
        private int leaveState;//0不通过 1等待审核 2正在审核 3通过审核
        private long applyDate;
        private long retroactiveDay;
        private long startTime;
        private long endTime;
        private String hour;
        private String reason;
        private String applyUser;

        public String getID() {
            return ID;
        }

        public int getApplyType() {
            return applyType;
        }

        public int getLeaveState() {
            return leaveState;
        }

        public long getApplyDate() {
            return applyDate;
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

        public String getHour() {
            return hour;
        }

        public String getReason() {
            return reason;
        }

        public String getApplyUser() {
            return applyUser;
        }
    }
}
