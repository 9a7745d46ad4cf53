/*
 * Shows one merchant goods item, lets the user pick a SKU, enter contact and vehicle details and
 * an appointment hour, verify the phone by SMS code, and place a one-item order. init wires the
 * views, the hour picker and the listeners, then requests the goods detail. initParams fills each
 * request before loadData(param) sends it, and disposeResult parses the JSON reply for the same
 * API. The detail reply fills skus and builds one radio button per SKU; selecting one runs setUi,
 * which sets skuId and imgs, later read by the order request and the full-screen photo viewer.
 * Submitting goes through field checks, a confirmation dialog, the order request and then
 * OrderCompleteActivity.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.OrderCompleteActivity;
import com.talsatix.dfssclub.banner.ImageBanner;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ShortMsgCodeBehavior;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.CommodityItem;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.MerchanItem;
import com.talsatix.dfssclub.model.MerchantCategoryType;
import com.talsatix.dfssclub.model.Photo;
import com.talsatix.dfssclub.model.Skus;
import com.talsatix.dfssclub.model.Tag;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetGoodsDetail;
import com.talsatix.dfssclub.result.ResultOrderInfo;
import com.talsatix.dfssclub.view.FlowRadioGroup;
import com.talsatix.dfssclub.view.MyTimePickerView;
import com.talsatix.dfssclub.view.NoUnderLineSpan;
import com.talsatix.dfssclub.view.TagListView;
import com.google.gson.Gson;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.util.TimeUtil;
import com.neusmart.common.view.photoview.Info;
import com.neusmart.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Acts as its own click, radio-change and time-pick listener, so one object handles every user
 * event on the page.
 */
public class CarDetailFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, MyTimePickerView.OnTimeSelectListener {
    private TextView coupon;
    private FlowRadioGroup flowRadioGroup;
    /**
     * A Button rather than an EditText: tapping it opens pvTime, and refreshDate writes the chosen
     * hour into it.
     */
    private Button et_yu_timer;//预约时间
    private RatingBar ratingBar;//评分
    /**
     * jsString holds extraInfo serialized to JSON for the order; skuId is set by setUi from the
     * selected SKU and sent with the order.
     */
    private String jsString, skuId;
    private LinearLayout tenancy_no_detail, layNoTel, layout_buy_type_detail;
    private TextView commodity_describe;//描述
    private TextView commodity_price;//价格
    private ImageBanner image_banner;
    private TagListView mTagListView;
    private View mBg, mParent;
    private PhotoView image_magnify;
    private TextView device_name, get_code, phoneNum;
    private final List<Tag> mTags = new ArrayList<Tag>();
    private EditText et_name, et_phone_num, et_auth_code, et_car_type, et_car_type1, et_coutent;
    private ScrollView ly_layout;
    private DisplayImageOptions options;
    /**
     * Fade animations for the photo viewer background; onClick of a viewer photo runs out on mBg
     * before the zoom-back animation.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private Context context;
    private PhotoView ivGoodsImg;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    /**
     * One PhotoView per image of the selected SKU, rebuilt on each configImage call and handed to
     * the pager by index.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Read by initView to show goneEdit and by onClick to require a fault description; it must be
     * set before init, because a later change does not re-run initView.
     */
    private int merchantCategoryType;

    public int getMerchantCategoryType() {
        return merchantCategoryType;
    }

    public void setMerchantCategoryType(int merchantCategoryType) {
        this.merchantCategoryType = merchantCategoryType;
    }

    /**
     * Bounds of image_magnify taken when the viewer opens; used as the start of the zoom-in and
     * the target of the zoom-out.
     */
    private Info infoTo;
    private LinearLayout goneEdit;//仅维修领用显示
    /**
     * extraInfo, skuInfo and skuData are reused across orders; each GET_ECO_ORDER overwrites every
     * key, so no value from an earlier attempt survives.
     */
    private Map<String, Object> extraInfo = new HashMap<>();
    private Map<String, Object> skuInfo = new HashMap<>();
    private List<Map<String, Object>> skuData = new ArrayList<>();
    private List<Skus.Imgs> imgs = new ArrayList<>();
    Gson gson = new Gson();
    //预约时间
    private MyTimePickerView pvTime;
    /**
     * Chooses which branch of onTimeSelect runs; onClick sets it to true before showing the
     * picker.
     */
    private boolean isSelectFrom;
    private CommodityItem item;
    /**
     * fromDate holds the chosen appointment and is changed in place by refreshDate; minDate is the
     * moment initTimerController ran and is the earliest hour accepted.
     */
    private Date fromDate, toDate, minDate, maxDate;
    private String phone;//获取验证码电话
    /**
     * Filled from the detail reply; radio button ids are indexes into this list.
     */
    private List<Skus> skus;
    //时间配置
    private String appointmentTime;
    private float avgScore;

    /**
     * Must be called before init, because initParams reads the goods id from item for the detail
     * request.
     */
    public void setItem(CommodityItem item) {
        this.item = item;
    }

    public CommodityItem getItem() {
        return item;
    }
    /**
     * Order matters: setListener needs the views from initView and pvTime from
     * initTimerController, and the detail request goes last so its reply finds every view ready.
     */
    @Override
    protected void init() {
        initView();
        initTimerController();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    private void initView() {
        image_banner =  findViewById(R.id.image_banner);
        // The default goods image shows while loading, for an empty URL and on failure; RGB_565
        // uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //layout
        layNoTel =  findViewById(R.id.layout_no_tel);
        layout_buy_type_detail =  findViewById(R.id.layout_buy_type_detail);
        goneEdit =  findViewById(R.id.layout_gone_edit);
        // Hidden by default and shown only for the car repair category, which is also the only
        // case where onClick requires the fault description.
        goneEdit.setVisibility(View.GONE);
        if (merchantCategoryType == MerchantCategoryType.CarRepair){
            goneEdit.setVisibility(View.VISIBLE);
        }
        device_name =  findViewById(R.id.device_name);
        commodity_describe =  findViewById(R.id.commodity_describe);
        commodity_price =  findViewById(R.id.commodity_price);
        et_name =  findViewById(R.id.et_name);
        //联系电话
        phoneNum =  findViewById(R.id.tv_phonenum);
        //手机号码
        et_phone_num =  findViewById(R.id.et_phone_num);
        //验证码
        et_auth_code =  findViewById(R.id.et_auth_code);
        //车驾号
        et_car_type =  findViewById(R.id.et_car_type);
        //车型
        et_car_type1 =  findViewById(R.id.et_car_type1);
        //故障描述
        et_coutent =  findViewById(R.id.edit_content);
        //预约时间
        et_yu_timer =  findViewById(R.id.et_yu_timer);
        //评分
        ratingBar =  findViewById(R.id.app_ratingbar);
        ly_layout =  findViewById(R.id.ly_layout);
        // Stays hidden until the detail reply has at least one SKU.
        ly_layout.setVisibility(View.GONE);
        flowRadioGroup =  findViewById(R.id.flow_radiogroup);
        //获取验证码
        get_code =  findViewById(R.id.get_code);
        //使用优惠券
        coupon =  findViewById(R.id.commodity_coupon);
        //暂无详情
        tenancy_no_detail =  findViewById(R.id.tenancy_no_detail);
        image_magnify =  findViewById(R.id.image_magnify);
        ivGoodsImg =  findViewById(R.id.image_magnify);
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // 设置Page之间的间距
        mPhotoPager
                .setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent =  findViewById(R.id.parent);
        mBg =  findViewById(R.id.bg);
    }
    /**
     * All four dates start at the current moment, so minDate marks when the page opened.
     */
    private void initTimerController() {
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();

        pvTime = new MyTimePickerView(mContext, MyTimePickerView.Type.YEAR_MONTH_DAY_HOUR);
        Calendar instance = Calendar.getInstance();
        // Limits the picker to the current calendar year and the next one.
        pvTime.setRange(instance.get(Calendar.YEAR), instance.get(Calendar.YEAR)+1);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }

    /**
     * Accepts exactly 11 digits: a listed three-digit prefix and 8 more digits. For example,
     * "13912345678" matches, "15412345678" fails because 154 is excluded, and a 10-digit number
     * fails on length. Callers check for an empty string first.
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                param.addParam("goodsId", item.getGoodsId());
                break;
            case GET_SHORT_MSG_CODE:
                phone = et_phone_num.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                } else if (!isChinaPhoneLegal(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                param.addParam("authpwd", F.authpwd);
                break;
            case GET_ECO_ORDER:
                // The phone number is taken from the field again at submit time, so it may differ
                // from the number the code was sent to.
                param.addParam("mobileNum", et_phone_num.getText().toString());
                param.addParam("shortMsgCode", et_auth_code.getText().toString());
                param.addParam("isFromShoppingCart", false);
                extraInfo.put("name", et_name.getText().toString());
                extraInfo.put("mobileNum", et_phone_num.getText().toString());
                extraInfo.put("vehicleFrameNum", et_car_type.getText().toString());
                extraInfo.put("vehicleType", et_car_type1.getText().toString());
                extraInfo.put("troubleDescription", et_coutent.getText().toString());
                extraInfo.put("appointmentTime", appointmentTime);
                // extraInfo travels as a JSON string inside the SKU entry, not as a nested object.
                jsString = gson.toJson(extraInfo);
                skuInfo.put("skuId", skuId);
                // Quantity is fixed at one.
                skuInfo.put("purchaseCount", 1);
                skuInfo.put("extraInfo", jsString);
                // only the currently selected sku is ordered
                skuData.clear();
                skuData.add(skuInfo);
                param.addParam("skus", skuData);
                break;
            default:
                break;
        }
        loadData(param);
    }
    /**
     * Needs pvTime to exist, so it must run after initTimerController.
     */
    private void setListener() {
        int[] listenedViews = {
                R.id.btn_submit, R.id.get_code, R.id.image_magnify,
                R.id.et_yu_timer, R.id.tv_phonenum
        };
        for (int id : listenedViews) {
            findViewById(id).setOnClickListener(this);
        }
        flowRadioGroup.setOnCheckedChangeListener(this);
        pvTime.setOnTimeSelectListener(this);
        // A banner tap opens the full-screen viewer at the tapped index, which matches an index in
        // imgs because the banner source and imgs come from the same SKU.
        image_banner.setOnItemClickListener(new ImageBanner.onItemClickListener() {
            @Override
            public void onClickItem(int position) {
                configImage(position);
            }
        });
    }
    @Override
    protected void disposeResult(API api, String resultStr) {
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                // A failed reply only shows the server message and leaves the detail area hidden.
                ResultGetGoodsDetail resultGetGoodsDetail = fromJson(resultStr, ResultGetGoodsDetail.class);
                if (!resultGetGoodsDetail.isSuccess()) {
                    showToast(resultGetGoodsDetail.getFriendlyMessage());
                    return;
                }
                skus = resultGetGoodsDetail.getData().getSkus();
                // With no SKUs, the page shows only the no-detail placeholder.
                if (skus.size() == 0) {
                    ly_layout.setVisibility(View.GONE);
                    tenancy_no_detail.setVisibility(View.VISIBLE);

                } else {
                    ly_layout.setVisibility(View.VISIBLE);
                    // With a single SKU, the SKU chooser is hidden because there is nothing to
                    // choose.
                    if (skus.size() == 1) {
                        layout_buy_type_detail.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(resultGetGoodsDetail.getData().getGoodsInfo().getMerchantInfo().getContactPhone())) {
                        layNoTel.setVisibility(View.GONE);
                    } else {
                        layNoTel.setVisibility(View.VISIBLE);
                        phoneNum.setText(resultGetGoodsDetail.getData().getGoodsInfo().getMerchantInfo().getContactPhone());
                        NoUnderLineSpan span = new NoUnderLineSpan();
                        // The span is applied only when the TextView keeps its text as a
                        // Spannable; otherwise the number is shown without it.
                        if (phoneNum.getText() instanceof Spannable) {
                            Spannable text = (Spannable) phoneNum.getText();
                            text.setSpan(span, 0, text.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    avgScore = resultGetGoodsDetail.getData().getGoodsInfo().getAvgScore();
                    ratingBar.setRating(avgScore);
                    // Runs last, so the views it fills through setUi already reflect the rest of
                    // the reply.
                    createRadioButton();
                }
                break;
            case GET_SHORT_MSG_CODE:
                Result resultCaptcha = fromJson(resultStr, Result.class);
                // The server message is shown on both success and failure, but only success starts
                // the 60-second resend countdown.
                showToast(resultCaptcha.getFriendlyMessage());
                if (!resultCaptcha.isSuccess()) {
                    return;
                }
                startCountDownForNextSend();
                break;
            case GET_ECO_ORDER:
                ResultOrderInfo orderInfo = fromJson(resultStr, ResultOrderInfo.class);
                if (!orderInfo.isSuccess()) {
                    showToast(orderInfo.getFriendlyMessage());
                    return;
                }
                String orderName = "";
                // The merchant name is read from the first order item and stays empty when null.
                if (orderInfo.getData().getItems().get(0).getMerchantName() != null) {
                    orderName = orderInfo.getData().getItems().get(0).getMerchantName();
                }
                Bundle bundle = new Bundle();
                // Passes the merchant contact number shown in tv_phonenum, not the number the user
                // typed.
                bundle.putString("phoneNum", phoneNum.getText().toString());
                bundle.putString("orderName", orderName);
                switchActivity(OrderCompleteActivity.class, bundle);
                // Finishing the host activity keeps the back button from returning to the
                // submitted form.
                getActivity().finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                checkBeforeGetCaptcha();
                break;
            case R.id.btn_submit:
                // Fields are checked in a fixed order and only the first failure is reported.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(et_phone_num.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(et_auth_code.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(et_car_type.getText().toString())) {
                    showToast("请输入车驾号");
                    return;
                }
                // Requires at least 17 characters: a 16-character frame number is rejected, and
                // anything of 17 or more passes.
                if (et_car_type.getText().toString().length () > 0 && et_car_type.getText().toString().length() < 17) {
                    showToast("车驾号不足17位");
                    return;
                }
                if (TextUtils.isEmpty(et_yu_timer.getText().toString())) {
                    showToast("请输入预约时间");
                    return;
                }
                if (TextUtils.isEmpty(et_car_type1.getText().toString())) {
                    showToast("请输入车型");
                    return;
                }
                if (merchantCategoryType == MerchantCategoryType.CarRepair) {
                    if (TextUtils.isEmpty(et_coutent.getText().toString())) {
                        showToast("请输入故障信息");
                        return;
                    }
                }
                submitOrder();
                break;
            case R.id.et_yu_timer:
                // The picker opens at the last chosen time, or at page-open time if none was
                // chosen.
                pvTime.setTime(fromDate);
                isSelectFrom = true;
                pvTime.show();
                break;
        }
    }
    /**
     * Nothing is sent until the user confirms; the left button only hides the dialog and keeps the
     * entered data.
     */
    private void showDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回编辑");
        dialog.setRightButton("确认提交");
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16f);
        tv.setText("是否确定提交信息并立即预约");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                dialog.hide();
            }
            @Override
            public void onRightClick() {
                loadData(API.GET_ECO_ORDER, true);
            }
        });
        dialog.show();
    }
    /**
     * Locks the code button during the wait and shows the remaining seconds.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_code.setEnabled(false);
            // Integer division truncates, so 59400 ms left shows as 59.
            String showText = millisUntilFinished / 1000 + "秒";
            get_code.setText(showText + "后重试");// 设置倒计时时间

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button and restores its label when the countdown ends.
            get_code.setEnabled(true);
            get_code.setText("获取验证码");
        }
    }
    protected void startCountDownForNextSend() {
        // Counts down 60 seconds with a tick every second; each successful send starts a new
        // timer.
        TimeCount time = new TimeCount(60000, 1000);
        time.start();
    }

    @Override
    public void onTimeSelect(Date date) {
        if (isSelectFrom) {
            // An hour earlier than page-open time is replaced by minDate; any other pick is
            // applied as chosen.
            if (date.before(minDate)) {
                refreshDate(minDate, true);
            } else if (date.after(toDate)) {
                refreshDate(date, true);
            } else {
                refreshDate(date, true);
            }
        } else {
            if (date.before(fromDate)) {
                refreshDate(fromDate, false);
            } else if (date.after(date)) {
                refreshDate(maxDate, false);
            } else {
                refreshDate(date, false);
            }
        }
    }

    /**
     * Copies the time into the existing Date object rather than replacing it, so later picker
     * openings start from it.
     */
    private void refreshDate(Date newDate, boolean isUpdateFrom) {
        if (isUpdateFrom) {
            fromDate.setTime(newDate.getTime());
            // The display keeps the first nine characters of the formatted text and appends "00",
            // so the formatted text needs at least nine characters; appointmentTime keeps the full
            // date and time.
            String data = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_MD_HM).substring(0, 9) + "00";
            et_yu_timer.setText(data);
            appointmentTime = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_HMS);
        } else {
            toDate.setTime(newDate.getTime());
            String data = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_MD_HM).substring(0, 9) + "00";
            et_yu_timer.setText(data);
            appointmentTime = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_HMS);
        }
    }

    /**
     * Ids run from 0 to n-1 and match indexes in skus, which setUi uses to find the SKU from
     * checkedId.
     */
    private void createRadioButton() {
        int i = 0;
        for (Skus skus1 : skus) {
            RadioButton RadioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_radiobutton, null);
            RadioButton.setText(skus1.getSkuName());
            RadioButton.setId(i);
            flowRadioGroup.addView(RadioButton);
            // The first SKU starts selected; the change listener set in setListener passes the
            // selection to setUi.
            if (i == 0) {
                RadioButton.setChecked(true);
            } else {
                RadioButton.setChecked(false);
            }
            i++;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setUi(checkedId);
    }

    private List<String> mImgsList = new ArrayList<>();

    /**
     * i is the checked radio id, so it must be a valid index into skus.
     */
    private void setUi(int i) {
        mImgsList.clear();
        device_name.setText(skus.get(i).getGoodsName());
        commodity_describe.setText(skus.get(i).getIntroduce());
        commodity_price.setText(skus.get(i).getPriceDescription());
        skuId = skus.get(i).getSkuId();
        // A null label leaves the previous SKU's label text in place.
        if (skus.get(i).getLabel() != null) {
            coupon.setText(skus.get(i).getLabel());
        }
        if (skus.get(i).getImgs().size() != 0) {
            for (int j = 0; skus.get(i).getImgs().size() > j; j++) {
                mImgsList.add(skus.get(i).getImgs().get(j).getUrl());
            }
            image_banner
                    .setSource(mImgsList).setDelay(100000000).setPeriod(100000000).startScroll();

            imgs = new ArrayList<>();
            imgs.clear();
            // Keeps a separate copy of this SKU's images for the viewer.
            imgs.addAll(skus.get(i).getImgs());
        }else {
            try {
                mImgsList.clear();
                image_banner
                        .setSource(mImgsList).setDelay(100000000).setPeriod(100000000).startScroll();
            }catch (Exception e) {
                e.printStackTrace();
            }
            // With no images, imgs is empty, so configImage returns before opening the viewer.
            imgs = new ArrayList<>();
        }
    }

    /**
     * Runs the same phone checks as initParams, so a bad number shows a toast without starting a
     * request.
     */
    private void checkBeforeGetCaptcha() {
        phone = et_phone_num.getText().toString();
        if (TextUtils.isEmpty(phone)) {//判断是否为null
            showToast("请输入手机号");
            return;
        } else if (!isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        loadData(API.GET_SHORT_MSG_CODE, true);

    }

    /**
     * Only opens the confirmation dialog; the order is sent from its right button.
     */
    private void submitOrder() {
        showDialog();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_maintain_detail;
    }

    /**
     * Builds one zoomable view per image, animates the tapped one out from image_magnify's bounds,
     * then swaps the detail scroll view for the pager.
     */
    private void configImage(final int position) {
        viewContainer.clear();
        infoTo = image_magnify.getInfo();
        List<Photo> photos = new ArrayList<>();
        // Returns before showing anything when the selected SKU has no images.
        if (imgs.size() == 0){
            return;
        }
        for (int i = 0; i < imgs.size(); i++) {
            final Photo photo = new Photo();
            photo.setUrl(imgs.get(i).getUrl()); // 原图的URL地址
            photos.add(photo);
        }
        for (final Photo photo : photos) {
            final PhotoView view = new PhotoView(getActivity());
            view.enable();
            ImageLoaderUtil.display(photo.getUrl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping a photo fades the background and zooms back to infoTo; the runnable then
            // hides the viewer and restores the detail view.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    view.animaTo(infoTo, new Runnable() {

                        @Override
                        public void run() {
                            mParent.setVisibility(View.GONE);
                            ly_layout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            viewContainer.add(view);
        }
        viewContainer.get(position).animaFrom(infoTo);

        // Pages come from the prebuilt viewContainer by index; destroyItem removes the view so it
        // can be added again when the user swipes back.
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {

                return imgs.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Opens the pager on the tapped image before the indicator attaches, so the indicator
        // starts on the right dot.
        mPhotoPager.setCurrentItem(position);
        mIndicator.setViewPager(mPhotoPager);

        ly_layout.setVisibility(View.GONE);
        mParent.setVisibility(View.VISIBLE);

    }
}
