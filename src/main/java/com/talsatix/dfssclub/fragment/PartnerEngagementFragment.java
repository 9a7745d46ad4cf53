/*
 * Lists the current driving school's merchant order SKUs and opens SubscribeLadderActivity for a
 * tapped row. init builds the list view and adapter over an empty list, then requests
 * GET_FETCHSKU. initParams adds the school id to that request. disposeResult either swaps the
 * returned list into the adapter or, when it is empty, hides the list and shows a placeholder
 * text.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.SubscribeLadderActivity;
import com.talsatix.dfssclub.adapter.OrderFetchSkuAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.OrderFetchSku;
import com.talsatix.dfssclub.result.ResultOrderSku;

import java.util.ArrayList;
import java.util.List;

public class PartnerEngagementFragment extends DataLoadFragment implements View.OnClickListener{

    private ListView listView;
    private OrderFetchSkuAdapter orderFetchSkuAdapter;
    /**
     * Handed to the adapter at construction and replaced in disposeResult. The item click reads
     * this field, so its positions must match the adapter's rows.
     */
    private List<OrderFetchSku> mEngagementList;//获取商户Ordersku订单的集合
    private TextView showText;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_engagement_sku;
    }

    @Override
    protected void init() {
        initView();
        loadData(API.GET_FETCHSKU,false);//获取商户订单SKU列表
    }
    private void initView() {
        mEngagementList = new ArrayList<>();
        listView = ((ListView) findViewById(R.id.list_view));
        showText = ((TextView) findViewById(R.id.text_show));
        orderFetchSkuAdapter = new OrderFetchSkuAdapter(mContext,mEngagementList);
        listView.setAdapter(orderFetchSkuAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped row's merchantOrderSkuId is the only value passed to the next screen.
                bundle.putInt("merchantOrderSkuId",mEngagementList.get(position).getMerchantOrderSkuId());
                switchActivity(SubscribeLadderActivity.class,bundle);
            }
        });
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_FETCHSKU:
                param.addParam("drivingSchoolId",F.drivingSchoolId);//所在驾校id
                break;
        }
        // Runs for every API, so an API without a case goes out with no added fields.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) return;
        switch (api) {
            case GET_FETCHSKU:
                ResultOrderSku resultOrderSku = fromJson(json,ResultOrderSku.class);
                // On failure the previous list and visibility are kept.
                if (!resultOrderSku.isSuccess()) {
                    showToast(resultOrderSku.getFriendlyMessage());
                    return;
                }
                // The field is replaced before the size check. With 0 SKUs the placeholder is
                // shown and the list is hidden, but the adapter keeps its old rows while the click
                // handler now reads the empty list.
                mEngagementList = resultOrderSku.getData().getOrderSkus();
                if (mEngagementList.size() == 0) {
                    showText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    return;
                }
                showText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                orderFetchSkuAdapter.setOrderFetchSkuAdapter(mEngagementList);
                orderFetchSkuAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
