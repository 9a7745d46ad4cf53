/*
 * Formats Date objects or epoch milliseconds with the pattern constants below, using the Chinese
 * locale and the device's default time zone.
 */
package com.neusmart.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String DATE_FORMAT_YMD = "yyyy年MM月dd日";
    public static final String DATE_FORMAT_YMD_ = "yyyy-MM-dd";
    public static final String DATE_FORMAT_MD = "MM月dd日";
    public static final String DATE_FORMAT_MD_HM = "MM-dd HH:mm";
    public static final String DATE_FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    public static String getTimeByFormat(Date date, String format) {
        // Each call builds its own SimpleDateFormat, which holds mutable state, so callers on
        // different threads never share one; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * @param time milliseconds since the epoch
     */
    public static String getTimeByFormat(long time, String format) {
        return getTimeByFormat(new Date(time), format);
    }
}
