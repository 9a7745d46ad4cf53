/*
 * A Dialog is set up as a full-width, bottom-anchored sheet with a transparent background. The
 * constructor hides the title and message when they are null and inflates one row per button text,
 * numbering the rows in one run. Each button dismisses the dialog and then calls report(), which
 * does nothing when there is no listener. Back and outside taps reach report() through the cancel
 * listener. show, isShowing and dismiss pass straight to the dialog, and getWindow lets subclasses
 * change the window.
 */
package com.neusmart.common.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

/**
 * An action sheet: optional title and message, destructive buttons (red) and other buttons, and a
 * cancel button, at the bottom of the screen. A tap reports the button's position to the
 * listener and closes the sheet; cancel, Back or a tap outside report -1.
 */
public class AlertView {
    public enum Style {
        ActionSheet
    }

    private final Dialog mDialog;
    private final OnItemClickListener mListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        mListener = listener;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.common_alert_view);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width and height are set after setContentView so the sheet spans the screen width and
        // only takes the height of its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Runs for Back and outside taps but not for dismiss(), so a button tap, which dismisses
        // the dialog itself, reports once and not twice.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                report(-1);
            }
        });

        setText(R.id.common_alert_title, title);
        setText(R.id.common_alert_msg, msg);
        LinearLayout items = (LinearLayout) mDialog.findViewById(R.id.common_alert_items);
        // Positions run across both arrays: with two destructive and three other texts, the
        // destructive rows get 0 and 1 and the others 2, 3 and 4.
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                addItem(items, text, position++, Color.RED);
            }
        }
        if (others != null) {
            for (String text : others) {
                addItem(items, text, position++, Color.BLACK);
            }
        }
        TextView cancelView = (TextView) mDialog.findViewById(R.id.common_alert_cancel);
        // A null cancel text hides the button; the sheet can then be closed only by a choice, Back
        // or an outside tap.
        cancelView.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
        cancelView.setText(cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before reporting, so the listener already sees isShowing() as false.
                mDialog.dismiss();
                report(-1);
            }
        });
    }

    private void setText(int id, String text) {
        TextView view = (TextView) mDialog.findViewById(id);
        // Only null hides the view; an empty string still leaves it visible, with no text.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    private void addItem(LinearLayout items, String text, final int position, int color) {
        TextView item = (TextView) LayoutInflater.from(mDialog.getContext())
                .inflate(R.layout.common_alert_view_item, items, false);
        item.setText(text);
        item.setTextColor(color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Each row's listener captures its own final position, so a tap reports that row's
                // index.
                report(position);
            }
        });
        items.addView(item);
    }

    private void report(int position) {
        if (mListener != null) {
            // This AlertView is passed as the listener's o argument, which lets one listener tell
            // several sheets apart.
            mListener.onItemClick(this, position);
        }
    }

    protected Window getWindow() {
        return mDialog.getWindow();
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
