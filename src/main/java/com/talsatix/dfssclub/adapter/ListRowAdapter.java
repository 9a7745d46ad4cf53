/*
 * Base for adapters whose list subclasses may swap: the count is zero while the list is null, and
 * every row is inflated from one layout or recycled, then handed to bindRow.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows over a list the screen may replace (none counts as empty), made from one layout and filled
 * in by bindRow.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> list;
    private final int rowLayout;

    protected ListRowAdapter(Context context, int rowLayout, List<T> list) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.list = list;
    }

    /**
     * Rows are recycled, so bindRow must set every view it changes, or an earlier item's values
     * show through.
     */
    protected abstract void bindRow(View row, T item, int position);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change meaning when the list is swapped.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        bindRow(row, getItem(position), position);
        return row;
    }
}
