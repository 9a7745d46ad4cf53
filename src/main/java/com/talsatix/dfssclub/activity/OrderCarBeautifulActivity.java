/*
 * Shows one car-beauty order. It reads orderId from the intent extras, requests GET_ORDER_INFO at
 * start, and adds orderId to that request in initParams. When the reply arrives, the goods name,
 * SKU name, price text and icon are taken from the first SKU of the first merchant order. The
 * contact name, mobile number and appointment time come from that SKU's extraInfo JSON, parsed
 * into the inner ExtraInfo class. The back button is the only click handled.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.MerchantOrders;
import com.talsatix.dfssclub.model.OrderSkus;
import com.talsatix.dfssclub.result.ResultGetOrderInfo;
import com.google.gson.Gson;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 功能：汽车美容订单界面
 */
public class OrderCarBeautifulActivity extends DataLoadActivity implements View.OnClickListener {

    private TextView tvOrderId,name, phoneNum, date,tv_phonenum_call;
    private ImageView img;
    private TextView goodsName,goodsType,goodsPrice;
    private String orderId;
    private LinearLayout layout_car_fault_message,layout_detail;
    private DisplayImageOptions options;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_car_beautiful;
    }

    @Override
    protected void init() {
        // Runs before the order request is made, so orderId is already set when initParams adds
        // it.
        loadExtraData();
        initView();
        setListener();

        //获取订单详情
        loadData(API.GET_ORDER_INFO, true);

    }

    private void loadExtraData() {
        Bundle arg = getIntent().getExtras();
        // Without extras orderId stays null, and that null is what initParams passes to addParam.
        if(arg == null){
            return;
        }
        orderId = arg.getString("orderId");
    }

    private void initView() {

        // The default_goods image is shown while loading, for an empty or null URI and on failure.
        options  = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        tvOrderId = (TextView) findViewById(R.id.tv_order_number);
        img = (ImageView) findViewById(R.id.id_img_goodsimg);

        goodsName = (TextView) findViewById(R.id.id_tv_goods_name);
        goodsType = (TextView) findViewById(R.id.id_tv_someinfo);
        goodsPrice = (TextView) findViewById(R.id.id_tv_goods_price);
        name = (TextView) findViewById(R.id.tv_name);
        phoneNum = (TextView) findViewById(R.id.tv_phonenum);
        date = (TextView) findViewById(R.id.tv_date);
        img = (ImageView) findViewById(R.id.id_img_goodsimg);
        tv_phonenum_call = (TextView) findViewById(R.id.tv_phonenum_call);
        layout_detail = (LinearLayout) findViewById(R.id.layout_detail);

    }

    private void setListener() {
        int[] viewIds = new int[]{R.id.order_server_back};
        for (int i = 0; i < viewIds.length; i++) {
            findViewById(viewIds[i]).setOnClickListener(this);
        }
    }


    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_ORDER_INFO:
                mParam.addParam("orderId", orderId);
                break;

        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String sResponse) {
        // A null or unsuccessful response returns silently and leaves the views at their layout
        // defaults.
        if (sResponse == null) {
            return;
        }
        switch (api) {
            case GET_ORDER_INFO:
                ResultGetOrderInfo resultOrder = fromJson(sResponse, ResultGetOrderInfo.class);
                if (!resultOrder.isSuccess()) {
                    return;
                }
                // Only the first merchant order and its first SKU are read. Their extraInfo string
                // is JSON that Gson maps onto ExtraInfo by field name, so
                // {"name":"A","mobileNum":"1","appointmentTime":"T"} fills all three getters.
                String jsonInfo = resultOrder.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getExtraInfo();
                Gson gson = new Gson();
                ExtraInfo sci = gson.fromJson(jsonInfo, ExtraInfo.class);

                // The displayed order number comes from the intent extra, not from the response.
                tvOrderId.setText("订单号：" + orderId);

                goodsName.setText(resultOrder.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getGoodsName());
                goodsType.setText(resultOrder.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getSkuName());
                goodsPrice.setText(resultOrder.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getPriceDescription());
                // A non-empty icon URL is loaded. Otherwise a null URI is passed, so the loader
                // shows the empty-URI placeholder set in options.
                if (resultOrder.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getIcon() != null && !resultOrder.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getIcon().isEmpty()) {
                    ImageLoaderUtil.display(this, resultOrder.getData().getMerchantOrders().get(0).getOrderSkus().get(0).getIcon(), img,options);

                } else {
                    ImageLoaderUtil.display(this, null, img,options);
                }


                // sci is null if the extra-info string was null or empty; the fields then keep
                // their layout defaults.
                if (sci != null) {
                    name.setText(sci.getName());

                    phoneNum.setText(sci.getMobileNum());
                    date.setText(sci.getAppointmentTime());
                }

                break;

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_server_back://返回上一个页面
                // onBackPressed is called first and finish afterwards.
                onBackPressed();
                finish();
                break;
        }
    }

    /**
     * Holds the three contact fields carried in a SKU's extraInfo JSON. The JSON keys must match
     * these field names for Gson to fill them, and any key that is absent stays null.
     */
    public class ExtraInfo{
        private String name;
        private String mobileNum;
        private String appointmentTime;

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobileNum() {
            return mobileNum;
        }

        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }

    }
}
