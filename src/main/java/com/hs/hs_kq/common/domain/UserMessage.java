package com.hs.hs_kq.common.domain;

/**
 * The stored login result: {"resMsg":{...},"datas":{...}}.
 */
public class UserMessage {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String token;
        private String userID;
        private String groupID;
        private String deptID;
        private String userName;
        private String companyName;
        private String deptName;
        private String mobileNo;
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

        public String getUserName() {
            return userName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getHasApplyPower() {
            return hasApplyPower;
        }
    }
}
