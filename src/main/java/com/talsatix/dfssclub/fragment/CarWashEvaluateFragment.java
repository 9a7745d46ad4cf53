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
import com.talsatix.dfssclub.view.DefineBAGRefreshView;

/**
 * Paging cursor and page size match CarEvaluateFragment, but no fetch is wired to the refresh
 * callbacks here.
 */
public class CarWashEvaluateFragment extends DataLoadFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView mRecyclerView;
    private CarEvaluateAdapter carEvaluateAdapter;
    private BGARefreshLayout mBGARefreshLayout;
    private CommodityItem item;//上页数据
    private String ALLSUM = "";
    private int DATASIZE = 10;
    private LinearLayoutManager mLayoutManager;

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
        // mBGARefreshLayout is never assigned by the empty initView, so it must be set before this
        // call.
        setBgaRefreshLayout();
        loadData(API.POST_GOODS_COMMENT_FETCH, true);
    }

    private void initView() {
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
        // Only the cursor is reset; this class sends nothing to end the refresh state.
        ALLSUM = "";
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true puts the layout into its loading-more state, and this class never ends
        // it.
        return true;
    }


}
