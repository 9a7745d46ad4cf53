package com.talsatix.liveclass.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * Formats epoch milliseconds with the pattern, in the device's time zone.
     */
    fun longToString(time: Long, pattern: String): String {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }
}
