package com.hs.hs_kq.common.domain;

import java.util.List;

/**
 * Reply of GetAuditList: applications for the approver, each with its applicant's name.
 */
public class GetApproval {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean extends GetApplys.DatasBean {
        private String applyUser;

        public String getApplyUser() {
            return applyUser;
        }
    }
}
