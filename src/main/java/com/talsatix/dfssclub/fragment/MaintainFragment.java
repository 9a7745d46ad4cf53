/*
 * Shows a list of goods for one car-maintenance merchant, with an optional note above it. On start
 * it requests an article, whose content fills the note section, and the merchant list for the
 * category. When the merchant list arrives, the first merchant's id is kept and the first goods
 * page is requested, so goods always load after the merchant call. Paging uses a takenId cursor
 * from each response with a page size of 10, and pull-to-refresh resets the cursor. Tapping an
 * item opens its detail screen and finishes the hosting activity.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.DetailEvaluateActivity;
import com.talsatix.dfssclub.adapter.MaintainRecyclerAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.CommodityItem;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.MerchantCategoryType;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultGetMerchantByType;
import com.talsatix.dfssclub.result.ResultMaintainGoods;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class MaintainFragment extends DataLoadFragment implements
        View.OnClickListener, WaterDropListView.IWaterDropListViewListener,
        AdapterView.OnItemClickListener {
    private LinearLayout linear_show;
    private TextView noteInfo;
    private WaterDropListView mPurchaseListview;            //产品列表
    private List<CommodityItem> items;
    private MaintainRecyclerAdapter mAdapter;
    /**
     * Paging cursor. Empty means the next goods request is a first page or a refresh, and it is
     * replaced by the takenId of each goods response.
     */
    private String takenId = "";
    /**
     * Page size sent as takeCount and compared with each page's item count.
     */
    private int DATASIZE = 10;
    private CircleProgressBar mCircleProgressBar;
    private String content;
    /**
     * Sent with the merchant request and passed to the detail screen.
     */
    private int merchantCategoryType = MerchantCategoryType.CarMaintenance;
    /**
     * Taken from the first merchant in the list response. It stays 0 until then.
     */
    private int merchantId;


    @Override
    protected void init() {
        initView();
        setListener();
        // The goods list is not requested here because it needs merchantId, which the merchant
        // response supplies.
        loadData(API.GET_ARTICLE, false);
        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
    }

    private void initView() {
        noteInfo = (TextView) findViewById(R.id.note_info);
        linear_show = (LinearLayout) findViewById(R.id.linear_show);
        mPurchaseListview = (WaterDropListView) findViewById(R.id.listview_purchase);
        items = new ArrayList<CommodityItem>();
        mAdapter = new MaintainRecyclerAdapter(mContext, items);
        mPurchaseListview.setAdapter(mAdapter);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.progressbar_purchase);
    }

    private void setListener() {
        mPurchaseListview.setWaterDropListViewListener(this);
        mPurchaseListview.setOnItemClickListener(this);
        // Pulling stays off until the first goods page arrives, which turns refresh on and
        // load-more on only for a full page.
        mPurchaseListview.setPullLoadEnable(false);
        mPurchaseListview.setPullRefreshEnable(false);
    }

    @Override
    protected void initParams(MParam mp) {
        // Adds the request parameters for each API, then sends the request through loadData(mp).
        switch (mp.getApi()) {
            case POST_GOODS_LIST:
                mp.addParam("merchantId", merchantId);
                mp.addParam("merchantGoodsCategoryId", "");
                mp.addParam("takenId", takenId);
                mp.addParam("takeCount", DATASIZE);
                break;
            case GET_ARTICLE:
                mp.addParam("drivingSchoolId", F.drivingSchoolId);
                mp.addParam("articleType", 41);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                mp.addParam("drivingSchoolId", F.drivingSchoolId);
                mp.addParam("merchantCategoryType", merchantCategoryType);
                break;
        }
        loadData(mp);
    }

    @Override
    protected void disposeResult(API api, String result) {
        //停止刷新
        if (takenId.equals("")) {
            mPurchaseListview.stopRefresh();
        } else {
            mPurchaseListview.stopLoadMore();
        }
        // A null result returns before the progress bar is hidden.
        if (result == null) {
            return;
        }
        switch (api) {
            case POST_GOODS_LIST:
                ResultMaintainGoods mResultPurchaseGoods = fromJson(result, ResultMaintainGoods.class);
                if (!mResultPurchaseGoods.isSuccess()) {
                    showToast(mResultPurchaseGoods.getFriendlyMessage());
                }

                // The list is cleared only for a first page or refresh, so load-more pages append.
                if (takenId.equals("")) {                               // 当第一次加载的时候清空容器
                    items.clear();
                }

                List<CommodityItem> tmpItems = mResultPurchaseGoods.getData()
                        .getItems();
                if (tmpItems.size() > 0) {
                    items.addAll(tmpItems);
                } else {
                    // An empty page shows the no-more-data toast only during load-more. An empty
                    // first page just leaves the list empty.
                    if (!takenId.equals("")) {
                        showToast(R.string.no_more_data);
                    }
                }
                // 返回数量等于每页数量时才允许加载更多
                mPurchaseListview.setPullRefreshEnable(true);
                // Load-more is enabled only when a full page came back. Example: 10 items out of
                // 10 keeps it on, while 7 means the end and turns it off.
                mPurchaseListview
                        .setPullLoadEnable(tmpItems.size() != DATASIZE ? false : true);
                mAdapter.notifyDataSetChanged();
                // The cursor advances after the adapter is refreshed, ready for the next
                // onLoadMore.
                takenId = mResultPurchaseGoods.getData().getTakenId();
                break;
            case GET_ARTICLE:
                ResultArticle mResultArticle = fromJson(
                        result, ResultArticle.class);
                if (!mResultArticle.isSuccess()) {
                    showToast(mResultArticle.getFriendlyMessage());
                }
                // When the article data is null, content keeps its earlier value.
                if (mResultArticle.getData() != null && !mResultArticle.getData().equals("")) {
                    content = mResultArticle.getData().getContent();
                }
                // The note section shows only when the content is non-empty.
                if (content != null && !content.equals("")) {
                    noteInfo.setText(content);
                    linear_show.setVisibility(View.VISIBLE);
                } else {
                    linear_show.setVisibility(View.GONE);
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType mResultGetMerchantByType = fromJson(result, ResultGetMerchantByType.class);
                // A failed merchant response returns early, so the progress bar stays visible and
                // no goods are requested.
                if (!mResultGetMerchantByType.isSuccess()) {
                    showToast(mResultGetMerchantByType.getFriendlyMessage());
                    return;
                }
                // Only the first merchant of the response is used, and its goods load is chained
                // from here.
                merchantId = mResultGetMerchantByType.getData().get(0).getMerchantId();
                loadData(API.POST_GOODS_LIST, false);
                break;
        }
        // Reached after every handled response except the early returns above.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes disposeResult clear the list and stop the refresh indicator.
        takenId = "";
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onLoadMore() {
        // Reuses the cursor from the last goods response.
        loadData(API.POST_GOODS_LIST, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before indexing items, so position 1 maps to
        // index 0.
        CommodityItem item = items.get(position - 1);
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailEvaluateActivity.class);
        Bundle bundle = new Bundle();
        // The item is passed as a Serializable extra, along with the category type.
        bundle.putSerializable("item", item);
        bundle.putInt("merchantCategoryType", merchantCategoryType);
        intent.putExtras(bundle);
        startActivity(intent);
        // The hosting activity finishes once the detail screen is started.
        getActivity().finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_maintain;
    }
}
