/*
 * Formats epoch milliseconds with the given pattern in the default locale and time zone.
 */
package com.hs.hs_kq.ui.view;

import java.text.SimpleDateFormat;

public class CalendarMonthView {

    /**
     * 按 pattern 格式化毫秒时间
     */
    public static String getTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(millis);
    }
}
