package com.neusmart.common.view.alertview;

import android.content.Context;
import android.view.WindowManager;

/**
 * The AlertView for full-screen screens: the sheet's window keeps the status bar hidden.
 */
public class AlertViewFull extends AlertView {

    public AlertViewFull(String title, String msg, String cancel, String[] destructive, String[] others,
                         Context context, Style style, OnItemClickListener listener) {
        super(title, msg, cancel, destructive, others, context, style, listener);
        // Added after super has built the window and before any show(), so it applies when the
        // sheet appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
