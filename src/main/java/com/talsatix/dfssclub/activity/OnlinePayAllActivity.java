/*
 * On open the order summary is fetched and written into a single text view. The pay button then
 * asks the server for pay info for the checked channel, and that info goes to payByWechat or
 * payByAlipay from ActPayBase. When paySucceed is called, the QR code screen opens for the same
 * orderId and this screen closes. orderId and payMethod are read from the extras once and sent
 * with the requests.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.MerchantOrders;
import com.talsatix.dfssclub.model.OrderSkus;
import com.talsatix.dfssclub.result.ResultGetAlipayInfo;
import com.talsatix.dfssclub.result.ResultGetOrderInfo;
import com.talsatix.dfssclub.result.ResultGetWXPayInfo;
import com.talsatix.dfssclub.util.PriceUtils;

/**
 * Pays a created order (extra orderId) with Alipay or WeChat Pay; pay is the pay method sent with
 * the request. Once paid, the order's QR code screen opens.
 */
public class OnlinePayAllActivity extends ActPayBase implements View.OnClickListener {

    private String orderId;
    /**
     * Stays 0 if the screen starts without extras.
     */
    private int payMethod;
    private TextView tvOrder;
    private RadioButton rbWechat;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            payMethod = bundle.getInt("pay");
        }
        tvOrder = (TextView) findViewById(R.id.online_pay_all_tv_order);
        rbWechat = (RadioButton) findViewById(R.id.online_pay_all_rb_wechat);
        findViewById(R.id.online_pay_all_btn_back).setOnClickListener(this);
        findViewById(R.id.online_pay_all_btn_pay).setOnClickListener(this);
        loadData(API.GET_ORDER_INFO, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.online_pay_all_btn_back) {
            onBackPressed();
        } else {
            // WeChat is used only when its radio button is checked; any other state, including
            // nothing checked, requests Alipay info.
            loadData(rbWechat.isChecked() ? API.GET_WWECHAT_INFO : API.GET_ALIPAY_INFO, true);
        }
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("orderId", orderId);
        // The order summary needs only the id; both pay-info requests also get payMethod.
        if (param.getApi() != API.GET_ORDER_INFO) {
            param.addParam("payMethod", payMethod);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api) {
            case GET_ORDER_INFO:
                ResultGetOrderInfo order = fromJson(result, ResultGetOrderInfo.class);
                // A failed order-info response gives no message and leaves the summary as laid
                // out.
                if (!order.isSuccess() || order.getData() == null) return;
                // Example: order A1 holding one sku "Tea 500g" with price description ¥30 and
                // count 2 reads 订单号：A1, then Tea 500g ¥30 数量X2, then 合计 ￥ followed by
                // PriceUtils.m2 of the order amount.
                StringBuilder text = new StringBuilder("订单号：" + orderId);
                for (MerchantOrders merchantOrder : order.getData().getMerchantOrders()) {
                    for (OrderSkus sku : merchantOrder.getOrderSkus()) {
                        text.append("\n").append(sku.getGoodsName()).append(" ").append(sku.getSkuName())
                                .append(" ").append(sku.getPriceDescription()).append(" 数量X").append(sku.getPurchaseCount());
                    }
                }
                text.append("\n合计 ￥").append(PriceUtils.m2(order.getData().getAmount()));
                tvOrder.setText(text);
                break;
            case GET_WWECHAT_INFO:
                ResultGetWXPayInfo wx = fromJson(result, ResultGetWXPayInfo.class);
                // On failure only a toast is shown and no payment starts.
                if (!wx.isSuccess()) {
                    showToast(wx.getFriendlyMessage());
                    return;
                }
                payByWechat(wx.getData());
                break;
            case GET_ALIPAY_INFO:
                ResultGetAlipayInfo alipay = fromJson(result, ResultGetAlipayInfo.class);
                if (!alipay.isSuccess()) {
                    showToast(alipay.getFriendlyMessage());
                    return;
                }
                payByAlipay(alipay.getData());
                break;
        }
    }

    @Override
    protected void paySucceed() {
        // The base class's success handling runs before this screen moves on.
        super.paySucceed();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        switchActivity(OrderTwoCodeActivity.class, bundle);
        // finish removes the pay screen, so going back from the QR code screen does not return to
        // paying the same order.
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_pay_all;
    }
}
