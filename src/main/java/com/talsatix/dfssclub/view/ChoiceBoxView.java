/*
 * A list dialog over a copied list of arbitrary items. setDrivingSchools replaces the copy, show
 * turns each item into a label with textOf and opens the dialog, and a click hands back the item
 * at the clicked index.
 */
package com.talsatix.dfssclub.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A one-choice list dialog over items of any type. An item is shown as its getPickerViewText()
 * where it has one, else as its toString(); the picked item itself goes to the listener.
 */
public class ChoiceBoxView {

    public interface OnDrivingSchoolPickListener {
        void onDrivingSchoolPick(Object object);
    }

    private final Context context;
    private final OnDrivingSchoolPickListener listener;
    private final List<Object> items = new ArrayList<>();

    public ChoiceBoxView(Context context, OnDrivingSchoolPickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen; null leaves it empty.
     */
    public void setDrivingSchools(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void show() {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = textOf(items.get(i));
        }
        new AlertDialog.Builder(context)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index, and it matches items because the labels were
                        // built in the same order.
                        listener.onDrivingSchoolPick(items.get(which));
                    }
                })
                .show();
    }

    /**
     * null gives "null" through String.valueOf, and text is used as is. Otherwise a public
     * no-argument getPickerViewText, declared or inherited, is called and its result passed to
     * String.valueOf. Any exception, including there being no such method, falls back to toString.
     */
    static String textOf(Object item) {
        if (item == null || item instanceof CharSequence) {
            return String.valueOf(item);
        }
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(method.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }
}
