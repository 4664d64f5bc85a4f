package com.hs.hs_kq.common.domain;

/**
 * The common reply envelope; only "resMsg" is read.
 */
public class ResMsg {
    private ResMsgBean resMsg;

    public ResMsgBean getResMsg() {
        return resMsg;
    }

    public static class ResMsgBean {
        private int code;//1000 成功，1002 登录失效
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
