/*
 * The constructor builds a white ListView over the given items and sets it as the popup's content.
 * An inline adapter renders each MenuPopwindowBean as one TextView row. Item clicks go to the
 * listener set with setOnItemClick, and showPopupWindow toggles the popup.
 */
package com.talsatix.dfssclub.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsatix.dfssclub.model.MenuPopwindowBean;

import java.util.List;

/**
 * A drop-down menu of icon-and-text rows under an anchor view.
 */
public class MenuPopwindow extends PopupWindow {

    /**
     * Kept so setOnItemClick can attach the listener after construction.
     */
    private final ListView listView;

    public MenuPopwindow(final Context context, final List<MenuPopwindowBean> items) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The caller's list is read directly here, not copied.
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row view this adapter hands out is a TextView made here, so a recycled
                // convertView can be cast. All its properties are set again below, so no earlier
                // row's text or icon remains.
                TextView row = convertView != null ? (TextView) convertView : new TextView(context);
                // 12dp in pixels, for example 24px at density 2; the right side gets double that.
                int padding = (int) (12 * density);
                row.setPadding(padding, padding, padding * 2, padding);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setCompoundDrawablePadding(padding);
                row.setTextColor(Color.DKGRAY);
                MenuPopwindowBean item = items.get(position);
                row.setText(item.getText());
                // getIcon is used as a drawable resource id placed on the left; 0 draws none.
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                return row;
            }
        });
        setContentView(listView);
        // A fixed width of 180dp, for example 360px at density 2; the height follows the rows.
        setWidth((int) (180 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable, allows outside touches and has a background, so a touch outside
        // it or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Drops the menu down under the anchor, or closes it when it is open.
     */
    public void showPopupWindow(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }
}
