package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens on activity_simple_list: a title bar whose back button closes the screen, a
 * text above the list and a list of entries, "暂无数据" while empty.
 */
public abstract class SimpleListActivity<T> extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Indexed like the rows of the list, which onItemClick relies on; add to it only through
     * addRow.
     */
    protected final List<T> entries = new ArrayList<>();
    /** The text rows of the list, unless initList is given other rows. */
    protected ArrayAdapter<String> adapter;
    /** The text above the list, hidden at first. */
    protected TextView tvHeader;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    protected void initTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // tvHeader stays null until initTitle runs.
        tvHeader = (TextView) findViewById(R.id.tv_header);
    }

    /** Titles the screen and shows rows in the list (the text rows of adapter when null). */
    protected ListView initList(String title, ListAdapter rows) {
        initTitle(title);
        // adapter is always created, even when other rows are given; addRow then fills this hidden
        // adapter, and entries must match the given rows by hand.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        // tv_empty shows while the list has no rows.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(rows != null ? rows : adapter);
        return listView;
    }

    protected void addRow(T entry, String text) {
        entries.add(entry);
        // The entry and its text are added together, so their indices stay the same.
        adapter.add(text);
    }

    /** A tap on a row, once the list is given this listener. */
    protected void onEntryClick(T entry) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onEntryClick(entries.get(position));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
