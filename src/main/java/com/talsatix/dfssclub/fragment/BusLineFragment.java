/*
 * Sends two requests when the view is created: the lines with a HUD and the notice without one. A
 * good lines reply is stored in busLines, gets a grid adapter, and showLine(0) runs. Tapping a
 * grid cell also goes through showLine, which records linePosition, marks the cell and rebuilds
 * the station list for that line. A station tap finds its station through busLines, linePosition
 * and the tapped row, so all three must agree.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.StationParticularsActivity;
import com.talsatix.dfssclub.adapter.SchoolBusAdapter;
import com.talsatix.dfssclub.adapter.SchoolBusGridAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.result.ResultArticle;

/**
 * The "全部班车" tab of NearbyBusActivity: the school's bus lines, the stations of the chosen line
 * (tap → StationParticularsActivity) and the bus notice.
 */
public class BusLineFragment extends DataLoadFragment implements AdapterView.OnItemClickListener {
    private GridView gridLine;
    private ListView listStation;
    private TextView noteInfo;
    private LinearLayout layoutNoData;
    /**
     * Stays null until a successful, non-empty lines reply; the grid and station list have no
     * adapter before then, so no tap can read it.
     */
    private ResultGetSchoolBusLines busLines;
    private SchoolBusGridAdapter lineAdapter;
    /**
     * Index into busLines' lines of the line whose stations the list shows now.
     */
    private int linePosition;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_bus_line;
    }

    @Override
    protected void init() {
        gridLine = findViewById(R.id.bus_line_grid);
        listStation = findViewById(R.id.bus_line_station_list);
        noteInfo = findViewById(R.id.note_info);
        layoutNoData = findViewById(R.id.layout_no_data);
        gridLine.setOnItemClickListener(this);
        listStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("key", 0);
                // The station goes as a Serializable extra under "BusStation", next to "key" set
                // to 0.
                bundle.putSerializable("BusStation", busLines.getData().getLines().get(linePosition).getStations().get(position));
                switchActivity(StationParticularsActivity.class, bundle);
            }
        });
        // Both requests are in flight together; the HUD from this one is dismissed by whichever
        // reply arrives first, since every result dismisses it.
        loadData(API.GET_SCHOOL_BUS_LINES, true);
        loadData(API.GET_ARTICLE, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showLine(position);
    }

    private void showLine(int position) {
        // linePosition is set before the new adapter, so a station tap on the new list indexes the
        // right line.
        linePosition = position;
        lineAdapter.setChecked(position);
        // A fresh adapter per line, built from the whole result and the chosen index.
        listStation.setAdapter(new SchoolBusAdapter(mContext, busLines, position));
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_SCHOOL_BUS_LINES:
                // Asks for version 2 of the lines reply, which ResultGetSchoolBusLines parses.
                param.addParam("apiVersion", 2);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", 37);//37：校车通知
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api) {
            case GET_SCHOOL_BUS_LINES:
                ResultGetSchoolBusLines lines = fromJson(result, ResultGetSchoolBusLines.class);
                if (!lines.isSuccess()) {
                    showToast(lines.getFriendlyMessage());
                    return;
                }
                // Three cases count as no data: no data object, no lines, or an empty list. Each
                // shows the empty layout and returns before busLines is replaced, so an earlier
                // result would stay in place.
                boolean noData = lines.getData() == null || lines.getData().getLines() == null
                        || lines.getData().getLines().isEmpty();
                layoutNoData.setVisibility(noData ? View.VISIBLE : View.GONE);
                if (noData) return;
                busLines = lines;
                lineAdapter = new SchoolBusGridAdapter(mContext, busLines, listStation);
                gridLine.setAdapter(lineAdapter);
                // Start on the first line so stations show without a tap; the noData check makes
                // index 0 valid.
                showLine(0);
                break;
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(result, ResultArticle.class);
                // A failed reply or one without data leaves the notice view as the layout set it.
                if (!resultArticle.isSuccess() || resultArticle.getData() == null) return;
                String content = resultArticle.getData().getContent();
                noteInfo.setText(content);
                // Empty or null text hides the view, so no blank notice box shows.
                noteInfo.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
