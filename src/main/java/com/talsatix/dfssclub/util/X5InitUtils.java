package com.talsatix.dfssclub.util;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

/**
 * Readies the web engine the article screens use. The Tencent X5 core is not part of this build,
 * so the engine is the system WebView: init loads it once, and initFinish tells whether that
 * worked; when it did not, callers fall back to their other web screen.
 */
public class X5InitUtils {

    private static volatile boolean initFinish;

    public static void init(Application application) {
        if (initFinish) {
            return;
        }
        try {
            // Building and destroying one WebView loads the engine; a missing or broken engine
            // throws here.
            new WebView(application).destroy();
            initFinish = true;
        } catch (RuntimeException e) {
            initFinish = false;
        }
    }

    /**
     * context is not used; false until an init succeeds.
     */
    public static boolean initFinish(Context context) {
        return initFinish;
    }
}
