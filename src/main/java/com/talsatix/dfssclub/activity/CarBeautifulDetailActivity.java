/*
 * Shows the detail page for one car-beauty goods item, lets the user pick a specification and an
 * appointment hour, checks the phone with an SMS code, and places a single-item order. Startup
 * reads goods_id from the intent extras and requests the goods detail. disposeResult fills the
 * specification radio group, and checking a button drives setUi, which sets skuId and the banner
 * images. Each request goes through loadData, initParams adds that API's parameters, and
 * disposeResult handles the reply. A confirmed submit sends GET_ECO_ORDER and, on success, opens
 * OrderCompleteActivity and closes this screen.
 */
package com.talsatix.dfssclub.activity;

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
import com.talsatix.dfssclub.banner.ImageBanner;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ShortMsgCodeBehavior;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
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
 * 汽车美容
 */
public class CarBeautifulDetailActivity extends DataLoadActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        MyTimePickerView.OnTimeSelectListener {
    private EditText et_name;
    private Button et_yu_timer;
    private EditText et_auth_code;
    private TextView get_code;
    private ImageBanner image_banner;
    /**
     * Last phone number read from the input, both when the SMS-code button is pressed and when the
     * SMS-code request parameters are built.
     */
    private String phone;
    private TextView coupon;
    /**
     * Fade-in and fade-out animations, each 500 ms as set in initView; out fades the zoom backdrop
     * when a magnified photo is tapped.
     */
    AlphaAnimation in = new AlphaAnimation(0.0F, 1.0F);
    AlphaAnimation out = new AlphaAnimation(1.0F, 0.0F);
    private LinearLayout layout_no_tel, layout_buy_type_detail, tenancy_no_detail;
    private ScrollView ly_layout;
    private DisplayImageOptions options;
    private PhotoView image_magnify;
    private PhotoView ivGoodsImg;
    /**
     * One zoomable view per image of the selected specification, rebuilt on every banner click and
     * served by position to the photo pager.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ViewPager mPhotoPager;
    private View mBg;
    private View mParent;
    /**
     * Screen geometry of image_magnify, taken on each banner click; photos zoom out of it and
     * shrink back into it.
     */
    private Info infoTo;
    private CirclePageIndicator mIndicator;
    private MyTimePickerView pvTime;
    /**
     * Start of the picked appointment; refreshDate mutates this object in place, so
     * pvTime.setTime(fromDate) reopens the picker at the last choice.
     */
    private Date fromDate;
    private Date toDate;
    /**
     * Creation time of the screen, used as the earliest hour the picker will accept.
     */
    private Date minDate;
    private Date maxDate;
    /**
     * Set true only by the appointment button, so onTimeSelect normally takes the start-time
     * branch.
     */
    private boolean isSelectFrom;
    private Context context;
    private EditText et_phone_num;
    private TextView device_name;
    private TextView commodity_describe;
    private TextView commodity_price;
    private int goodsId;
    /**
     * Specification sent with the order, set only by setUi; it stays null until the radio group
     * reports a checked id.
     */
    private String skuId;
    private FlowRadioGroup flowRadioGroup;
    /**
     * Specifications from the detail reply; a radio button's id is its index here, which setUi
     * relies on.
     */
    private List<Skus> skus;


    /**
     * 标签列表
     */
    private TagListView mTagListView;
    private final List<Tag> mTags = new ArrayList<Tag>();
    /**
     * Full year-to-second text of the chosen hour, put into the order's extra info.
     */
    private String appointmentTime;
    /**
     * Name, phone and appointment time, serialized by Gson into a JSON string and sent as the
     * specification's extraInfo.
     */
    private Map<String, Object> extraInfo = new HashMap<>();
    private Map<String, Object> skuInfo = new HashMap<>();
    private List<Map<String, Object>> skuData = new ArrayList<>();
    private String jsString;
    private RatingBar ratingBar;
    private float avgScore;
    /**
     * Images of the selected specification; configImage builds the zoom pager from this list, so
     * it must match the banner's order.
     */
    private List<Skus.Imgs> imgs = new ArrayList<>();
    Gson gson = new Gson();
    private TextView phoneNum;
    /**
     * Image URLs fed to the banner, cleared and refilled on each specification change.
     */
    private List<String> mImgsList = new ArrayList<>();

    @Override
    protected void init() {
        // The order matters: goodsId must be read before the detail request, and pvTime must exist
        // before setListener registers on it.
        loadExtra();
        initView();
        initTimerController();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);// 获取商品详情
    }

    private void loadExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        // Bundle.getInt returns 0 when the key is absent, so the detail request is then sent with
        // goodsId 0.
        goodsId = bundle.getInt("goods_id");
    }

    private void initView() {
        image_banner = (ImageBanner) findViewById(R.id.image_banner);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        layout_no_tel = (LinearLayout) findViewById(R.id.layout_no_tel);
        layout_buy_type_detail = (LinearLayout) findViewById(R.id.layout_buy_type_detail);
        device_name = (TextView) findViewById(R.id.device_name);
        commodity_describe = (TextView) findViewById(R.id.commodity_describe);
        commodity_price = (TextView) findViewById(R.id.commodity_price);
        et_name = (EditText) findViewById(R.id.et_name);
        phoneNum = (TextView) findViewById(R.id.tv_phonenum);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_auth_code = (EditText) findViewById(R.id.et_auth_code);
        et_yu_timer = (Button) findViewById(R.id.et_yu_timer);
        ratingBar = (RatingBar) findViewById(R.id.app_ratingbar);
        ly_layout = (ScrollView) findViewById(R.id.ly_layout);
        ly_layout.setVisibility(View.GONE);//先隐藏，加载到商品规格后显示
        flowRadioGroup = (FlowRadioGroup) findViewById(R.id.flow_radiogroup);
        get_code = (TextView) findViewById(R.id.get_code);
        coupon = (TextView) findViewById(R.id.commodity_coupon);
        tenancy_no_detail = (LinearLayout) findViewById(R.id.tenancy_no_detail);
        image_magnify = (PhotoView) findViewById(R.id.image_magnify);
        ivGoodsImg = (PhotoView) findViewById(R.id.image_magnify);
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // Pager gap is 15 dp turned into pixels, for example 30 px at density 2.0.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
    }

    /**
     * The Date fields start at the current time, and the picker is limited to the current year and
     * the next, without wrap-around scrolling.
     */
    private void initTimerController() {
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();
        pvTime = new MyTimePickerView(this, MyTimePickerView.Type.YEAR_MONTH_DAY_HOUR);
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int yeanRange = 1;
        // With yeanRange at 1 the picker shows exactly two years.
        pvTime.setRange(nowYear, nowYear + yeanRange);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Accepts 11 digits: a three-digit prefix from the listed ranges, then eight digits. For
        // example 13812345678 matches, while 15412345678 and 14612345678 fail because 154 is
        // excluded and only 147 is allowed among the 14x prefixes. The pattern is compiled on
        // every call.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the parameters for each API and then sends the request; a case that returns early
        // sends nothing.
        switch (param.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                param.addParam("goodsId", goodsId);
                break;
            case GET_SHORT_MSG_CODE:
                phone = et_phone_num.getText().toString();
                // An empty or badly formed phone stops here, so no SMS request is made, even
                // though checkBeforeGetCaptcha already ran the same checks.
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!isChinaPhoneLegal(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP
                        .getValue());
                param.addParam("authpwd", F.authpwd);
                break;
            case GET_ECO_ORDER:
                param.addParam("mobileNum", et_phone_num.getText().toString());
                param.addParam("shortMsgCode", et_auth_code.getText().toString());
                param.addParam("isFromShoppingCart", false);

                // The name, phone and time are nested as a JSON string inside the specification
                // entry, not as separate order fields.
                extraInfo.put("name", et_name.getText().toString());
                extraInfo.put("mobileNum", et_phone_num.getText().toString());
                extraInfo.put("appointmentTime", appointmentTime);
                jsString = gson.toJson(extraInfo);
                skuInfo.put("skuId", skuId);
                // The order always buys one unit of the single selected specification.
                skuInfo.put("purchaseCount", 1);
                skuInfo.put("extraInfo", jsString);
                // 重复提交时不累积同一规格
                skuData.clear();
                skuData.add(skuInfo);
                param.addParam("skus", skuData);
                break;
            default:
                break;
        }
        loadData(param);
    }

    private void setListener() {
        int[] resIds = new int[]{R.id.btn_submit, R.id.get_code, R.id.image_magnify,
                R.id.setting_btn_back, R.id.et_yu_timer, R.id.tv_phonenum};
        for (int resId : resIds) {
            findViewById(resId).setOnClickListener(this);
        }
        flowRadioGroup.setOnCheckedChangeListener(this);
        pvTime.setOnTimeSelectListener(this);
        image_banner.setOnItemClickListener(new ImageBanner.onItemClickListener() {
            @Override
            public void onClickItem(int position) {
                configImage(position);
            }
        });
    }

    @Override
    protected void disposeResult(API api, String json) {
        // Parses each reply into the result type of its API; a failed reply shows the server's
        // friendly message and changes nothing else.
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL://获取商品详情
                ResultGetGoodsDetail resultGetGoodsDetail = fromJson(json, ResultGetGoodsDetail.class);
                if (!resultGetGoodsDetail.isSuccess()) {
                    showToast(resultGetGoodsDetail.getFriendlyMessage());
                    return;
                }
                skus = resultGetGoodsDetail.getData().getSkus();

                // With no specifications, the form stays hidden and only the no-detail layout is
                // shown.
                if (skus.size() == 0) {
                    ly_layout.setVisibility(View.GONE);
                    tenancy_no_detail.setVisibility(View.VISIBLE);
                    return;
                }
                ly_layout.setVisibility(View.VISIBLE);
                // A single specification needs no chooser, so the type row is hidden, but its
                // radio button is still created below.
                if (skus.size() == 1) {
                    layout_buy_type_detail.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(resultGetGoodsDetail.getData().getGoodsInfo().getMerchantInfo().getContactPhone())) {
                    layout_no_tel.setVisibility(View.GONE);
                } else {
                    layout_no_tel.setVisibility(View.VISIBLE);
                    phoneNum.setText(resultGetGoodsDetail.getData().getGoodsInfo().getMerchantInfo().getContactPhone());
                    // Covers the whole phone text with NoUnderLineSpan, and only when the TextView
                    // holds a Spannable, so the phone displays without an underline.
                    NoUnderLineSpan noUnderLineSpan = new NoUnderLineSpan();
                    if (phoneNum.getText() instanceof Spannable) {
                        Spannable s = (Spannable) phoneNum.getText();
                        s.setSpan(
                                noUnderLineSpan, 0, s.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
                    }
                }
                // 装载规格列表
                createRadioButton();
                break;
            case GET_SHORT_MSG_CODE:
                Result resultShort = fromJson(json, Result.class);
                // The server message is shown whether or not the send succeeded; only success
                // starts the countdown.
                showToast(resultShort.getFriendlyMessage());
                if (!resultShort.isSuccess())
                    return;
                startCountDownForNextSend();//倒计时
                break;
            case GET_ECO_ORDER:
                ResultOrderInfo resultOrderInfo = fromJson(json, ResultOrderInfo.class);
                if (!resultOrderInfo.isSuccess()) {
                    showToast(resultOrderInfo.getFriendlyMessage());
                    return;
                }
                // Passes on the text of the merchant contact TextView together with a fixed order
                // name.
                Bundle bundle = new Bundle();
                bundle.putString("phoneNum", phoneNum.getText().toString());
                bundle.putString("orderName", "汽车美容");
                switchActivity(OrderCompleteActivity.class, bundle);
                finish();
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        // Confirmation dialog: the left button only hides it, and the right button sends the order
        // request, whose parameters initParams reads from the form at that moment.
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回编辑");
        dialog.setRightButton("确认提交");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("是否确定提交信息并立即预约");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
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

    protected void startCountDownForNextSend() {
        // Locks the code button for 60 seconds with one tick per second.
        new TimeCount(60000, 1000).start();// 构造CountDownTimer对象
    }

    /**
     * Inner countdown that updates get_code, so it must only run while this activity's views
     * exist.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_code.setEnabled(false);
            // Integer division turns milliseconds into whole seconds, for example 42,700 ms
            // becomes 42.
            String nextTime = (millisUntilFinished / 1000) + "秒";
            get_code.setText(nextTime + "后重试");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label so a new code can be requested.
            get_code.setEnabled(true);
            get_code.setText("获取验证码");
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        if (isSelectFrom) {
            // An hour earlier than the screen's creation is replaced by minDate; for example, with
            // minDate at 10:20 today, a pick of 09:00 today becomes 10:20.
            if (date.before(minDate)) {
                refreshDate(minDate, true);
            } else if (date.after(toDate)) {
                refreshDate(date, true);
            } else {
                refreshDate(date, true);
            }
        } else {
            // In the end-time branch a date before fromDate is replaced by fromDate.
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
     * Copies the millisecond value into the existing Date, so objects that hold a reference to it
     * see the change.
     */
    private void refreshDate(Date date, boolean isUpdateFrom) {
        if (isUpdateFrom) {
            fromDate.setTime(date.getTime());
            // The label keeps the first nine characters of the month-day-hour-minute text and
            // appends "00", while appointmentTime keeps the full string.
            String timer = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_MD_HM).substring(0, 9) + "00";
            et_yu_timer.setText(timer);
            appointmentTime = TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_HMS);
        } else {
            toDate.setTime(date.getTime());
            String timer = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_MD_HM).substring(0, 9) + "00";
            et_yu_timer.setText(timer);
            appointmentTime = TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_HMS);
        }
    }

    /**
     * Adds one inflated radio button per specification, using its index as the view id, and checks
     * only the first.
     */
    private void createRadioButton() {
        RadioButton radioButton = null;
        int i = 0;
        for (Skus skus : this.skus) {
            radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.view_radiobutton, null);
            radioButton.setText(skus.getSkuName());
            // The id equals the position in skus, which is what lets setUi use checkedId directly
            // as a list index.
            radioButton.setId(i);
            flowRadioGroup.addView(radioButton);
            if (i == 0) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            i++;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setUi(checkedId);
    }

    /**
     * checkedId must be a valid index into skus; it sets the name, description, price and skuId
     * shown and used for the order.
     */
    private void setUi(int checkedId) {
        device_name.setText(skus.get(checkedId).getGoodsName());
        commodity_describe.setText(skus.get(checkedId).getIntroduce());
        commodity_price.setText(skus.get(checkedId).getPriceDescription());
        skuId = skus.get(checkedId).getSkuId();
        // A null label leaves the previous specification's coupon text in place.
        if (skus.get(checkedId).getLabel() != null) {
            coupon.setText(skus.get(checkedId).getLabel());
        }


        if (skus.get(checkedId).getImgs().size() != 0) {

            mImgsList.clear();
            for (int i = 0; skus.get(checkedId).getImgs().size() > i; i++) {
                mImgsList.add(skus.get(checkedId).getImgs().get(i).getUrl());
            }

            // The huge delay and period are in the banner's own units; they push automatic
            // scrolling far into the future.
            image_banner.setSource(mImgsList)
                    .setDelay(100000000).setPeriod(100000000).startScroll();
            // A fresh list is used so the pager built by configImage matches the images now in the
            // banner.
            imgs = new ArrayList<>();
            imgs.addAll(skus.get(checkedId).getImgs());
        } else {
            // With no images the banner gets an empty source; any exception thrown is only
            // printed.
            try {
                mImgsList.clear();
                image_banner.setSource(mImgsList)
                        .setDelay(100000000).setPeriod(100000000).startScroll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Leaving imgs empty makes configImage return before building any zoom views.
            imgs = new ArrayList<>();
        }


    }

    /**
     * Runs the same empty-input and format checks as initParams before requesting a code.
     */
    private void checkBeforeGetCaptcha() {
        phone = et_phone_num.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!isChinaPhoneLegal(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        loadData(API.GET_SHORT_MSG_CODE, true);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        showDialog();
    }

    /**
     * 图片点击放大功能
     */
    private void configImage(int currentPosition) {
        // Builds one zoomable view per image of the current specification, zooms the clicked one
        // out of image_magnify's position, and swaps the scroll form for the full-screen pager.
        viewContainer.clear();
        infoTo = image_magnify.getInfo();
        List<Photo> photos = new ArrayList<Photo>();
        // Returns when there are no images. currentPosition comes from the banner, so it must be
        // below imgs.size() for the get calls after the loop.
        if (imgs.size() == 0) {
            return;
        }
        for (int i = 0; i < imgs.size(); i++) {
            Photo photo = new Photo();
            photo.setUrl(imgs.get(i).getUrl());
            photos.add(photo);
        }

        for (final Photo photo : photos) {
            final PhotoView view = new PhotoView(this);
            view.enable();
            ImageLoaderUtil.display(photo.getUrl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBg.startAnimation(out);
                    // Tapping a zoomed photo fades the backdrop and shrinks the view back into
                    // infoTo, and only when that animation ends is the form shown again.
                    view.animaTo(infoTo,
                            new Runnable() {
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

        //从点击的图片开始放大
        viewContainer.get(currentPosition).animaFrom(infoTo);

        // The page count comes from imgs and each page is the prepared view at that position;
        // destroyItem only detaches it, so the view can be added again.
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
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        // Opens the pager on the clicked image and binds the dot indicator to it.
        mPhotoPager.setCurrentItem(currentPosition);
        mIndicator.setViewPager(mPhotoPager);
        // Hides the form while the zoom overlay is shown; a photo tap reverses this.
        ly_layout.setVisibility(View.GONE);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Routes the registered views. The magnify image and the phone text are registered too but
        // have no case here, so their clicks do nothing.
        switch (v.getId()) {
            case R.id.get_code:
                checkBeforeGetCaptcha();//获取验证码
                break;
            case R.id.btn_submit:
                // Only empty fields are rejected here; the phone format is checked only when a
                // code is requested.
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
                if (TextUtils.isEmpty(et_yu_timer.getText().toString())) {
                    showToast("请输入预约时间");
                    return;
                }
                //提交信息
                submitOrder();
                break;
            case R.id.et_yu_timer://预约时间
                // Opens the picker at the last chosen start, or at the screen's creation time
                // before any choice.
                pvTime.setTime(fromDate);
                isSelectFrom = true;
                pvTime.show();
                break;
            case R.id.setting_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        // Layout inflated by the base activity; each id looked up in initView must exist in it.
        return R.layout.activity_car_beautiful_detail;
    }
}
