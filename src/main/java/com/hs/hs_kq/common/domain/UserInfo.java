/*
 * Setter-only holder for the signed-in user's IDs, phone, names and session token. It has no
 * getters, so code cannot read the values back through this class.
 */
package com.hs.hs_kq.common.domain;

/**
 * User data filled by hand from the login reply (JsonTools.getUserInfo).
 */
public class UserInfo {
    private String userID;
    private String groupID;
    private String deptID;
    private String mobileNo;
    private String userName;
    private String companyName;
    private String deptName;
    /**
     * Session token. The screens shown here read the token for requests from UserMessage, not from
     * this class.
     */
    private String token;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setDeptID(String deptID) {
        this.deptID = deptID;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
