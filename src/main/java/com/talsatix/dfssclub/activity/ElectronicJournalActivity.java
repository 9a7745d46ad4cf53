package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.List;

/**
 * 电子期刊: the school's journal issues from GET_ELECTRONIC_LIST; a row opens the file in
 * WebViewUploadPdfActivity.
 */
public class ElectronicJournalActivity extends SimpleListActivity<ElectronicJournalActivity.Journal> {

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
    protected void init() {
        initList("电子期刊", null).setOnItemClickListener(this);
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
            addRow(journal, journal.title);
        }
    }

    @Override
    protected void onEntryClick(Journal journal) {
        Bundle bundle = new Bundle();
        bundle.putString("stepUrl", journal.url);
        bundle.putString("title", journal.title);
        switchActivity(WebViewUploadPdfActivity.class, bundle);
    }
}
