/*
 * Lets the user pick a car type, a lesson and an hour count from a server list of training-hour
 * SKUs, shows the price of the matching SKU, then creates an order and starts payment by the
 * chosen method. On startup the SKU list is requested, and its result builds three radio groups as
 * a cascade: choosing a car type rebuilds the lesson group, choosing a lesson rebuilds the hour
 * group, and choosing hours runs changeUI to look up the price and priceToken. Submitting asks for
 * confirmation, creates an order from priceToken when orderId is empty, and then onlinePay either
 * requests payment info for the selected method or switches to JingDongWebViewActivity. Every
 * response is handled in disposeResult, request parameters are filled in initParams, and the
 * payment outcome returns through paySucceed and payFailed.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.Hour;
import com.talsatix.dfssclub.model.LessonHour;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.PriceHour;
import com.talsatix.dfssclub.result.ResultBuyHourLesson;
import com.talsatix.dfssclub.result.ResultGetAlipayInfo;
import com.talsatix.dfssclub.result.ResultGetUnionpayInfo;
import com.talsatix.dfssclub.result.ResultGetWXPayInfo;
import com.talsatix.dfssclub.result.ResultTrainingHourSkuList;
import com.talsatix.dfssclub.view.FlowRadioGroup;
import com.talsatix.dfssclub.view.IconFontTextView;
import com.neusmart.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 购买学时界面
 */

public class BuyClassHourNewActivity extends ActPayBase implements View.OnClickListener {

    // 选择车辆类型
    private FlowRadioGroup flowViewGroup1;
    // 选择课程
    private FlowRadioGroup flowViewGroup2;
    // 选择学时
    private FlowRadioGroup flowViewGroup3;

    /**
     * 总订单金额
     */
    private TextView tv_all_price;
    /**
     * 支付金额
     */
    private TextView tv_real_price;

    private String realprice;   //实际金额
    private String originalPrice; //原价
    private float realPrice;   //支付金额
    private String jdBaiTiaoRealPrice; //京东白条支付金额

    //微信
    private IconFontTextView wechatText;
    //京东
    private IconFontTextView jingDongText;
    //支付宝
    private IconFontTextView alipayText;
    //银联
    private IconFontTextView yinLianText;

    //是否勾选微信支付
    private boolean isCheckWechat = false;
    // 是否勾选支付宝支付
    private boolean isCheckAlipay = false;
    //是否勾选京东白条支付
    private boolean isCheckJingDong = false;
    //是否勾选银联支付
    private boolean isCheckYinLian = false;

    private LinearLayout showWechat;

    /**
     * carTypeId, lessonId and hour hold the current selection; initClassType, initHour and
     * changeUI read them to filter skuList, so each must be set before the next step in the
     * cascade runs.
     */
    private String carTypeId;
    private String lessonId;
    private String lessonName;
    /**
     * Taken from the SKU matched in changeUI and sent as the only parameter when the order is
     * created.
     */
    private String priceToken;     //价格标识
    private int hour;              //学时
    /**
     * An empty string means no order exists yet for the current selection; changeUI resets it on
     * every new hour selection, so a changed choice gets a fresh order.
     */
    private String orderId = "";        //订单号
    /**
     * Sent unchanged with every payment-info request and passed to the JD web view.
     */
    private int payMethod = 2;

    // 课程类型
    private List<LessonHour> classList = new ArrayList<LessonHour>();
    // 车辆类型
    private List<PriceHour> carTypeList = new ArrayList<PriceHour>();
    //学时列表
    private List<Hour> hourList = new ArrayList<>();

    private List<Map<String, Object>> skuData = new ArrayList<>();

    /**
     * 京东白条布局
     */
    private LinearLayout layout_show_jingdong;
    private LinearLayout layout_yin_lian;

    //服务端返回的学时商品列表
    private List<ResultTrainingHourSkuList.DataBean.ItemsBean> skuList = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buy_class_hour_new;
    }

    @Override
    protected void init() {
        // Views and listeners must exist before the SKU request is sent, because its result fills
        // the radio groups directly.
        initView();
        setListener();

        loadData(API.GET_TRAININGHOUR_SKULIST, true);
    }

    private void initView() {
        flowViewGroup1 = findViewById(R.id.flow_radiogroup1);
        flowViewGroup2 = findViewById(R.id.flow_radiogroup2);
        flowViewGroup3 = findViewById(R.id.flow_radiogroup3);

        tv_all_price = findViewById(R.id.tv_all_price);
        tv_real_price = findViewById(R.id.tv_real_price);

        wechatText = findViewById(R.id.payment_weixin);
        jingDongText = findViewById(R.id.payment_jingdong);
        alipayText = findViewById(R.id.payment_zhifubao);
        yinLianText = findViewById(R.id.payment_yinlian);

        showWechat = findViewById(R.id.show_wechat);
        layout_show_jingdong = findViewById(R.id.layout_show_jingdong);
        layout_yin_lian = findViewById(R.id.layout_yin_lian);
        // Starts with WeChat shown and preselected, matching the highlight that the WeChat click
        // branch in onClick applies.
        layout_yin_lian.setVisibility(View.GONE);
        showWechat.setVisibility(View.VISIBLE);
        layout_show_jingdong.setVisibility(View.GONE);
        isCheckWechat = true;
        wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
    }

    private void setListener() {
        // Every id listed here is dispatched by onClick; an id added without a matching case falls
        // into the default branch and does nothing.
        int[] ids = {R.id.company_profile_back,
                R.id.btn_submit,R.id.payment_yinlian, R.id.payment_weixin, R.id.payment_zhifubao, R.id.payment_jingdong};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Exactly one flag is expected to be set, because the payment clicks in onClick clear the
     * other three; the checks run in this order, so if several were ever true, WeChat wins.
     */
    private void onlinePay() {
        if (isCheckWechat) {
            loadData(API.GET_WWECHAT_INFO, true);
        } else if (isCheckAlipay) {
            loadData(API.GET_ALIPAY_INFO,true);
        } else if (isCheckJingDong) {
            // The JD route sends no request here; it hands orderId and payMethod to another
            // screen, so orderId must already be filled by the create-order response.
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderId);
            bundle.putInt("payMethod", payMethod);
            switchActivity(JingDongWebViewActivity.class, bundle);
        } else if (isCheckYinLian) {
            loadData(API.GET_UNIONPAY_INFO, true);
        }
    }

    @Override
    protected void paySucceed() {
        // The base handling runs first, then the user is sent to MainActivity.
        super.paySucceed();
        switchActivity(MainActivity.class, null);
    }

    @Override
    protected void payFailed() {
        super.payFailed();
        showToast("支付失败");
    }

    /**
     * Called for each API request to attach its parameters; every payment-info API sends the same
     * orderId and payMethod pair, and the request is sent only after the switch.
     */
    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {

            case GET_WWECHAT_INFO:
                mParam.addParam("orderId", orderId);
                mParam.addParam("payMethod", payMethod);
                break;
            case GET_ALIPAY_INFO:
                mParam.addParam("orderId", orderId);
                mParam.addParam("payMethod", payMethod);
                break;
            case GET_UNIONPAY_INFO:
                mParam.addParam("orderId", orderId);
                mParam.addParam("payMethod", payMethod);
                break;
            case POST_TRAININGHOUR_CREATESKUORDER:
                mParam.addParam("priceToken", priceToken);
                break;
        }

        loadData(mParam);
    }

    /**
     * 根据学时商品列表初始化选项
     */
    private void initTestData() {
        initCarType(skuList);
    }

    //初始化车辆类型
    private void initCarType(List<ResultTrainingHourSkuList.DataBean.ItemsBean> skuList) {
        // Comparing only carTypeId makes the TreeSet drop later SKUs of an already seen car type,
        // so each car type appears once with the name of the first SKU inserted for it.
        Set<ResultTrainingHourSkuList.DataBean.ItemsBean> treeSet = new TreeSet<>(new Comparator<ResultTrainingHourSkuList.DataBean.ItemsBean>() {
            @Override
            public int compare(ResultTrainingHourSkuList.DataBean.ItemsBean o1, ResultTrainingHourSkuList.DataBean.ItemsBean o2) {
                return o1.getCarTypeId().compareTo(o2.getCarTypeId());
            }
        });

        treeSet.addAll(skuList);

        // The list follows the TreeSet's string order of carTypeId, so ids "10" and "9" come out
        // as "10" then "9".
        ArrayList<ResultTrainingHourSkuList.DataBean.ItemsBean> listWithoutDup = new ArrayList<>(treeSet);

        // carTypeList is only appended to, never cleared, so a second SKU response would add its
        // car types after the existing ones.
        for (int i = 0; listWithoutDup.size() > i; i++) {
            PriceHour priceHour = new PriceHour();
            priceHour.setCarTypeId(listWithoutDup.get(i).getCarTypeId());
            priceHour.setCarTypeName(listWithoutDup.get(i).getCarTypeName());
            carTypeList.add(priceHour);
        }

        createCheckBox();
    }

    //初始化课程类型
    private void initClassType(int oldId) {
        // clearCheck on a group that already has a listener fires it with the id of the button it
        // unchecks, then with -1. The listener in createLessonCheckBox ignores both for this reason.
        flowViewGroup2.clearCheck();
        // The old lesson buttons and entries are removed before rebuilding, so the indices used as
        // button ids match classList again from 0.
        classList.clear();
        flowViewGroup2.removeAllViews();
        List<ResultTrainingHourSkuList.DataBean.ItemsBean> tempClassList = new ArrayList<>();
        for (int i = 0; skuList.size() > i; i++) {
            // carTypeId must already be set before this runs. A SKU matches when the selected id
            // equals the SKU's car type id.
            if (carTypeId.equals(skuList.get(i).getCarTypeId())) {
                tempClassList.add(skuList.get(i));
            }
        }
        // Deduplicates the SKUs of the chosen car type by lessonId, keeping one lesson per id in
        // string order.
        Set<ResultTrainingHourSkuList.DataBean.ItemsBean> treeSet = new TreeSet<>(new Comparator<ResultTrainingHourSkuList.DataBean.ItemsBean>() {
            @Override
            public int compare(ResultTrainingHourSkuList.DataBean.ItemsBean o1, ResultTrainingHourSkuList.DataBean.ItemsBean o2) {
                return o1.getLessonId().compareTo(o2.getLessonId());
            }
        });

        treeSet.addAll(tempClassList);

        ArrayList<ResultTrainingHourSkuList.DataBean.ItemsBean> listWithoutDup = new ArrayList<>(treeSet);
        for (int a = 0; listWithoutDup.size() > a; a++) {
            LessonHour lessonHour = new LessonHour();
            lessonHour.setLessonId(listWithoutDup.get(a).getLessonId());
            lessonHour.setLessonName(listWithoutDup.get(a).getLessonName());
            classList.add(lessonHour);
        }
        createLessonCheckBox();
    }

    //初始化学时
    private void initHour(int oldId) {
        // Same rebuild as for lessons, one level down: only SKUs matching both the chosen car type
        // and the chosen lesson give hour choices.
        flowViewGroup3.clearCheck();
        hourList.clear();
        flowViewGroup3.removeAllViews();
        List<ResultTrainingHourSkuList.DataBean.ItemsBean> temHourpList = new ArrayList<>();
        for (int i = 0; skuList.size() > i; i++) {
            if (carTypeId.equals(skuList.get(i).getCarTypeId()) && lessonId.equals(skuList.get(i).getLessonId())) {
                temHourpList.add(skuList.get(i));
            }
        }

        // Distinct hour values sorted by getHour's compareTo; two SKUs with the same hours
        // collapse into one button.
        Set<ResultTrainingHourSkuList.DataBean.ItemsBean> treeSet = new TreeSet<>(new Comparator<ResultTrainingHourSkuList.DataBean.ItemsBean>() {
            @Override
            public int compare(ResultTrainingHourSkuList.DataBean.ItemsBean o1, ResultTrainingHourSkuList.DataBean.ItemsBean o2) {
                return o1.getHour().compareTo(o2.getHour());
            }
        });

        treeSet.addAll(temHourpList);

        ArrayList<ResultTrainingHourSkuList.DataBean.ItemsBean> listWithoutDup = new ArrayList<>(treeSet);
        for (int a = 0; listWithoutDup.size() > a; a++) {
            Hour h = new Hour();
            h.setHour(listWithoutDup.get(a).getHour());
            hourList.add(h);
        }
        createAdditionCheckBox();
    }

    @Override
    protected void disposeResult(API api, String result) {
        switch (api) {
            // A null parse, an unsuccessful result, and a null or empty item list each end with a
            // toast and leave the radio groups unbuilt.
            case GET_TRAININGHOUR_SKULIST:
                ResultTrainingHourSkuList resultTrainingHourSkuList = fromJson(result, ResultTrainingHourSkuList.class);
                if (resultTrainingHourSkuList == null) {
                    showToast("暂无数据");
                    return;
                }
                if (!resultTrainingHourSkuList.isSuccess()) {
                    showToast(resultTrainingHourSkuList.getFriendlyMessage());
                    return;
                }
                if (resultTrainingHourSkuList.getData() == null || resultTrainingHourSkuList.getData().getItems().size() == 0) {
                    showToast("暂无数据");
                } else {
                    // skuList is replaced before the groups are built, because every later
                    // filtering step and changeUI read this field.
                    skuList = resultTrainingHourSkuList.getData().getItems();
                    initTestData();
                }
                break;
            case GET_WWECHAT_INFO://微信
                ResultGetWXPayInfo resultGetWXPayInfo = fromJson(result, ResultGetWXPayInfo.class);
                // Each payment-info response either shows the server message or passes its data to
                // the matching payment method of the base class.
                if (!resultGetWXPayInfo.isSuccess()) {
                    showToast(resultGetWXPayInfo.getFriendlyMessage());
                    return;
                }
                payByWechat(resultGetWXPayInfo.getData());
                break;
            case GET_ALIPAY_INFO: //支付宝
                ResultGetAlipayInfo resultGetAlipayInfo = fromJson(result, ResultGetAlipayInfo.class);
                if (!resultGetAlipayInfo.isSuccess()) {
                    showToast(resultGetAlipayInfo.getFriendlyMessage());
                    return;
                }
                payByAlipay(resultGetAlipayInfo.getData());
                break;
            case GET_UNIONPAY_INFO://银联支付
                ResultGetUnionpayInfo resultGetUnionpayInfo = fromJson(result, ResultGetUnionpayInfo.class);
                if (!resultGetUnionpayInfo.isSuccess()) {
                    showToast(resultGetUnionpayInfo.getFriendlyMessage());
                    return;
                }
                payByUnionPay(resultGetUnionpayInfo.getData());
                break;
            case POST_TRAININGHOUR_CREATESKUORDER://下单
                ResultBuyHourLesson resultBuyHourLesson = fromJson(result, ResultBuyHourLesson.class);
                if (!resultBuyHourLesson.isSuccess()) {
                    showToast(resultBuyHourLesson.getFriendlyMessage());
                    return;
                }
                // The new order id is stored before onlinePay, which sends it with the
                // payment-info request; a later submit for the same selection reuses it.
                orderId = resultBuyHourLesson.getData().getOrderId();
                onlinePay();
                break;
        }
    }

    /**
     * The confirmation dialog decides whether a new order is needed: an empty orderId triggers the
     * create-order request, whose response continues to payment, while an existing orderId goes
     * straight to onlinePay.
     */
    private void showDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");

        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(16);
        message.setText("是否确定提交信息并立即购买");

        message.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.addContentView(message);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                // Returning to edit only hides the dialog; nothing about the selection or order
                // changes.
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                if (orderId == "" || orderId.length() <= 0) {
                    loadData(API.POST_TRAININGHOUR_CREATESKUORDER, true);
                } else {
                    onlinePay();
                }
            }
        });
        dialog.show();
    }

    /**
     * 车辆类型生成
     */
    private void createCheckBox() {
        // Button ids equal each car type's index in carTypeList, which lets the listener use the
        // checked id directly as a list index.
        if (carTypeList.size() != 0) {
            int i = 0;
            for (final PriceHour carType : carTypeList) {
                final RadioButton checkBox = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton_buy_class, null);
                checkBox.setText(carType.getCarTypeName());
                checkBox.setId(i);
                flowViewGroup1.addView(checkBox);
                // The first car type is checked by default and its lessons are built at once, so
                // the whole cascade down to the price is filled without user input.
                if (i == 0) {
                    checkBox.setChecked(true);
                    carTypeId = carTypeList.get(0).getCarTypeId();
                    initClassType(0);
                }
                i++;
            }

            // The listener is attached after the loop, so the setChecked(true) above does not
            // reach it during the first build.
            flowViewGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup checkRadioGroup, int checkId) {
                    // For example, checking the second button gives id 1, selecting
                    // carTypeList.get(1) and rebuilding the lessons for that car type.
                    carTypeId = carTypeList.get(checkId).getCarTypeId();
                    initClassType(checkId);
                }
            });
        } else {
            // With no car types the group is hidden and the lesson and hour groups are never
            // built.
            flowViewGroup1.setVisibility(View.GONE);
        }
    }

    /**
     * 课程类型生成
     */
    private void createLessonCheckBox() {
        // Runs on every car type change; each run adds fresh buttons with ids from 0 and replaces
        // the group's listener with a new one.
        if (classList.size() != 0) {
            int j = 0;
            for (final LessonHour classType : classList) {
                RadioButton checkBox = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton_buy_class, null);
                checkBox.setText(classType.getLessonName());
                checkBox.setId(j);
                flowViewGroup2.addView(checkBox);
                if (j == 0) {
                    // Checking the first lesson and calling initHour here fills the hours and the
                    // price for the default lesson of the chosen car type.
                    checkBox.setChecked(true);
                    lessonId = classList.get(j).getLessonId();
                    lessonName = classList.get(j).getLessonName();
                    initHour(0);
                }
                j++;
            }
            flowViewGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup checkRadioGroup, int checkId) {
                    // clearCheck reports the unchecked button, then a negative id, while the group
                    // is being rebuilt, so no lesson is selected in that case.
                    if (checkId < 0 || !((RadioButton) checkRadioGroup.findViewById(checkId)).isChecked()) {
                        return;
                    }
                    // checkId is the button's index, so with lessons A and B, checking B gives id
                    // 1 and selects classList.get(1).
                    if (classList.size() > 0) {
                        lessonId = classList.get(checkId).getLessonId();
                        lessonName = classList.get(checkId).getLessonName();
                        initHour(checkId);
                    }
                }
            });
        } else {
            flowViewGroup2.setVisibility(View.GONE);
        }
    }

    /**
     * 学时生成
     */
    private void createAdditionCheckBox() {
        // Hour buttons also use their list index as id, so the listener can index hourList with
        // checkId.
        if (hourList.size() != 0) {
            int j = 0;
            for (final Hour classHour : hourList) {
                RadioButton checkBox = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton_buy_class, null);
                checkBox.setText(classHour.getHour() + "");
                checkBox.setId(j);
                flowViewGroup3.addView(checkBox);
                if (j == 0) {
                    // The first hour value is preselected and priced immediately through changeUI.
                    checkBox.setChecked(true);
                    hour = hourList.get(j).getHour();
                    changeUI();
                }
                j++;
            }
            flowViewGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup checkRadioGroup, int checkId) {
                    // Negative ids, such as the one reported while the group is cleared during a
                    // rebuild, carry no selection and are skipped.
                    if (checkId < 0) {
                        return;
                    }
                    if (hourList.size() > 0) {
                        hour = hourList.get(checkId).getHour();
                        changeUI();

                    }
                }
            });
        } else {
            flowViewGroup3.setVisibility(View.GONE);
        }
    }

    /**
     * Scans every SKU for one with the selected car type, lesson and hour; when several match, the
     * last one's description, amount and priceToken are kept, and when none match, the earlier
     * price and token stay shown.
     */
    public void changeUI() {
        for (int i = 0; skuList.size() > i; i++) {
            if (carTypeId.equals(skuList.get(i).getCarTypeId()) && lessonId.equals(skuList.get(i).getLessonId()) && (hour == skuList.get(i).getHour())) {
                tv_real_price.setText(skuList.get(i).getDescription());
                // The amount is shown with a currency sign prefixed, for example a payAmount of
                // 1200 displays as ￥1200.
                tv_all_price.setText("￥"+skuList.get(i).getPayAmount());
                priceToken = skuList.get(i).getPriceToken();
                // Clearing the order id makes the next submit create a new order with the token
                // just chosen rather than pay the previous order.
                orderId = "";
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // The confirmation dialog opens only when the Alipay, WeChat or UnionPay flag is
                // set; otherwise a toast asks the user to choose a payment method.
                if (!isCheckAlipay && !isCheckWechat && !isCheckYinLian) {
                    showToast("请选择支付方式");
                    return;
                }
                showDialog();
                break;
            case R.id.payment_weixin:
                // Each payment branch works like a radio choice: it sets its own flag, highlights
                // its own label with tvTitle, greys the other three with backC and clears their
                // flags, keeping exactly one method selected.
                isCheckWechat = true;
                wechatText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                jingDongText.setTextColor(getResources().getColor(R.color.backC));
                yinLianText.setTextColor(getResources().getColor(R.color.backC));

                isCheckAlipay = false;
                isCheckJingDong = false;
                isCheckYinLian = false;


                break;
            case R.id.payment_zhifubao:
                isCheckAlipay = true;
                alipayText.setTextColor(getResources().getColor(R.color.tvTitle));
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                jingDongText.setTextColor(getResources().getColor(R.color.backC));
                yinLianText.setTextColor(getResources().getColor(R.color.backC));

                isCheckWechat = false;
                isCheckJingDong = false;
                isCheckYinLian = false;

                break;
            case R.id.payment_jingdong:
                isCheckJingDong = true;
                jingDongText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                yinLianText.setTextColor(getResources().getColor(R.color.backC));

                isCheckAlipay = false;
                isCheckWechat = false;
                isCheckYinLian = false;

                break;
            case R.id.payment_yinlian:
                isCheckYinLian = true;
                yinLianText.setTextColor(getResources().getColor(R.color.tvTitle));
                alipayText.setTextColor(getResources().getColor(R.color.backC));
                wechatText.setTextColor(getResources().getColor(R.color.backC));
                jingDongText.setTextColor(getResources().getColor(R.color.backC));

                isCheckWechat = false;
                isCheckJingDong = false;
                isCheckAlipay = false;

                break;
            default:
                break;
        }
    }
}
