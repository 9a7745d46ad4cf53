/*
 * Shows the school bus lines that can be evaluated and, when one is tapped, asks for the staff of
 * that line to evaluate. Requests start with loadData(API, true). initParams fills in the
 * parameters for each API and passes them on with loadData(param), and disposeResult handles the
 * reply for each API. The lines reply fills lines and lineNames together. The staff reply opens
 * ReviewDetailActivity for a single person or ReviewListActivity for several. busLineId carries
 * the tapped line from onItemClick to initParams.
 */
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
import com.talsatix.dfssclub.model.CoachByStu;
import com.talsatix.dfssclub.model.Lines;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.result.ResultCoachByStu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluation of the school bus service (extra title, the category): the bus lines to evaluate; a
 * line leads to the evaluation of its staff, like the other categories.
 */
public class ShuttleBusActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Sent to the server as fchrEvalBaseName and passed on to the review screens; it stays null
     * when the intent has no extras.
     */
    private String title;
    /**
     * Kept parallel to lineNames: row i of the list shows the name at index i and stands for the
     * line at index i, so both lists are cleared and filled together.
     */
    private final List<Lines> lines = new ArrayList<>();
    private final List<String> lineNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String busLineId;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
        }
        ((TextView) findViewById(R.id.review_list_tv_title)).setText(title);
        ((TextView) findViewById(R.id.review_list_tv_hint)).setText("请选择要评价的班车线路");
        findViewById(R.id.review_list_btn_back).setOnClickListener(this);
        // The adapter is backed by lineNames itself, so disposeResult refills that list and then
        // calls notifyDataSetChanged instead of building a new adapter.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lineNames);
        ListView listView = (ListView) findViewById(R.id.review_list_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(API.GET_SCHOOL_BUS_LINES_EVA, true);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the request starts because initParams reads it when it builds the staff
        // query.
        busLineId = lines.get(position).getSchoolBusId();
        loadData(API.GET_EVALUATION_COACHBYSTU, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_SCHOOL_BUS_LINES_EVA:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_EVALUATION_COACHBYSTU:
                param.addParam("fchrEvalBaseName", title);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("fchrBusLineID", busLineId);
                param.addParam("fchrDepartment", "");
                param.addParam("fchrEmployeeDutyName", "");
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api) {
            case GET_SCHOOL_BUS_LINES_EVA:
                ResultGetSchoolBusLines r = fromJson(result, ResultGetSchoolBusLines.class);
                // A failed reply, or one with no data or no lines, leaves the current rows as they
                // are and only shows the server's message.
                if (!r.isSuccess() || r.getData() == null || r.getData().getLines() == null) {
                    showToast(r.getFriendlyMessage());
                    return;
                }
                lines.clear();
                lineNames.clear();
                lines.addAll(r.getData().getLines());
                for (Lines line : lines) {
                    lineNames.add(line.getLineName());
                }
                adapter.notifyDataSetChanged();
                break;
            case GET_EVALUATION_COACHBYSTU:
                ResultCoachByStu coaches = fromJson(result, ResultCoachByStu.class);
                if (!coaches.isSuccess() || coaches.getData() == null) {
                    showToast(coaches.getFriendlyMessage());
                    return;
                }
                List<CoachByStu> list = coaches.getData().getCoachByStus();
                // With zero people a hint is shown. With exactly one, the list is skipped and that
                // person's detail opens directly. With two or more, ReviewListActivity opens with
                // the count and the whole list.
                if (list == null || list.isEmpty()) {
                    showToast("暂无可评价的对象");
                } else if (list.size() == 1) {
                    switchActivity(ReviewDetailActivity.class, ReviewDetailActivity.extrasOf(list.get(0), title));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putInt("countStu", list.size());
                    bundle.putSerializable("coachByStu", (Serializable) list);
                    switchActivity(ReviewListActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_review_list;
    }
}
