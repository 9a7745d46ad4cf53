/*
 * Turns the given lines into a plain list of their names and wraps that list in a PopupWindow.
 * setOnItemClick passes its listener straight to the inner ListView. showPopupWindow sizes the
 * popup to its anchor and drops it below. Positions match the order of the list given to the
 * constructor, because the names are copied in that order.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talsatix.dfssclub.model.SchoolBusLineChooose;

import java.util.ArrayList;
import java.util.List;

/**
 * 班车线路下拉框: the line names under the view it is shown at; a tap reports the position in the
 * list it was built from.
 */
public class MenuPopwindowDialob extends PopupWindow {
    private ListView mListView;

    public MenuPopwindowDialob(Context context, List<SchoolBusLineChooose> lines) {
        super(context);
        List<String> names = new ArrayList<>();
        // A null list gives an empty popup instead of failing.
        if (lines != null) {
            for (SchoolBusLineChooose line : lines) {
                names.add(line.getLineName());
            }
        }
        mListView = new ListView(context);
        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        setContentView(mListView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background drawable set, focusable plus outside-touchable lets a touch outside
        // the popup, or Back, close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void showPopupWindow(View anchor) {
        // The width is read at show time, so the anchor must already be laid out; before layout
        // getWidth returns 0.
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }
}
