/*
 * Nested holder for one daily forecast item: minimum and maximum temperature and the daytime
 * condition text. The outer classes carry no fields of their own.
 */
package com.hs.hs_kq.common.domain;

/**
 * HeFeng weather reply; only the daily forecast item is read.
 */
public class HeFengWeather {

    public static class HeWeather6Bean {

        public static class DailyForecastBean {
            /**
             * The temperatures stay strings, so parse them before comparing or doing arithmetic.
             */
            private String tmp_min;
            private String tmp_max;
            private String cond_txt_d;

            public String getTmp_min() {
                return tmp_min;
            }

            public String getTmp_max() {
                return tmp_max;
            }

            public String getCond_txt_d() {
                return cond_txt_d;
            }
        }
    }
}
