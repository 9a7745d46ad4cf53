/*
 * An immediate status request is followed by the poll Runnable on mHandler, which repeats the
 * request every 2000 ms. Each response updates the hint and stores status, and the poll stops
 * rescheduling itself once status is 6. The QR image and labels are drawn only from the first
 * response that carries a qrCode; later responses just refresh the hint. onDestroy removes the
 * pending poll.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetMerchantOrderStatus;
import com.talsatix.dfssclub.util.DensityUtil;
import com.talsatix.dfssclub.util.EncodingUtils;

/**
 * After payment: the QR code of the paid order (extra orderId), polled every two seconds until the
 * order is used (status 6), as OrderTwoCodeActivity2 does for one merchant order.
 */
public class OrderTwoCodeActivity extends DataLoadActivity implements View.OnClickListener {

    private String orderId;
    private String qrCode;
    private int status;
    private final Handler mHandler = new Handler();
    /**
     * Checks the status stored by the latest processed response, so one more request can go out
     * after the order is already used.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (status != 6) {
                loadData(API.GET_ORDER_STATUS, false);
                mHandler.postDelayed(this, 2000);
            }
        }
    };

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        findViewById(R.id.order_two_code_btn_back).setOnClickListener(this);
        loadData(API.GET_ORDER_STATUS, true);
        // The first poll is delayed 2 s because init has just made the first request.
        mHandler.postDelayed(poll, 2000);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("orderId", orderId);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        ResultGetMerchantOrderStatus rs = fromJson(result, ResultGetMerchantOrderStatus.class);
        if (!rs.isSuccess() || rs.getData() == null) return;
        // The qrCode field guards the drawing so the bitmap is not regenerated on every 2 s poll.
        if (qrCode == null && rs.getData().getQrCode() != null) {
            qrCode = rs.getData().getQrCode();
            // 200 dp is converted to pixels so the code has the same physical size on any screen
            // density.
            int size = DensityUtil.dip2px(this, 200);
            ((ImageView) findViewById(R.id.order_two_code_iv_code)).setImageBitmap(EncodingUtils.createQRCode(qrCode, size, size, null));
            ((TextView) findViewById(R.id.order_two_code_tv_merchant)).setText(rs.getData().getMerchantName());
            ((TextView) findViewById(R.id.order_two_code_tv_number)).setText("订单号：" + orderId);
        }
        status = rs.getData().getStatus();
        ((TextView) findViewById(R.id.order_two_code_tv_hint)).setText(
                status == 6 ? "消费已完成" : status == 15 ? "支付处理中" : status == 1 ? "待消费" : "");
    }

    @Override
    protected void onDestroy() {
        // Without this, the handler would keep posting polls to an activity that is already
        // destroyed.
        mHandler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_two_code;
    }
}
