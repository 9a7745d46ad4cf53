/*
 * Shows a goods item's comments in a RecyclerView, paged by a cursor, with pull-down refresh and
 * pull-up load-more. init builds the views and the refresh layout, then requests the first page.
 * initParams fills each request from item, the cursor ALLSUM and the page size. disposeResult
 * merges the reply into commentList, the list the adapter shares. Pull gestures go through the
 * handler, which sends the request two seconds later. setItem must run before init, since
 * initParams reads item.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.CarEvaluateAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.CommodityItem;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultTenancyEvaluationList;
import com.talsatix.dfssclub.view.DefineBAGRefreshView;

import java.util.ArrayList;
import java.util.List;

public class CarEvaluateFragment extends DataLoadFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView mRecyclerView;
    private CarEvaluateAdapter carEvaluateAdapter;
    private BGARefreshLayout mBGARefreshLayout;
    private CommodityItem item;//上页数据
    private List<ResultTenancyEvaluationList.Data.Comments> commentList;
    /**
     * Cursor sent as takenId. It is empty for the first page, and after each successful reply it
     * holds that reply's takenId, so the next load-more continues from there.
     */
    private String ALLSUM = ""; //已取到的最后一条数据Id
    /**
     * Page size sent as takeCount on every request; nothing here changes it.
     */
    private int DATASIZE = 10;
    private LinearLayoutManager mLayoutManager;

    public void setItem(CommodityItem item) {
        this.item = item;
    }

    public CommodityItem getItem() {
        return item;
    }

    /**
     * Delayed pull requests run here: what 0 is a refresh and what 1 is a load-more. Both send the
     * same request, because the cursor alone decides between the first page and the next one. The
     * pull state ends as soon as the request is issued, not when its reply arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadData(API.POST_GOODS_COMMENT_FETCH, false);
                    mBGARefreshLayout.endRefreshing();// 结束刷新状态，这样才能够实现多次下拉刷新
                    break;
                case 1:
                    loadData(API.POST_GOODS_COMMENT_FETCH, false);
                    mBGARefreshLayout.endLoadingMore();//结束上拉加载状态，这样才能实现多次上拉加载
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_evaluate_list;
    }

    @Override
    protected void init() {
        initView();
        setBgaRefreshLayout();
        loadData(API.POST_GOODS_COMMENT_FETCH, true);
    }

    private void initView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.evaluate_list);

        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.define_bga_refresh);
        //刷新控件
        mBGARefreshLayout.setDelegate(this);
        //定义LinearLayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);//这里用线性显示
        mRecyclerView.setHasFixedSize(true);
        //定义数据及适配器
        commentList = new ArrayList<>();
        // The adapter gets commentList itself, so rows change only by mutating this list and
        // calling notifyDataSetChanged.
        carEvaluateAdapter = new CarEvaluateAdapter(getActivity(), commentList);
        //设置适配器
        mRecyclerView.setAdapter(carEvaluateAdapter);
    }

    @Override
    protected void initParams(MParam p) {
        switch (p.getApi()) {
            case POST_GOODS_COMMENT_FETCH:
                // goodsId is read from item, so a null item throws NullPointerException here.
                p.addParam("goodsId", item.getGoodsId());
                p.addParam("takenId", ALLSUM);//已取到的最后一条数据Id
                p.addParam("takeCount", DATASIZE);//每页数量
                break;
        }
        loadData(p);
    }

    @Override
    protected void disposeResult(API api, String result) {
        switch (api) {
            case POST_GOODS_COMMENT_FETCH:
                ResultTenancyEvaluationList resultTenancyEvaluationList = fromJson(result, ResultTenancyEvaluationList.class);
                // On failure the list and the cursor stay as they were, and only the server's
                // message is shown.
                if (!resultTenancyEvaluationList.isSuccess()) {
                    showToast(resultTenancyEvaluationList.getFriendlyMessage());
                    return;
                }
                List<ResultTenancyEvaluationList.Data.Comments> comments = resultTenancyEvaluationList.data.comments;
                // A first page or refresh (empty cursor) replaces the rows; a later page adds to them.
                if (ALLSUM.equals("")) {
                    commentList.clear();
                }
                commentList.addAll(comments);
                // Example: the first load, with an empty cursor, clears the list, adds up to ten
                // comments and stores the reply's takenId. A pull-up then sends that takenId, and
                // the next ten are appended after them.
                ALLSUM = resultTenancyEvaluationList.data.takenId;
                carEvaluateAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void setBgaRefreshLayout() {
        //实例化
        BGARefreshViewHolder refreshViewHolder = new DefineBAGRefreshView(mContext, true, true);
        //设置下拉刷新和上拉加载更多的风格
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing the cursor now makes the delayed request fetch the first page, so disposeResult
        // replaces the rows instead of appending.
        ALLSUM = "";
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true lets the layout enter its loading-more state, which the handler's message
        // 1 ends.
        handler.sendEmptyMessageDelayed(1, 2000);
        return true;
    }


}
