package com.talsatix.dfssclub.start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.dfssclub.F;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What a screen shows: the texts of its shown views in order (an empty field's hint in brackets), all rows of its lists. */
final class Screens {

    /** The process-wide state a fresh start has (the tests share one process): no session, no located city. */
    static void freshProcess() {
        // F's static fields outlive a test because all tests share one process, so the state a
        // fresh start has is restored here.
        F.logout();
        F.lbsCity = F.lbsProvince = "";
        F.latitude = F.longitude = 0;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The dialogs open now. */
    static List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        // getShownDialogs also lists dialogs that have since been dismissed, so only those still
        // showing are kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.add(dialog);
            }
        }
        return out;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // An EditText is a TextView, so a filled field gives its text; only an empty field falls
        // through to its hint.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Texts are trimmed, so contains() checks must use the trimmed text.
            out.add(((TextView) v).getText().toString().trim());
        } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
            out.add("[" + ((EditText) v).getHint() + "]");
        }
        // Rows are built fresh from the adapter instead of walking the attached children, which
        // are then not walked again.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            // every row, also those below the small test screen
            for (int i = 0; i < list.getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
