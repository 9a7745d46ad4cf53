// Stand-in for the iFlytek MSC DebugLog: debug logging to logcat, when switched on.
package com.iflytek.cloud.msc.util.log;

import android.util.Log;

public class DebugLog {
    private static boolean showLog;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void LogD(String message) {
        if (showLog) {
            Log.d("MscSpeechLog", message);
        }
    }
}
