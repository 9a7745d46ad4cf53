/*
 * Shows an order summary taken from the intent extras (image, description, count and a computed
 * total), lets the user choose WeChat or Alipay, and on the next button asks the server for
 * payment info for that method. The reply is passed to payByWechat or payByAlipay, and the base
 * class reports the outcome back through paySucceed or payFailed. The two isCheck flags are the
 * state shared between the click handler and onlinePay. initView selects Alipay at start, so a
 * payment request can go out without the user choosing first. doPost is a standalone blocking
 * form-POST helper that returns one line of the response.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetAlipayInfo;
import com.talsatix.dfssclub.result.ResultGetWXPayInfo;
import com.talsatix.dfssclub.result.ResultTestScan;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.talsatix.dfssclub.view.IconFontTextView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class OnlinePaymentActivity extends ActPayBase implements View.OnClickListener {

    private TextView tvPriceDes;
    private IconFontTextView wechatText,alipayText,yinlianText;
    private TextView tvCount,tvDescription,tvHeJi;
    private ImageView ivImg;
    private int taste;
    private int count;
    private String description,priceDes,imgUrl;
    private Double price;
    private String orderId;
    private int skuId;
    private String heji,shuliang,isCarWash;
    private DisplayImageOptions options;

    /**
     * The two flags are kept mutually exclusive: each payment row's click sets its own flag and
     * clears the other. onlinePay reads them to pick the API.
     */
    private boolean isCheckWechat = false,isCheckAlipay = false;
    /**
     * Sent unchanged with both the WeChat and the Alipay request, because nothing in this class
     * reassigns it.
     */
    private int payMethod = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_btn_back:
                onBackPressed();
                break;
            case R.id.payment_layout_weixin:
                // Each payment row highlights its own label with tvTitle and greys the other with
                // backC, so the colours always mirror the flags.
                isCheckWechat = true;
                wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                isCheckAlipay = false;
                break;
            case R.id.payment_layout_zhifubao:
                isCheckAlipay = true;
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
                isCheckWechat = false;
                break;
            case R.id.btn_next:
                onlinePay();
                break;
        }

    }

    /**
     * When neither flag is set the next button sends nothing. That cannot happen after initView,
     * because initView sets isCheckAlipay.
     */
    private void onlinePay() {
        if (isCheckWechat) {// 微信支付
            loadData(API.GET_WWECHAT_INFO, true);
        } else if (isCheckAlipay) {// 支付宝支付
            loadData(API.GET_ALIPAY_INFO, true);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_payment;
    }

    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        // Must run before initView, which reads price, count, priceDes and isCarWash to fill the
        // views.
        loadExtraData();
        initView();
        setListener();

    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the method returns and every field keeps its Java default.
        if (bundle == null) {
            return;
        }

        taste = bundle.getInt("leixing");
        count = bundle.getInt("shuliang");
        description = bundle.getString("miaoshu");
        priceDes = bundle.getString("priceDescription");
        imgUrl = bundle.getString("imgUrl");
        orderId = bundle.getString("orderId");
        // Bundle.getDouble yields 0.0 for a missing key. The value is boxed into the Double field.
        price = bundle.getDouble("price");
        skuId = bundle.getInt("skuId");
        isCarWash = bundle.getString("carWash");
    }


    private void initView() {
        // The default_goods image is shown while loading, for an empty URI and on failure. RGB_565
        // stores two bytes per pixel, which halves memory against ARGB_8888.
        options  = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        yinlianText= (IconFontTextView) findViewById(R.id.payment_yinlian);
        wechatText = (IconFontTextView) findViewById(R.id.payment_weixin);
        alipayText = (IconFontTextView) findViewById(R.id.payment_zhifubao);
        alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
        ivImg = (ImageView) findViewById(R.id.online_pay_iv_img);
        tvPriceDes = (TextView) findViewById(R.id.price_tv_description);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvHeJi = (TextView) findViewById(R.id.tv_heji);

        // Car-wash orders put the description on the count line and blank the description line.
        // Other orders show "数量X" plus the count, so count 2 gives "数量X2".
        if (isCarWash.equals("carWash")) {
            // Total is count times price, multiplied as decimals so that e.g. 3 × 19.9
            // prints as "￥59.7".
            heji = "￥" + BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).toPlainString();
            tvPriceDes.setText(priceDes);
            tvCount.setText(description);
            tvDescription.setText("");
            tvHeJi.setText(heji);
        }else{
            // Same total as the car-wash branch, computed the same way.
            heji = "￥" + BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).toPlainString();
            shuliang = "数量X" + count;
            tvCount.setText(shuliang);
            tvDescription.setText(description);
            tvHeJi.setText(heji);
            tvPriceDes.setText(priceDes);
        }

        // Alipay is preselected to match the highlight applied to alipayText just after it is
        // looked up.
        isCheckAlipay = true;
        ImageLoaderUtil.display(imgUrl,ivImg,options);

    }

    private void setListener() {
        int[] viewIds = new int[]{ R.id.payment_btn_back, R.id.image_disagree,
                R.id.payment_layout_weixin,R.id.payment_layout_zhifubao,R.id.btn_next };
        for (int i = 0; i < viewIds.length; i++) {
            findViewById(viewIds[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        // Both payment APIs get the same orderId and payMethod parameters. Any other API, such as
        // POST_TESTSCAN, reaches loadData with no parameters added here.
        switch (mParam.getApi()) {
            case GET_WWECHAT_INFO:
                mParam.addParam("orderId", orderId);
                mParam.addParam("payMethod", payMethod);
                break;
            case GET_ALIPAY_INFO:
                mParam.addParam("orderId", orderId);
                mParam.addParam("payMethod", payMethod);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String sResponse) {
        // The base class handles the response first. Only then are the per-API results parsed
        // here.
        super.disposeResult(api, sResponse);
        if (sResponse == null) {
            return;
        }
        switch (api) {
            case POST_TESTSCAN:
                ResultTestScan resultTestScan = fromJson(sResponse, ResultTestScan.class);
                // Only the success flag of the test-scan result affects anything. The values read
                // from its data are not stored.
                if (resultTestScan.isSuccess()) {
                    resultTestScan.getData().getId();
                    resultTestScan.getData().getState();
                }
                break;
            case GET_WWECHAT_INFO:
                ResultGetWXPayInfo resultGetWXInfo = fromJson(sResponse, ResultGetWXPayInfo.class);
                // On failure the server's friendly message is shown and the method returns, so no
                // payment is started.
                if (!resultGetWXInfo.isSuccess()) {
                    showToast(resultGetWXInfo.getFriendlyMessage());
                    return;
                }
                payByWechat(resultGetWXInfo.getData());

                break;
            case GET_ALIPAY_INFO:
                ResultGetAlipayInfo resultGetAlipayInfo = fromJson(sResponse, ResultGetAlipayInfo.class);

                if (!resultGetAlipayInfo.isSuccess()) {
                    showToast(resultGetAlipayInfo.getFriendlyMessage());
                    return;
                }

                payByAlipay(resultGetAlipayInfo.getData());

                break;
        }


    }
    //  支付成功
    @Override
    protected void paySucceed() {
        super.paySucceed();
        // Runs after the base class's success handling. It fires the test-scan request and then
        // opens OrderTwoCodeActivity with the same orderId.
        loadData(API.POST_TESTSCAN, false);

        Bundle bundle = new Bundle();
        bundle.putString("orderId",orderId);
        switchActivity(OrderTwoCodeActivity.class,bundle);
        showToast("支付成功");
    }

    //  支付失败
    @Override
    protected void payFailed() {
        super.payFailed();
        showToast("支付失败");
    }

    // Returns the last line of the response body ("" if none or on error)
    public String doPost(String url, List<NameValuePair> param) {

        String line = "";
        String lastLine = "";
        BufferedReader reader = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            // The form parameters are encoded as GBK. The response below is read with the platform
            // default charset because no charset is given.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param, "gbk");
            httpPost.setEntity(entity);
            // 执行请求
            HttpResponse response = httpClient.execute(httpPost);
            reader = new BufferedReader(new InputStreamReader(response
                    .getEntity().getContent()));
            StringBuffer strBuffer = new StringBuffer("");
            while ((line = reader.readLine()) != null) {
                // The whole body is collected in strBuffer, but only lastLine is returned. For a
                // body "a\nb", the result is "b".
                strBuffer.append(line + "\n");
                lastLine = line;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader on every path where it was opened, including after an exception
            // partway through reading.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lastLine;
    }

}
