/*
 * Two requests start together in init and come back through disposeResult, told apart by API. The
 * points total fills the list header. The log items are appended to entries, the list the
 * PointLogListAdapter was built on. Point is the parsed shape of the points response.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.adapter.PointLogListAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetPointShopPointLogList;

/**
 * 我的积分: the user's points (GET_POINTSHOP_POINT) above the log of points gained and spent
 * (GET_POINTSHOP_POINT_LOG_LIST).
 */
public class MyIntegralMallActivity extends SimpleListActivity<ResultGetPointShopPointLogList.Data.Items> {
    private PointLogListAdapter logs;

    static class Point extends Result {
        Data data;

        static class Data {
            int point;
        }
    }

    @Override
    protected void init() {
        // The adapter holds the shared entries list, so adding to entries and calling
        // notifyDataSetChanged is enough to show new rows.
        logs = new PointLogListAdapter(this, entries);
        initList("我的积分", logs);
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
            // A failed points request gives no message; the header just stays hidden.
            if (point.isSuccess() && point.data != null) {
                tvHeader.setText("当前积分：" + point.data.point);
                tvHeader.setVisibility(View.VISIBLE);
            }
            return;
        }
        ResultGetPointShopPointLogList result = fromJson(json, ResultGetPointShopPointLogList.class);
        if (!result.isSuccess() || result.getData() == null || result.getData().getItems() == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        // Items are appended, not replaced, so a second log response would add its items after the
        // first.
        entries.addAll(result.getData().getItems());
        logs.notifyDataSetChanged();
    }
}
