package com.hs.hs_kq.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats epoch seconds (given as text) in the device's time zone.
 */
public class DateUtils {

    public static String timet(String secs) {
        return format("yyyy-MM-dd HH:mm", secs);
    }

    public static String timeslash(String secs) {
        return format("yyyy/MM/dd HH:mm", secs);
    }

    public static String times2MMdd(String secs) {
        return format("MM-dd", secs);
    }

    public static String times(String secs) {
        return format("yyyy-MM-dd HH:mm:ss", secs);
    }

    public static String timeMinute(String secs) {
        return format("HH:mm", secs);
    }

    /**
     * "yyyy年MM月dd日 HH:mm" → epoch seconds as text, "0" when the text cannot be parsed
     */
    public static String timeToStamp(String time) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(time).getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }

    private static String format(String pattern, String secs) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(secs) * 1000));
    }
}
