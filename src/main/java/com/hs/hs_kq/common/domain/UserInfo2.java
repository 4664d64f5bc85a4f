/*
 * Parsed profile reply, with name, company, department, phone, sex and position under datas, read
 * through getters. UserMessage.DatasBean extends the inner class, so the stored login result gives
 * the same profile getters plus session fields.
 */
package com.hs.hs_kq.common.domain;

/**
 * Reply of getUserInfo (the profile).
 */
public class UserInfo2 {
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String userName;
        private String companyName;
        private String deptName;
        private String mobileNo;
        /**
         * Kept as whatever string the reply holds; no values are checked here.
         */
        private String sex;
        private String positionName;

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

        public String getSex() {
            return sex;
        }

        public String getPositionName() {
            return positionName;
        }
    }
}
