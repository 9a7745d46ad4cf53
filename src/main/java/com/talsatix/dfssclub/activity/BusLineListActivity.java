package com.talsatix.dfssclub.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.SchoolBusAdapter;
import com.talsatix.dfssclub.adapter.SchoolBusGridAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.Lines;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.util.Utils;

import java.io.Serializable;

public class BusLineListActivity extends DataLoadActivity implements View.OnClickListener {
    private GridView grid;
    private ListView list;
    private ListView list_line;
    /**
     * Last parsed bus-line reply; it stays null until GET_SCHOOL_BUS_LINES returns, and every
     * station click reads its line and station lists from it.
     */
    private ResultGetSchoolBusLines BusLines;
    /**
     * Adapter position of the grid cell that is currently highlighted, or -1 before the first tap;
     * it is used to reset the previous cell to white.
     */
    private int oldClickPosition = -1;
    private TextView noteInfo;
    private String content;
    private LinearLayout layout_no_data;
    private LinearLayout layout_list;

    @Override
    protected void init() {
        initView();
        setListener();
        // Each of the two requests is answered in its own branch of disposeResult.
        loadData(API.GET_SCHOOL_BUS_LINES,true);
        loadData(API.GET_ARTICLE,false);
    }

    private void initView() {
        grid = (GridView) findViewById(R.id.grid01);
        list = (ListView) findViewById(R.id.list01);
        list_line = (ListView) findViewById(R.id.list_line);
        noteInfo = (TextView) findViewById(R.id.note_info);

        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_list = (LinearLayout) findViewById(R.id.layout_list);
        // The no-data layout starts hidden; disposeResult shows it only when the reply has no
        // lines.
        Utils.hideViewIfNeed(layout_no_data);
    }

    private void setListener() {
        // Only the back button is wired here; adding an id to this array routes its clicks to
        // onClick.
        int[] ids = new int[] { R.id.company_profile_back };
        for (int i = 0; i < ids.length; i++) {
            this.findViewById(ids[i]).setOnClickListener(this);
        }
    }

    /**
     * Builds the grid of lines and highlights the tapped cell; each tap rebuilds list_line with
     * the tapped line's stations and rebinds its click handler to that line's index.
     */
    private void gridviewshow() {
        SchoolBusGridAdapter adapter = new SchoolBusGridAdapter(this, BusLines,list_line);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int gridposition, long l) {
                // On the first tap, the cell at adapter position 0 is reset to white. If position
                // 0 has scrolled off, the child index is negative, getChildAt returns null, and
                // the check skips it.
                if (oldClickPosition == -1) {
                    View firstItem = grid.getChildAt(0 - grid.getFirstVisiblePosition());
                    if (firstItem != null) firstItem.setBackgroundColor(Color.WHITE);
                    // getChildAt takes an index among the visible children, not the adapter
                    // position, so positions are offset by the first visible position.
                    view.setBackgroundColor(Color.rgb(255, 195, 0));
                    oldClickPosition = gridposition;
                }
                // Later taps on a different cell swap the highlight. For example, with old 1, new
                // 3 and first visible 0, view 3 is coloured, child 1 is whitened and 3 is
                // recorded. The first tap never enters here because the branch above already set
                // oldClickPosition to it, and tapping the same cell again changes nothing.
                if (oldClickPosition != gridposition && oldClickPosition != (-1)) {
                    view.setBackgroundColor(Color.rgb(255, 195, 0));//当前点击项背景色
                    View oldItem = grid.getChildAt(oldClickPosition - grid.getFirstVisiblePosition());
                    if (oldItem != null) oldItem.setBackgroundColor(Color.WHITE);//前一个点击项背景色
                    oldClickPosition = gridposition;
                }

                // gridposition is final so that the nested station listener can pick its station
                // from this line.
                SchoolBusAdapter schoolBusAdapter = new SchoolBusAdapter(BusLineListActivity.this, BusLines, gridposition);
                list_line.setAdapter(schoolBusAdapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                        Bundle bundle = new Bundle();
                        bundle.putString("key", "0");
                        bundle.putSerializable("BusStation", BusLines.getData().getLines().get(gridposition).getStations().get(position));
                        switchActivity(StationParticularsActivity.class, bundle);

                    }
                });
            }
        });
    }
    /**
     * The list variant uses the same adapter class as the grid but marks the selection through
     * setChecked instead of painting backgrounds. Row 0 is checked from the start to match the
     * line-0 stations that disposeResult shows.
     */
    private void listviewShow() {
        final SchoolBusGridAdapter schoolBusListAdapter = new SchoolBusGridAdapter(this, BusLines, list_line);
        list.setAdapter(schoolBusListAdapter);
        schoolBusListAdapter.setChecked(0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int gridposition, long l) {
                schoolBusListAdapter.setChecked(gridposition);
                SchoolBusAdapter schoolBusAdapter = new SchoolBusAdapter(BusLineListActivity.this, BusLines, gridposition);
                list_line.setAdapter(schoolBusAdapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key", "0");
                        bundle.putSerializable("BusStation", BusLines.getData().getLines().get(gridposition).getStations().get(position));
                        switchActivity(StationParticularsActivity.class, bundle);
                    }
                });
            }
        });

    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_line_list;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.company_profile_back) {
            onBackPressed();
        }
    }

    /**
     * Receives the MParam of each request, adds that request's parameters, then passes it to
     * loadData(MParam) to send it; both APIs send the current drivingSchoolId from F.
     */
    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_SCHOOL_BUS_LINES:
                mParam.addParam("apiVersion", 2);
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", 37);//37：校车通知
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String url) {
        // url carries the reply text that fromJson parses; a null reply is ignored.
        if (url == null) return;
        switch (api) {
            case GET_SCHOOL_BUS_LINES:
               BusLines = fromJson(url, ResultGetSchoolBusLines.class);
                // fromJson may return null; a null result falls through to the no-data check
                // below.
                if (BusLines != null && !BusLines.isSuccess()) {
                    showToast(BusLines.getFriendlyMessage());
                    return;

                }
                // A null reply, a null line list or an empty line list all lead to the same
                // result: the list is hidden and the no-data view is shown.
                if(BusLines==null){
                    //隐藏list列表 显示无数据背景图
                    Utils.hideViewIfNeed(layout_list);
                    Utils.showViewIfNeed(layout_no_data);
                    return;
                }else{
                    if(BusLines.getData().getLines()==null){
                        Utils.hideViewIfNeed(layout_list);
                        Utils.showViewIfNeed(layout_no_data);
                        return;
                    }else {
                        if(BusLines.getData().getLines().size()==0){
                            Utils.hideViewIfNeed(layout_list);
                            Utils.showViewIfNeed(layout_no_data);
                            return;
                        }else {
                            Utils.hideViewIfNeed(layout_no_data);
                            Utils.showViewIfNeed(layout_list);
                            //show views
                        }
                    }
                }


                // drivingSchoolId 5 gets the list layout and any other id gets the grid; the two
                // lines below hide whichever view is unused.
                if (F.drivingSchoolId == 5) {
                    listviewShow();
                } else {
                    gridviewshow();
                }

                grid.setVisibility(F.drivingSchoolId == 5 ? View.GONE : View.VISIBLE);
                list.setVisibility(F.drivingSchoolId == 5 ? View.VISIBLE : View.GONE);

                SchoolBusAdapter schoolBusAdapter = new SchoolBusAdapter(BusLineListActivity.this, BusLines, 0);
                list_line.setAdapter(schoolBusAdapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("clickposition", position);
                        bundle.getInt("key", 0);
                        bundle.putSerializable("BusStation", BusLines.getData().getLines().get(0).getStations().get(position));
                        switchActivity(StationParticularsActivity.class, bundle);


                    }
                });
                break;
            case GET_ARTICLE:
                // The notice shows only when the reply carries non-empty content; otherwise
                // noteInfo is hidden. A failure message is still toasted before the data check.
                ResultArticle resultArticle = fromJson(url, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                }
                if (resultArticle.getData() == null) return;
                content = resultArticle.getData().getContent();
                if (content != null && !content.isEmpty()) {
                    noteInfo.setText(content);
                    noteInfo.setVisibility(View.VISIBLE);
                } else {
                    noteInfo.setVisibility(View.GONE);
                }
                break;
        }
    }
}
