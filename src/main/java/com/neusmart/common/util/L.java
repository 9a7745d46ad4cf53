/*
 * Debug logging; a null message is logged as the text "null".
 */
package com.neusmart.common.util;

import android.util.Log;

/**
 * Logging.
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
