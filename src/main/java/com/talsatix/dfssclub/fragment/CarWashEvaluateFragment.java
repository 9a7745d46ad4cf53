/*
 * Lists a goods item's comments with the same request and merge steps as CarEvaluateFragment. Here
 * each pull requests at once, and disposeResult ends both pull states when the reply arrives. init
 * builds the RecyclerView over commentList, sets the refresh style and requests the first page.
 * ALLSUM is cleared on refresh and replaced by each successful reply's takenId, which the next
 * load-more sends. setItem must run before init, as initParams reads item for goodsId.
 */
package com.talsatix.dfssclub.fragment;

import android.view.View;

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

/**
 * Paging cursor and page size match CarEvaluateFragment; a pull down fetches the first page again,
 * a pull up the next one.
 */
public class CarWashEvaluateFragment extends DataLoadFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView mRecyclerView;
    private CarEvaluateAdapter carEvaluateAdapter;
    private BGARefreshLayout mBGARefreshLayout;
    private CommodityItem item;//上页数据
    /**
     * Cursor sent as takenId: empty means the first page, and after each success it holds the
     * reply's takenId.
     */
    private String ALLSUM = "";
    private int DATASIZE = 10;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created when the field is initialised and shared with the adapter, so rows change only by
     * mutating this list and notifying.
     */
    private List<ResultTenancyEvaluationList.Data.Comments> commentList = new ArrayList<>();

    public void setItem(CommodityItem item) {
        this.item = item;
    }

    public CommodityItem getItem() {
        return item;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_evaluate_list;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        setBgaRefreshLayout();
        loadData(API.POST_GOODS_COMMENT_FETCH, true);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.evaluate_list);
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.define_bga_refresh);
        mBGARefreshLayout.setDelegate(this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        carEvaluateAdapter = new CarEvaluateAdapter(getActivity(), commentList);
        mRecyclerView.setAdapter(carEvaluateAdapter);
    }

    @Override
    protected void initParams(MParam p) {
        switch (p.getApi()) {
            case POST_GOODS_COMMENT_FETCH:
                p.addParam("goodsId", item.getGoodsId());
                p.addParam("takenId", ALLSUM);
                p.addParam("takeCount", DATASIZE);
                break;
        }
        loadData(p);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Both states end on every reply, including a null or failed one, so the user can pull
        // again.
        mBGARefreshLayout.endRefreshing();
        mBGARefreshLayout.endLoadingMore();
        if (result == null) {
            return;
        }
        ResultTenancyEvaluationList list = fromJson(result, ResultTenancyEvaluationList.class);
        if (!list.isSuccess()) {
            showToast(list.getFriendlyMessage());
            return;
        }
        // An empty cursor marks a first load or a refresh, so the old rows are replaced rather
        // than appended to.
        if (ALLSUM.equals("")) {
            commentList.clear();
        }
        commentList.addAll(list.data.comments);
        // Example: the first reply adds up to ten comments and stores its takenId. A pull-up sends
        // that takenId and appends the next page.
        ALLSUM = list.data.takenId;
        carEvaluateAdapter.notifyDataSetChanged();
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        // Cleared before the request so that initParams asks for the first page.
        ALLSUM = "";
        loadData(API.POST_GOODS_COMMENT_FETCH, false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The layout shows its loading-more state until the reply arrives.
        loadData(API.POST_GOODS_COMMENT_FETCH, false);
        return true;
    }


}
