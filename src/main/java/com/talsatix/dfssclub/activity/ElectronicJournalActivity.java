package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子期刊: the school's journal issues from GET_ELECTRONIC_LIST; a row opens the file in
 * WebViewUploadPdfActivity.
 */
public class ElectronicJournalActivity extends DataLoadActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private final List<Journal> journals = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    static class JournalList extends Result {
        Data data;

        static class Data {
            List<Journal> items;
        }
    }

    static class Journal {
        String title;
        String url;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("电子期刊");
        findViewById(R.id.btn_back).setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(API.GET_ELECTRONIC_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        JournalList result = fromJson(json, JournalList.class);
        if (!result.isSuccess() || result.data == null || result.data.items == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        for (Journal journal : result.data.items) {
            journals.add(journal);
            adapter.add(journal.title);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("stepUrl", journals.get(position).url);
        bundle.putString("title", journals.get(position).title);
        switchActivity(WebViewUploadPdfActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
