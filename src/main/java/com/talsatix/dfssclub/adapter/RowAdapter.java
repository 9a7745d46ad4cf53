/*
 * Base for the list adapters here: it inflates the one row layout or reuses a recycled row, then
 * hands the row, its item and its position to the subclass's bindRow.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows are made from one layout and filled in by bindRow.
 */
public abstract class RowAdapter<T> extends ArrayAdapter<T> {
    protected final Context context;
    private final int rowLayout;

    protected RowAdapter(Context context, int rowLayout, List<T> objects) {
        // Resource id 0 is passed because getView is overridden and inflates rowLayout itself.
        super(context, 0, objects);
        this.context = context;
        this.rowLayout = rowLayout;
    }

    protected abstract void bindRow(View row, T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView still shows the previous item, so bindRow must set every view it
        // changes, for every row.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        bindRow(row, getItem(position), position);
        return row;
    }
}
