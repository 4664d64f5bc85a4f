package com.hs.hs_kq.common.domain;

/**
 * The stored login result: {"resMsg":{...},"datas":{...}}; datas holds the user's profile (as
 * getUserInfo gives it) with the session and the company.
 */
public class UserMessage {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean extends UserInfo2.DatasBean {
        private String token;
        private String userID;
        private String groupID;
        private String deptID;
        private String hasApplyPower;//"1" 有审批权限

        public String getToken() {
            return token;
        }

        public String getUserID() {
            return userID;
        }

        public String getGroupID() {
            return groupID;
        }

        public String getDeptID() {
            return deptID;
        }

        public String getHasApplyPower() {
            return hasApplyPower;
        }
    }
}
