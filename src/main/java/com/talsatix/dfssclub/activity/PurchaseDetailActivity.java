/*
 * Shows a goods item's SKUs and buys the chosen one. init loads GET_MERCHANT_GOODS_DETAIL for the
 * goods id. disposeResult turns each SKU into a radio button whose view id is its list index, then
 * checks the first, so onCheckedChanged fills chosen and the detail views. The buy button sends
 * GET_ECO_ORDER for one unit of chosen, and a successful order opens OnlinePayAllActivity with its
 * order id. skus, chosen and the radio ids must stay in step, because a checked id is read
 * directly as an index into skus.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.Skus;
import com.talsatix.dfssclub.result.ResultGetGoodsDetail;
import com.talsatix.dfssclub.result.ResultOrderInfo;
import com.neusmart.common.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A partner-training goods item (extra goods_id): its SKUs to choose from; buying one creates the
 * order and opens its payment.
 */
public class PurchaseDetailActivity extends DataLoadActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private int goodsId;
    private List<Skus> skus = new ArrayList<>();
    /**
     * Null until a SKU is checked; the buy button refuses to order while it is null.
     */
    private Skus chosen;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsId = bundle.getInt("goods_id");
        }
        ((TextView) findViewById(R.id.purchase_detail_tv_title)).setText(getScreenTitle());
        ((RadioGroup) findViewById(R.id.purchase_detail_rg_skus)).setOnCheckedChangeListener(this);
        findViewById(R.id.purchase_detail_btn_back).setOnClickListener(this);
        findViewById(R.id.purchase_detail_btn_buy).setOnClickListener(this);
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    protected String getScreenTitle() {
        return "商品详情";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.purchase_detail_btn_back) {
            onBackPressed();
        } else if (chosen == null) {
            showToast("请选择规格");
        } else {
            loadData(API.GET_ECO_ORDER, true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids outside 0..size-1 are ignored and the previous choice is kept; this includes the -1
        // a RadioGroup reports when it is cleared.
        if (checkedId < 0 || checkedId >= skus.size()) return;
        chosen = skus.get(checkedId);
        ((TextView) findViewById(R.id.purchase_detail_tv_name)).setText(chosen.getGoodsName() + " " + chosen.getSkuName());
        ((TextView) findViewById(R.id.purchase_detail_tv_price)).setText(chosen.getPriceDescription());
        ((TextView) findViewById(R.id.purchase_detail_tv_introduce)).setText(chosen.getIntroduce());
        ImageLoaderUtil.display(chosen.getIcon(), (ImageView) findViewById(R.id.purchase_detail_iv_icon));
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                param.addParam("goodsId", goodsId);
                break;
            case GET_ECO_ORDER:
                // chosen is non-null here, because onClick starts this call only once a SKU is
                // chosen.
                addOrderParams(param, chosen.getSkuId());
                break;
        }
        loadData(param);
    }

    /**
     * The parameters of GET_ECO_ORDER for one unit of the sku skuId.
     */
    static void addOrderParams(MParam param, String skuId) {
        param.addParam("mobileNum", "");
        param.addParam("shortMsgCode", "");
        param.addParam("isFromShoppingCart", false);
        Map<String, Object> sku = new HashMap<>();
        sku.put("skuId", skuId);
        sku.put("purchaseCount", 1);
        sku.put("extraInfo", "");
        // skus is sent as a list holding one map, e.g. for skuId S1 it is [{skuId: S1,
        // purchaseCount: 1, extraInfo: ""}].
        List<Map<String, Object>> skuData = new ArrayList<>();
        skuData.add(sku);
        param.addParam("skus", skuData);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                ResultGetGoodsDetail detail = fromJson(result, ResultGetGoodsDetail.class);
                // A failed reply, or one without data or without a SKU list, only shows the
                // message, and the radio group stays empty.
                if (!detail.isSuccess() || detail.getData() == null || detail.getData().getSkus() == null) {
                    showToast(detail.getFriendlyMessage());
                    return;
                }
                skus = detail.getData().getSkus();
                RadioGroup group = (RadioGroup) findViewById(R.id.purchase_detail_rg_skus);
                for (int i = 0; i < skus.size(); i++) {
                    RadioButton button = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton, group, false);
                    // The button's id is its index i, e.g. the third SKU gets id 2, which
                    // onCheckedChanged then uses to read skus.get(2).
                    button.setId(i);
                    button.setText(skus.get(i).getSkuName());
                    group.addView(button);
                }
                // Checking index 0 fires onCheckedChanged, so the first SKU is chosen and shown
                // without a tap. An empty list leaves chosen null.
                if (!skus.isEmpty()) group.check(0);
                break;
            case GET_ECO_ORDER:
                ResultOrderInfo order = fromJson(result, ResultOrderInfo.class);
                if (!order.isSuccess()) {
                    showToast(order.getFriendlyMessage());
                    return;
                }
                Bundle bundle = new Bundle();
                // The payment screen gets pay set to 1, together with the new order id.
                bundle.putInt("pay", 1);
                bundle.putString("orderId", order.getData().getOrderId());
                switchActivity(OnlinePayAllActivity.class, bundle);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_purchase_detail;
    }
}
