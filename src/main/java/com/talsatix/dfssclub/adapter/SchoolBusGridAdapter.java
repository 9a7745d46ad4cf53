/*
 * Shows each school-bus line name from the result and highlights one checked position. The list is
 * read afresh on every call, and setChecked moves the highlight and redraws the rows.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Lines;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;

/**
 * School-bus line names (grid or list); the checked line, the first one at start, is highlighted.
 * The screen shows the stations of a line in the given ListView.
 */
public class SchoolBusGridAdapter extends BaseAdapter {

    private Context context;
    private ResultGetSchoolBusLines busLines;
    /**
     * Position of the highlighted line. As an int field it starts at 0, and it is not checked
     * against the line count.
     */
    private int checked;

    public SchoolBusGridAdapter(Context context, ResultGetSchoolBusLines busLines, ListView stationList) {
        this.context = context;
        this.busLines = busLines;
    }

    public void setChecked(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Count and items are read through getData().getLines() on each call, so that chain must
        // stay non-null for the adapter's whole life.
        return busLines.getData().getLines().size();
    }

    @Override
    public Lines getItem(int position) {
        return busLines.getData().getLines().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout's root is cast to TextView below, so it must be one.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getLineName());
        // Both colours are set on each bind so a recycled row loses an old highlight: the checked
        // row is amber and the rest are white.
        convertView.setBackgroundColor(position == checked ? Color.rgb(255, 195, 0) : Color.WHITE);
        return convertView;
    }
}
