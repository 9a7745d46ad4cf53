/*
 * Runs the checkout screen for one order. It reads the order details from the launching intent,
 * shows only the payment channels that the school id allows, keeps one selected channel and an
 * agreement toggle, and on "next" either asks the server for that channel's payment parameters or
 * opens the JD web view. Server replies come back through disposeResult. It hands the parsed data
 * to the ActPayBase pay methods, and paySucceed then shows a dialog that routes to a guide screen
 * or the main screen. The GET_ARTICLE reply decides which of those two screens it is. doPost is a
 * separate blocking form-POST helper that returns text.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.dialog.PromptBoxListener;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultGetAlipayInfo;
import com.talsatix.dfssclub.result.ResultGetUnionpayInfo;
import com.talsatix.dfssclub.result.ResultGetWXPayInfo;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.talsatix.dfssclub.view.IconFontTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 支付页面
 *
 */
public class ConfirmPaymentActivity extends ActPayBase implements
        View.OnClickListener {

    private RelativeLayout layout_details; // 展开 详细信息的布局管理器
    private TextView text_orderId; // 展示订单号
    private IconFontTextView text_iconfont;
    private TextView text_expireTime; // 展示支付剩余时间
    private TextView text_realprice; // 展示支付了的金额
    private TextView text_bdPromotion; // 提示下方已选中的优惠
    private TextView tv_show_text;//提示下方已选中的优惠的文本
    private ImageView image_agree;
    private ImageView image_disagree;
    private IconFontTextView wechatText; //微信支付字体
    private IconFontTextView alipayText; //支付宝字体
    private IconFontTextView jingDongText; //京东字体
    private IconFontTextView yinLianText; //银联字体

    // 以下是传递过来的数据
    private String orderId; // 订单号
    private String originalPrice; // 原价
    private String realprice; // 实际支付价格
    private String jdBaiTiaoRealPrice; // 京东白条活动价格
    /**
     * Read with getInt, so it is 0 when the extra is absent. A value of 1 with drivingSchoolId 1
     * hides the JD row.
     */
    private int isMotorbike;// 是否属于使用京东白条的二轮车活动
    private String payOrderNum; // 要支付的订单号
    /**
     * Decides which channel rows are visible and is sent with the article request. If the extra is
     * missing it is 0, which falls into the final branch that hides every optional row.
     */
    private int drivingSchoolId;

    /**
     * Mirrors the visibility of layout_details, so each tap on layout_details_show flips both
     * together.
     */
    private boolean unfold = false; // 检查布局管理器的展开状态
    /**
     * The agreement starts as accepted. Only the image_agree and image_disagree taps change it,
     * and btn_next refuses to pay while it is false.
     */
    private boolean boolagree = true; // 是否勾选同意（默认勾选）
    /**
     * Each channel click sets its own flag and clears the other three, so at most one flag is true
     * after a click. onlinePay checks them in the order WeChat, Alipay, JD, UnionPay.
     */
    private boolean isCheckWechat = false; // 是否选择了微信支付
    private boolean isCheckAlipay = false; // 是否选择了支付宝功能
    private boolean isCheckJingDong = false; // 是否选择了京东支付功能
    private boolean isCheckYinLian = false; // 是否选择了银联功能

    private LinearLayout showWechat;// 上部包裹微信按钮的线性管理器
    private LinearLayout layout_show_jingdong; // 上部包含京东按钮的管理器
    private LinearLayout layout_yin_lian; //上部包含银联的管理器

    private String orderInfo; // 订单信息
    /**
     * Stays null until GET_ARTICLE answers and becomes "" when that reply fails or has no data.
     * The success dialog treats null and "" alike.
     */
    private String reminderImage;//指导页的图片
    /**
     * Fixed at 2 in this class and never reassigned. It is sent with every payment-info request
     * and passed to the JD web view.
     */
    private int payMethod = 2;//支付方式

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_confirm_payment;
    }

    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);

        // Order matters here. initView must come first because loadExtraData writes into the
        // views, and loadExtraData must run before the article request because that request sends
        // drivingSchoolId.
        initView(); // 初始化控件

        loadExtraData();//加载传递过来的数据

        setListener(); // 设置监听器

        // The article reply only fills reminderImage, which the success dialog reads later. The
        // payment requests pass true here and this one passes false.
        loadData(API.GET_ARTICLE,false); // 拉取指导页图片的信息

    }

    /**
     * 拿到初试化所用的数据
     */
    private void loadExtraData() {
        Bundle bun = getIntent().getExtras();
        // Without extras every field keeps its default. No channel is preselected, so btn_next
        // then does nothing.
        if (bun == null) {
            return;
        }
        // 获取订单号
        orderId = bun.getString("orderId");
        // 获取支付剩余时间字符串
        String expireTime = bun.getString("expireTime");
        // 实际应支付的金额
        realprice = bun.getString("realprice");
        originalPrice = bun.getString("originalPrice");
        // 京东白条活动价
        jdBaiTiaoRealPrice = bun.getString("jdBaiTiaoRealPrice");

        isMotorbike = bun.getInt("isMotorbike");

        text_orderId.setText(orderId);
        text_expireTime.setText(expireTime);
        text_realprice.setText(realprice);

        drivingSchoolId = bun.getInt("drivingSchoolId");
        // Alipay's row is never touched here, so it stays available for every school. Id 1 shows
        // WeChat, JD and UnionPay, id 3 hides all three, id 7 shows only WeChat, and any other id
        // hides all three.
        if (drivingSchoolId == 1) {
            showWechat.setVisibility(View.VISIBLE);
            layout_show_jingdong.setVisibility(View.VISIBLE);
            layout_yin_lian.setVisibility(View.VISIBLE); //显示银联功能
        } else if (drivingSchoolId == 3) {
            showWechat.setVisibility(View.GONE);
            layout_yin_lian.setVisibility(View.GONE); //银联暂时不显示
            layout_show_jingdong.setVisibility(View.GONE);
        } else if (drivingSchoolId == 7) {
            showWechat.setVisibility(View.VISIBLE);
            layout_yin_lian.setVisibility(View.GONE); // 银联的功能暂时不显示
            layout_show_jingdong.setVisibility(View.GONE);
        } else {
            layout_yin_lian.setVisibility(View.GONE); //银联暂时不显示
            showWechat.setVisibility(View.GONE);
            layout_show_jingdong.setVisibility(View.GONE);
        }

        /**
         * 特殊的 要求驾校的 京东白条活动报考二轮车订单，是不能使用京东支付的
         */
        if (isMotorbike == 1 && drivingSchoolId == 1) {
            layout_show_jingdong.setVisibility(View.GONE);
        }

        /**
         * 默认是支付宝的方式
         */
        // Alipay is preselected so onlinePay has a method to act on even if the user taps next
        // without choosing one.
        isCheckAlipay = true;
        // Only the Alipay label gets the highlight colour. The other labels keep their layout
        // colour until some channel is clicked.
        alipayText.setTextColor(getResources().getColor(
                R.color.tvTitle));

        isShowBaiTiao(); // 看是否显示白条活动价
    }

    /**
     * 初试化当前的控件
     */
    private void initView() {
        layout_details = (RelativeLayout) findViewById(R.id.layout_details);
        text_orderId = (TextView) findViewById(R.id.text_orderId);
        text_iconfont = (IconFontTextView) findViewById(R.id.text_iconfont);
        text_expireTime = (TextView) findViewById(R.id.text_expireTime);
        text_realprice = (TextView) findViewById(R.id.text_realprice);
        tv_show_text = (TextView) findViewById(R.id.tv_show_text);
        text_bdPromotion = (TextView) findViewById(R.id.text_bdPromotion);
        image_agree = (ImageView) findViewById(R.id.image_agree);
        image_disagree = (ImageView) findViewById(R.id.image_disagree);
        wechatText = (IconFontTextView) findViewById(R.id.payment_weixin);
        jingDongText = (IconFontTextView) findViewById(R.id.payment_jingdong);
        alipayText = (IconFontTextView) findViewById(R.id.payment_zhifubao); // 支付字体
        yinLianText = (IconFontTextView) findViewById(R.id.payment_yinlian);//银联字体
        showWechat = (LinearLayout) findViewById(R.id.show_wechat);
        layout_show_jingdong = (LinearLayout) findViewById(R.id.layout_show_jingdong);
        layout_yin_lian = (LinearLayout) findViewById(R.id.layout_yin_lian);

        // Every optional row starts hidden, so loadExtraData only has to reveal the rows a school
        // allows.
        layout_yin_lian.setVisibility(View.GONE); // 默认不显示银联
        showWechat.setVisibility(View.GONE); // 默认是微信不显示的
        layout_show_jingdong.setVisibility(View.GONE); // 京东白条图标默认也是不显示的
        tv_show_text.setVisibility(View.GONE); // 显示白条活动的下方提示图标也是不显示的

    }

    /**
     * 设置监听
     */
    private void setListener() {

        // Each id must exist in activity_confirm_payment. Otherwise findViewById returns null and
        // setOnClickListener throws.
        int listenerIds[] = {R.id.payment_btn_back, R.id.layout_details_show,
                R.id.image_agree, R.id.payment_yinlian, R.id.image_disagree, R.id.payment_weixin,
                R.id.payment_zhifubao, R.id.payment_jingdong, R.id.btn_next};

        for (int viewId : listenerIds) {
            findViewById(viewId).setOnClickListener(this);
        }
    }

    /**
     * 设置要加载的数据
     *
     * @param mParam 加载数据时封装的Model
     */
    @Override
    protected void initParams(MParam mParam) {
        // APIs without a case here add no parameters, but the MParam is still passed on to
        // loadData.
        API api = mParam.getApi();
        switch (api) {
            case GET_WWECHAT_INFO: // 加载微信付款需要调用的参数
                mParam.addParam("orderId", orderId);
                mParam.addParam("payMethod", payMethod);
                break;

            case GET_ALIPAY_INFO: // 获取支付宝付款的信息
                mParam.addParam("orderId", orderId);
                mParam.addParam("payMethod", payMethod);
                break;

            case GET_UNIONPAY_INFO: //获取银联需要调用的参数
                mParam.addParam("orderId", orderId);
                mParam.addParam("payMethod", payMethod);
                break;

            case GET_ARTICLE: // 支付成功后指导页的图片
                mParam.addParam("drivingSchoolId", drivingSchoolId);
                // articleType is a fixed value sent together with the school id.
                mParam.addParam("articleType", 77);
                break;
        }

        loadData(mParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_btn_back: // 返回按钮
                onBackPressed();
                break;

            case R.id.layout_details_show: // 展开详情
                if (unfold) { // 处在展开的状态再点击则关闭详情栏目
                    layout_details.setVisibility(View.GONE);
                    unfold = false;
                } else { // 开启详情栏目
                    layout_details.setVisibility(View.VISIBLE);
                    unfold = true;
                }

                break;

            // The two images act as one checkbox. Tapping the visible "agree" image swaps it for
            // "disagree" and clears the agreement, and the next case reverses that.
            case R.id.image_agree: // 同意

                image_agree.setVisibility(View.GONE);
                image_disagree.setVisibility(View.VISIBLE);
                boolagree = false;
                break;

            case R.id.image_disagree: // 不同意
                image_disagree.setVisibility(View.GONE);
                image_agree.setVisibility(View.VISIBLE);
                boolagree = true;
                break;
            // Every channel case follows the same steps. It marks its own flag, sets the shown
            // price, highlights its own label with tvTitle and resets the others to backC, clears
            // the other flags, and refreshes the promotion hint.
            case R.id.payment_weixin:
                isCheckWechat = true;
                text_realprice.setText(realprice);
                wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                jingDongText.setTextColor(getResources().getColor(R.color.backC));
                yinLianText.setTextColor(getResources().getColor(R.color.backC)); // 银联恢复原始颜色

                isCheckAlipay = false;
                isCheckJingDong = false;
                isCheckYinLian = false;

                isShowBaiTiao();
                break;

            case R.id.payment_zhifubao: // 支付宝付款
                isCheckAlipay = true;
                text_realprice.setText(realprice);
                alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                jingDongText.setTextColor(getResources().getColor(R.color.backC));
                yinLianText.setTextColor(getResources().getColor(R.color.backC)); // 银联字体颜色恢复


                isCheckWechat = false;
                isCheckJingDong = false;
                isCheckYinLian = false;
                isShowBaiTiao();
                break;

            case R.id.payment_jingdong: // 京东付款

                isCheckJingDong = true;
                // JD alone shows the activity price, while the other channels restore realprice.
                // Example: with realprice "100" and jdBaiTiaoRealPrice "90", tapping JD shows 90
                // and tapping Alipay afterwards shows 100 again.
                text_realprice.setText(jdBaiTiaoRealPrice);

                jingDongText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                yinLianText.setTextColor(getResources().getColor(R.color.backC)); //银联的颜色恢复

                isCheckWechat = false;
                isCheckAlipay = false;
                isCheckYinLian = false;

                isShowBaiTiao();

                break;

            case R.id.payment_yinlian: //点击银联支付
                isCheckYinLian = true; // 选中银联
                text_realprice.setText(realprice);
                yinLianText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                jingDongText.setTextColor(getResources().getColor(R.color.backC));

                isCheckWechat = false;
                isCheckJingDong = false;
                isCheckAlipay = false;

                isShowBaiTiao(); // 看是否显示白条活动价
                break;


            case R.id.btn_next: // 确定按钮
                // The break skips onlinePay, so no request is made until the agreement is
                // restored.
                if (!boolagree) {
                    showToast("请同意支付协议");
                    break;
                }
                onlinePay();

                break;

            default:
                break;
        }
    }

    /**
     * 判断是否显示白条活动价
     */
    private void isShowBaiTiao() {
        // The result depends only on the two prices and not on the selected channel, so every call
        // gives the same visibility. originalPrice must be non-null here. Example: "200" and "200"
        // show the hint, while "200" and "180" hide it.
        if (originalPrice.equals(jdBaiTiaoRealPrice)) {
            tv_show_text.setVisibility(View.VISIBLE);
        } else {
            tv_show_text.setVisibility(View.GONE);
        }
    }


    /**
     * 选中一种支付方式，即可点击下一步进入支付环节了
     */
    private void onlinePay() {
        // The first true flag wins. If none is true, nothing happens.
        if (isCheckWechat) {
            loadData(API.GET_WWECHAT_INFO, true); // 加载微信支付的信息
        } else if (isCheckAlipay) {
            loadData(API.GET_ALIPAY_INFO, true); // 加载支付宝支付的信息
        } else if (isCheckJingDong) {
            // 跳转至京东webview
            Bundle bundle = new Bundle();
            // JD needs no server round trip here. The order id and payMethod go straight to the
            // web view screen, which handles payment itself.
            bundle.putString("orderId", orderId);
            bundle.putInt("payMethod", payMethod);
            switchActivity(JingDongWebViewActivity.class, bundle);
        } else if (isCheckYinLian) { //银联支付的按钮
            loadData(API.GET_UNIONPAY_INFO,true); // 加载银联支付的信息
        }

    }

    /**
     * 异步数据加载回调
     *
     * @param api  所加载的接口
     * @param json 返回的json字符串
     */
    @Override
    protected void disposeResult(API api, String json) {
        // A null body returns without any toast.
        if (json == null) {
            return;
        }

        switch (api) {
            case GET_WWECHAT_INFO:// 微信支付
                ResultGetWXPayInfo pay = fromJson(json, ResultGetWXPayInfo.class);

                // On a failed reply the server's friendly message is shown and no payment is
                // started. The Alipay and UnionPay cases below do the same.
                if (!pay.isSuccess()) {
                    showToast(pay.getFriendlyMessage());
                    return;
                }

                payByWechat(pay.getData());

                break;

            case GET_ALIPAY_INFO: // 支付宝支付
                ResultGetAlipayInfo alipayInfo = fromJson(json, ResultGetAlipayInfo.class);

                if (!alipayInfo.isSuccess()) {
                    showToast(alipayInfo.getFriendlyMessage());
                    return;
                }
                payByAlipay(alipayInfo.getData());

                break;

            case GET_UNIONPAY_INFO: // 银联支付
                ResultGetUnionpayInfo unionpay = fromJson(json,ResultGetUnionpayInfo.class);

                if (!unionpay.isSuccess()){
                    showToast(unionpay.getFriendlyMessage());
                    return;
                }

                payByUnionPay(unionpay.getData());
                break;

            case GET_ARTICLE:// 返回支付成功后的指导页的图片
                ResultArticle article = fromJson(json, ResultArticle.class);
                // Both a failure and missing data leave reminderImage empty. The success dialog
                // then sends the user to MainActivity.
                if (!article.isSuccess()) {
                    reminderImage = "";
                    return;
                }

                if(article.getData() ==null){
                    reminderImage = "";
                    return;
                }
               // The content is stored as it arrives and later passed unchanged as the "content"
               // extra to ReminderActivity.
               reminderImage = article.getData().getContent();
                break;
        }
    }

    /**
     * 支付成功弹框
     */
    private void showReDialog() {
        // The dialog body is a centred TextView built in code and added as the content view. Its
        // single button runs promptConfirm.
        ConfirmAlertDialog boxs = new ConfirmAlertDialog(this); // 创建弹对话框
        boxs.setButton("我知道了");
        TextView view_promt = new TextView(this);
        view_promt.setGravity(Gravity.CENTER);
        view_promt.setTextSize(16);
        String text = "您的付款已成功，如需换取缴费收据请持本人身份证到学校报名中心或报名分部打印。";
        view_promt.setText(text);
        view_promt.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        boxs.addContentView(view_promt);

        boxs.setPromptBoxListener(new PromptBoxListener() {
            @Override
            public void promptConfirm() {
                // Without a guide image this goes to MainActivity and closes this screen. In the
                // other branch this screen stays on the stack under ReminderActivity.
                if (TextUtils.isEmpty(reminderImage)) {
                    switchActivity(MainActivity.class,
                            null);
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(ConfirmPaymentActivity.this, ReminderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("content", reminderImage);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        boxs.show();
    }

    /**
     * 支付成功后的回调，直接可以在这里执行跳转。
     */
    @Override
    protected void paySucceed() {
        // The base implementation runs first, and then the confirmation dialog opens.
        super.paySucceed();
        showReDialog();// 展示支付成功
    }

    /**
     * 支付失败的回调，目前直接弹吐司就可以了
     */
    @Override
    protected void payFailed() {
        // The base handling runs first, and then a toast reports the failure.
        super.payFailed();
        showToast("支付失败");
    }

    /**
     * Blocks the calling thread for the whole request. The pairs are form-encoded as GBK, while
     * the response is read with the platform default charset.
     */
    public String doPost(String url, List<NameValuePair> pairs) {

        BufferedReader in = null;
        String result = "";
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost(url);

            request.setEntity(new UrlEncodedFormEntity(pairs, "gbk"));
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity()
                    .getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            // result keeps only the most recent line. Example: a body "a\nb" returns "b", and a
            // one-line body is returned whole.
            while ((line = in.readLine()) != null) {
                sb.append(line + "\n");
                result = line;
            }
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here covers the paths where an exception skipped the earlier close. A
            // second close on the reader has no effect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
