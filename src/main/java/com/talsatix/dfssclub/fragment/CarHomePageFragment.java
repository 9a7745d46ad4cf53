/*
 * Shows a paged car sales ranking for one category, given as optionValue, in a WaterDropListView
 * with pull refresh and load-more. newInstance stores the category in the arguments, and init
 * reads it back, builds the list and requests the first page. initParams sends the cursor takenId,
 * a page size of 10 and the category. disposeResult ends the pull state, merges the items, sets
 * the header text and advances the cursor. onRefresh clears the cursor before requesting, while
 * onLoadMore reuses it.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.CarRankingAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetCarRankingList;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class CarHomePageFragment extends DataLoadFragment implements View.OnClickListener, WaterDropListView.IWaterDropListViewListener {

    private WaterDropListView newsListView;
    private CarRankingAdapter newsListAdapter;
    private LinearLayout layout_no_data;
    private CircleProgressBar mCircleProgressBar;
    /**
     * Paging cursor: empty for the first page or a refresh, otherwise the takenId of the last
     * successful reply.
     */
    private String takenId = "";
    private TextView tv_header_txt;
    private String optionValue;
    private List<ResultGetCarRankingList.Data.Items> newsList;

    /**
     * 获取CarHomePageFragment实例
     */
    public static CarHomePageFragment newInstance(String optionValue) {
        // Create the fragment through this factory: loadExtraData reads optionValue from the
        // arguments and would fail on a fragment that has none.
        Bundle args = new Bundle();
        args.putString("optionValue", optionValue);//存放传递过来的参数
        CarHomePageFragment fragment = new CarHomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected int getLayoutResID() {
        return R.layout.fragment_car_rank_page;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_AUTOSVC_AUTOSALES_RANKINGLIST, false);//首次加载

    }

    private void loadExtraData() {
        optionValue = getArguments().getString("optionValue");
    }

    private void initView() {
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        tv_header_txt = (TextView) findViewById(R.id.tv_header_txt);
        newsList = new ArrayList<>();
        newsListAdapter = new CarRankingAdapter(getActivity(), newsList);
        newsListView = (WaterDropListView) findViewById(R.id.news_list);
        // Both pull gestures stay off until the first successful reply turns them on in
        // disposeResult.
        newsListView.setPullLoadEnable(false);
        newsListView.setPullRefreshEnable(false);
        newsListView.setAdapter(newsListAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.news_progressbar);

    }


    private void setListener() {
        newsListView.setWaterDropListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void initParams(MParam p) {
        switch (p.getApi()) {
            case GET_AUTOSVC_AUTOSALES_RANKINGLIST:
                // An empty takenId asks for the first page; load-more sends the cursor of the last reply.
                p.addParam("takenId", takenId);
                p.addParam("takeCount", 10);
                p.addParam("autoClassfication", optionValue);// 类型
                break;
            default:
                break;
        }
        loadData(p);
    }

    @Override
    protected void disposeResult(API api, String result) {

        // takenId still holds this request's cursor, so empty means the reply answers a first load
        // or a refresh, and the matching pull state is stopped.
        if (takenId.equals("")) {
            newsListView.stopRefresh();
        } else {
            newsListView.stopLoadMore();
        }

        mCircleProgressBar.setVisibility(View.INVISIBLE);

        // A null result returns only after the pull state and the progress bar have been reset, so
        // the list stays usable.
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_AUTOSVC_AUTOSALES_RANKINGLIST:

                ResultGetCarRankingList resultGetCarRankingList = fromJson(result, ResultGetCarRankingList.class);
                if (!resultGetCarRankingList.isSuccess()) {
                    return;
                }
                tv_header_txt.setText(resultGetCarRankingList.getData().getSalesRankingTimeTxt() + "");
                if (takenId.equals("")) {
                    newsList.clear();
                }
                List<ResultGetCarRankingList.Data.Items> items = resultGetCarRankingList.getData().getItems();

                // Three cases: the items are added; a later page with none reports no more data; a
                // first page with none reports no data.
                if (items.size() > 0) {
                    newsList.addAll(items);
                } else if (!takenId.equals("")) {
                    showToast(R.string.no_more_data);
                } else if (items.size() == 0) {
                    showToast("暂无数据");
                }

                newsListView.setPullRefreshEnable(true);
                // Load-more is offered only after a full page: 10 items leaves it on, while 7
                // turns it off, since a short page is taken as the last one.
                newsListView.setPullLoadEnable(items.size() == 10);
                newsListAdapter.notifyDataSetChanged();
                // The cursor changes only after the checks above, because they need the request's
                // own cursor.
                takenId = resultGetCarRankingList.getData().getTakenId();

                // The no-data view replaces the list whenever nothing is held, for example after a
                // first page with zero items.
                if (newsList.size() > 0) {
                    layout_no_data.setVisibility(View.GONE);
                    newsListView.setVisibility(View.VISIBLE);

                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                    newsListView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRefresh() {
        // Clearing the cursor makes initParams ask for the first page and makes disposeResult
        // replace the rows.
        takenId = "";
        loadData(API.GET_AUTOSVC_AUTOSALES_RANKINGLIST, false);

    }

    @Override
    public void onLoadMore() {
        loadData(API.GET_AUTOSVC_AUTOSALES_RANKINGLIST, false);

    }


}
