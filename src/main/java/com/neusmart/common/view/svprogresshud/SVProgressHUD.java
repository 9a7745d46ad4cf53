/*
 * Keeps one progress dialog per activity under a tag on the window's decor view, and exposes
 * static calls to show, update and dismiss it. of() looks the dialog up with find() and creates
 * and tags it on first use. Repeated show calls therefore reuse one dialog and only change which
 * views are visible, the text and the mask. Every static call casts the context to Activity, so it
 * must be one.
 */
package com.neusmart.common.view.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

/**
 * A small progress dialog, one per screen (kept as a tag of the activity's window): a spinner, or a
 * bar with a percent text. The Black mask dims the screen behind it and keeps it from being
 * cancelled.
 */
public class SVProgressHUD extends Dialog {
    public enum SVProgressHUDMaskType {
        Clear, Black
    }

    private final ProgressBar mSpinner;
    private final ProgressBar mProgressBar;
    private final TextView mText;

    private SVProgressHUD(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_svprogresshud);
        // A transparent window background leaves only the layout's own drawing visible around the
        // spinner or bar.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSpinner = (ProgressBar) findViewById(R.id.common_hud_spinner);
        mProgressBar = (ProgressBar) findViewById(R.id.common_hud_progress);
        mText = (TextView) findViewById(R.id.common_hud_text);
    }

    private static SVProgressHUD find(Context context) {
        return (SVProgressHUD) ((Activity) context).getWindow().getDecorView().getTag(R.id.common_hud);
    }

    private static SVProgressHUD of(Context context) {
        SVProgressHUD hud = find(context);
        if (hud == null) {
            hud = new SVProgressHUD(context);
            ((Activity) context).getWindow().getDecorView().setTag(R.id.common_hud, hud);
        }
        return hud;
    }

    /**
     * Black makes the dialog non-cancelable and dims behind it at half strength. Clear removes the
     * dim flag that an earlier Black call on the same reused dialog may have left.
     */
    private void show(String text, boolean withProgress, SVProgressHUDMaskType maskType) {
        mSpinner.setVisibility(withProgress ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        mText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        mText.setText(text);
        boolean black = maskType == SVProgressHUDMaskType.Black;
        setCancelable(!black);
        if (black) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(0.5f);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Showing only when hidden lets a second call update a visible dialog in place.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Shows the spinner without text.
     */
    public static void show(Context context) {
        of(context).show(null, false, SVProgressHUDMaskType.Clear);
    }

    public static void showWithProgress(Context context, String text, SVProgressHUDMaskType maskType) {
        SVProgressHUD hud = of(context);
        // The reused dialog's bar is reset to 0 so it does not resume at the last run's value.
        hud.mProgressBar.setProgress(0);
        hud.show(text, true, maskType);
    }

    /**
     * Using find() instead of of() means dismissing on a screen that never showed a HUD creates no
     * dialog.
     */
    public static void dismiss(Context context) {
        SVProgressHUD hud = find(context);
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    public static ProgressBar getProgressBar(Context context) {
        return of(context).mProgressBar;
    }

    /**
     * Forces the text visible even if the HUD was shown without text. of() may create the dialog
     * here without showing it.
     */
    public static void setText(Context context, String text) {
        TextView textView = of(context).mText;
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }
}
