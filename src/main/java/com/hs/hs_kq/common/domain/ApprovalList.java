/*
 * Holds the list of users an application can be forwarded to. Each entry carries an ID and a name
 * that only have getters, plus a checked flag that has a setter.
 */
package com.hs.hs_kq.common.domain;

import java.util.List;

/**
 * Reply of AuditForwardingUser: users an application can be forwarded to.
 */
public class ApprovalList {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String ID;
        private String name;
        /**
         * Not part of the parsed values, so it starts false, and setChecked is its only writer.
         */
        private boolean checked;//列表中是否勾选，客户端状态

        public String getID() {
            return ID;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
