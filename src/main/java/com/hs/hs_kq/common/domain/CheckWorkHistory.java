/*
 * Parsed sign history that nests days and their records. Each day has a date, a weekday label and
 * a list of signs, and each sign has a time, an address and a rule name. CheckWorkHistoryActivity
 * passes the day list to its expandable adapter.
 */
package com.hs.hs_kq.common.domain;

import java.util.List;

/**
 * Reply of GetSigns: sign records grouped by day.
 */
public class CheckWorkHistory {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String date;
        private String weeks;
        private List<SignsBean> signs;

        public String getDate() {
            return date;
        }

        public String getWeeks() {
            return weeks;
        }

        public List<SignsBean> getSigns() {
            return signs;
        }

        public static class SignsBean {
            /**
             * In seconds, so multiply by 1000 before handing it to Date or Calendar, which take
             * milliseconds.
             */
            private long time;//打卡时间，秒
            private String address;
            private String ruleName;

            public long getTime() {
                return time;
            }

            public String getAddress() {
                return address;
            }

            public String getRuleName() {
                return ruleName;
            }
        }
    }
}
