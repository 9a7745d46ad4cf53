// Stand-in for Baidu Mobstat's StatService: statistics events are written to the local log only; nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void start(Context context) {
        Log.i(TAG, "statistics started for " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d(TAG, "event " + eventId + " [" + label + "] x" + acc);
    }
}
