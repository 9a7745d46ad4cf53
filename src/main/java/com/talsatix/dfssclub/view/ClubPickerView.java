/*
 * Holds a copied club list and builds the dialog's labels from each club's name when shown. It
 * keeps the last dialog so isShowing and dismiss can act on it, and a click passes the club at the
 * clicked index to the listener.
 */
package com.talsatix.dfssclub.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talsatix.dfssclub.model.Club;

import java.util.ArrayList;
import java.util.List;

/**
 * A list dialog of clubs by name; the picked club goes to the listener.
 */
public class ClubPickerView {

    public interface OnClubPickListener {
        void onClubPick(Club club);
    }

    private final Context context;
    private final OnClubPickListener listener;
    private final List<Club> clubs = new ArrayList<>();
    /**
     * Only the dialog from the latest show; it stays null until the first show, which isShowing
     * and dismiss check for.
     */
    private AlertDialog dialog;

    public ClubPickerView(Context context, OnClubPickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the held clubs with a copy; null leaves the list empty.
     */
    public void setClubs(List<Club> list) {
        clubs.clear();
        if (list != null) {
            clubs.addAll(list);
        }
    }

    public void show() {
        String[] names = new String[clubs.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = clubs.get(i).getName();
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Indexes the held list, which is in label order.
                        listener.onClubPick(clubs.get(which));
                    }
                })
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
