/*
 * Shows a QR code for one merchant order and keeps polling that order's status until it reaches 6.
 * init reads the order id from the intent, binds the views and requests the status once, then
 * posts MyRun after one second. Each MyRun tick requests the status again and re-posts itself two
 * seconds later while status is not 6. disposeResult draws the QR code, merchant name and order
 * number from the first successful response only, and on every successful response stores status
 * and sets the hint that MyRun's check depends on.
 */
package com.talsatix.dfssclub.activity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetMerchantOrderStatus;
import com.talsatix.dfssclub.util.DensityUtil;
import com.talsatix.dfssclub.util.EncodingUtils;

public class OrderTwoCodeActivity2 extends DataLoadActivity implements View.OnClickListener {
    private ImageView twoCode;
    private String merchantOrderId;
    private TextView merchantName;
    private TextView tvOrderNumber;
    /**
     * Stays true until the first successful response has drawn the QR code, so later polls only
     * refresh the hint.
     */
    private boolean isFirst = true;
    /**
     * Starts at 0, so polling keeps going until a successful response reports 6; failed or null
     * responses leave it unchanged.
     */
    private int status;
    private String twoCodeContent;
    private Handler mHandler = new Handler();
    private TextView tvHint;
    /**
     * Re-posts itself on mHandler, so this one instance drives the whole polling loop and
     * onDestroy can cancel it by reference.
     */
    private MyRun myrun = new MyRun();
    private int defaultLevel;
    private boolean isHavePermission = false;
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_MERCHANT_ORDER_STATUS, true);
        // The first poll runs one second after the initial request, and MyRun then spaces requests
        // two seconds apart.
        mHandler.postDelayed(myrun, 1000);
    }

    private void loadExtraData() {
        Bundle bundle=this.getIntent().getExtras();
        if(bundle==null)
            return;
        // Stays null when the intent has no extras, and is then added to the status request as
        // null.
        this.merchantOrderId=bundle.getString("merchantOrderId");


    }



    private void initView() {
        this.tvHint= (TextView) findViewById(R.id.tv_succeed_hint);
        this.twoCode= (ImageView) findViewById(R.id.two_code_order);
        this.merchantName= (TextView) findViewById(R.id.tv_merchant_name);
        this.tvOrderNumber= (TextView) findViewById(R.id.tv_order_number);
    }


    public int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = getContentResolver();
        try {
            // Returns 0 when the setting cannot be read, because the exception is only printed.
            nowBrightnessValue = Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    public void setBrightness( int brightness) {

            // Writes the system-wide setting and also this window's override, so the change shows
            // on this screen at once.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Window brightness is a 0 to 1 fraction, so a system value of 255 maps to 1.0 and 128
            // to about 0.50.
            lp.screenBrightness = brightness / 255f;
            getWindow().setAttributes(lp);
        }



    private void setListener() {
        int[] ids = new int[]{R.id.back_up};
        for (int i = 0, length = ids.length; i < length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()){
            case GET_MERCHANT_ORDER_STATUS:
                param.addParam("merchantOrderId",this.merchantOrderId);
                break;
        }
        loadData(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_up:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
       if(isHavePermission){
           setBrightness(defaultLevel);
       }
        // Cancels the pending tick; without this, MyRun would keep requesting after the activity
        // is gone.
        this.mHandler.removeCallbacks(myrun);
        super.onDestroy();
    }

    @Override
    protected void disposeResult(API api, String json) {
        super.disposeResult(api, json);
        if(json==null){
            return;
        }
        switch (api){
            case GET_MERCHANT_ORDER_STATUS:
                ResultGetMerchantOrderStatus rs=fromJson(json,ResultGetMerchantOrderStatus.class);
                if(!rs.isSuccess()){
                    return;
                }
                if(isFirst){
                    this.twoCodeContent=rs.getData().getQrCode();
                    // The same value is used for width and height, so the QR bitmap is square.
                    int size= DensityUtil.dip2px(this,200);
                    Bitmap qrCodeBitmap = EncodingUtils.createQRCode(this.twoCodeContent, size, size,null);
                    this.twoCode.setImageBitmap(qrCodeBitmap);
                    this.merchantName.setText(rs.getData().getMerchantName());
                    this.tvOrderNumber.setText("消费号："+rs.getData().getMerchantOrderId());
                    isFirst=false;
                }
                this.status=rs.getData().getStatus();
                this.tvHint.setVisibility(View.VISIBLE);
                // Statuses 6, 15 and 1 each get their own hint; any other value clears the text,
                // but the hint view stays visible.
                if(this.status==6){
                    this.tvHint.setText("消费已完成");
                }
                else if(this.status==15){
                    this.tvHint.setText("支付处理中");
                }
                else
                    if(this.status==1){
                        this.tvHint.setText("待消费");
                    }
                else this.tvHint.setText("");
                break;
        }


    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_two_code2;
    }


    class MyRun implements Runnable{
        @Override
        public void run() {
            // Once status is 6, the runnable neither requests nor re-posts, which ends the loop.
            if(status!=6){
                loadData(API.GET_MERCHANT_ORDER_STATUS, false);
                mHandler.postDelayed(myrun, 2000);
            }

        }
    }
}
