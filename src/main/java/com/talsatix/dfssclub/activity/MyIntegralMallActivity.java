package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.PointLogListAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetPointShopPointLogList;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分: the user's points (GET_POINTSHOP_POINT) above the log of points gained and spent
 * (GET_POINTSHOP_POINT_LOG_LIST).
 */
public class MyIntegralMallActivity extends DataLoadActivity implements View.OnClickListener {
    private final List<ResultGetPointShopPointLogList.Data.Items> logs = new ArrayList<>();
    private PointLogListAdapter adapter;
    private TextView tvPoint;

    static class Point extends Result {
        Data data;

        static class Data {
            int point;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的积分");
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvPoint = (TextView) findViewById(R.id.tv_header);
        adapter = new PointLogListAdapter(this, logs);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(adapter);
        loadData(API.GET_POINTSHOP_POINT, true);
        loadData(API.GET_POINTSHOP_POINT_LOG_LIST, false);
    }

    @Override
    protected void initParams(MParam param) {
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        if (api == API.GET_POINTSHOP_POINT) {
            Point point = fromJson(json, Point.class);
            if (point.isSuccess() && point.data != null) {
                tvPoint.setText("当前积分：" + point.data.point);
                tvPoint.setVisibility(View.VISIBLE);
            }
            return;
        }
        ResultGetPointShopPointLogList result = fromJson(json, ResultGetPointShopPointLogList.class);
        if (!result.isSuccess() || result.getData() == null || result.getData().getItems() == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        logs.addAll(result.getData().getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
