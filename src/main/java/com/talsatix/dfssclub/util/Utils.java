/*
 * View visibility helpers and a duration formatter; the show and hide helpers change visibility
 * only when it differs from the target.
 */
package com.talsatix.dfssclub.util;

import android.view.View;

import java.util.Locale;

public class Utils {

    public static void showViewIfNeed(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViewIfNeed(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE counts as hidden, as well as GONE.
     */
    public static boolean isViewHide(View view) {
        return view.getVisibility() != View.VISIBLE;
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on: 75 gives "01:15", 3725 gives "01:02:05".
     */
    public static String secToTime(long time) {
        if (time <= 0) {
            return "00:00";
        }
        long hour = time / 3600;
        // Minutes within the hour: for 3725, 3725 % 3600 = 125 and 125 / 60 = 2.
        long minute = time % 3600 / 60;
        long second = time % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
