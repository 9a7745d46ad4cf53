/*
 * Runs an online enrollment form. It reads a chosen training price entry from the launch intent,
 * requests bus lines, enrollment options and admission departments, and fills pickers from those
 * responses. Picks and typed values land in activity fields that initParams later turns into
 * request parameters, so the flow is: options load, the user picks and types, checkBeforeGoNext
 * validates, then the create-order request goes out. A successful order response hands the
 * collected values in a Bundle to ConfirmSignupActivity. A separate short-message request starts a
 * 60-second resend countdown, and a referral detail field can look up an employee name as the user
 * types.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ShortMsgCodeBehavior;
import com.talsatix.dfssclub.model.Admission;
import com.talsatix.dfssclub.model.CerType;
import com.talsatix.dfssclub.model.EnrollmentMiscOptions;
import com.talsatix.dfssclub.model.EnrollmentTrainPrice;
import com.talsatix.dfssclub.model.Lines;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.NativeNamedt;
import com.talsatix.dfssclub.model.ResultCreateOrder;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.result.AdmissionResult;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetDfssEmployee;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.talsatix.dfssclub.util.X5InitUtils;
import com.talsatix.dfssclub.view.ChoiceBoxView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;

/**
 * 在线报名
 */
public class OnlineSignupActivity extends DataLoadActivity implements View.OnClickListener, TextWatcher {

    /**
     * The number typed here is read both for the message code request and for the final submission
     * check.
     */
    private EditText edit_phone;
    private TextView btnGetCaptcha;
    /**
     * Shared by two paths: checkBeforeGetCaptcha and checkBeforeGoNext both overwrite it, and
     * initParams sends whichever value was stored last.
     */
    private String phone;
    private EditText edit_captcha;
    private EditText edit_name;
    private EditText edit_card;
    private EditText edit_address;
    private TextView text_idType;
    private TextView text_busLinename;
    private TextView text_price;
    private TextView text_realprice;
    private TextView text_preferential_amount;
    private TextView text_accountType;
    private ImageView image_checking;
    private ImageView image_not_checking;
    private ImageView image_tick_agree;
    private ImageView image_tick_disagree;
    private ArrayList<String> data_listAccount;
    private ArrayList<String> data_listAccountId;
    private Spinner spinner_Account;
    private ArrayAdapter<String> arr_adapterAccount;
    private ArrayList<String> data_listPapers;
    private ArrayList<String> data_listPapersId;
    private Spinner spinner_papers;
    private ArrayAdapter<String> arr_adapterPapers;
    private ArrayAdapter<String> arr_adapterAccount1;
    private ArrayAdapter<String> arr_adapterAccount2;
    private ArrayList<String> data_listAccount1;
    private ArrayList<String> data_listAccount1Id;
    private Spinner spinner_Account1;
    private String accountType;

    /**
     * carTypeChoose and trainPriceID come from the train price entry at mPosition and are set
     * once, in extraDataShow.
     */
    private String carTypeChoose;

    private String name;
    private String card;
    private String address;
    private String idType;
    private String busLineID;
    private String busRoute;
    private String nativeID;
    private String cerTypeID;
    private String trainPriceID;

    private String price;
    private String realprice;
    private String preferential_amount;
    /**
     * Never shown on this screen; it only travels to the confirm screen in switchNextActivity,
     * already carrying the ￥ prefix.
     */
    private String jdBaiTiaoRealPrice;
    private ChoiceBoxView ChoiceBoxActBusLinename;
    private ChoiceBoxView ChoiceBoxActAccountType;
    private ChoiceBoxView ChoiceBoxActIdType;
    private ScrollView mRootScrollView;
    /**
     * Only the exact string "true" counts. It makes the form scroll to the bottom on start and
     * makes both back paths open CarChooseActivity.
     */
    private String noBack;
    private Lines lines;
    private CerType cerType;
    private EnrollmentTrainPrice enrollmentTrainPrice;
    private ArrayList<String> data_listAccount2;
    private ArrayList<String> data_listAccount2Id;
    private int gender;
    private String fchrIntroduce;
    private NativeNamedt nativeNamedt;
    private EnrollmentMiscOptions miscOptions;
    /**
     * Stays null until its response arrives, and the bus line picker will not open while it is
     * null.
     */
    private ResultGetSchoolBusLines BusLines;
    private ArrayList<Admission> items;
    private TextView zhaoSheng;
    private String admissionDepartmentId;
    private String admissionDepartmentName;
    private Admission admission;
    private TextView sendAdress;
    private TextView toPerson;
    private TextView tel;
    private String contractTemplateUrl;
    private TextView textFrom;
    private ChoiceBoxView ChoiceBoxFrom;
    private LinearLayout layout_from;
    private TextView tv_from;
    private TextView tv_from_name;
    private TextView tv_phone_1;
    private String referrerMobile;
    /**
     * Index into the train price list. Bundle.getInt yields 0 when the key is absent, so the first
     * entry is used then.
     */
    private int mPosition;
    private EditText tv_phone;
    private String captcha;
    /**
     * Both start false and change only through the tick images. Both must be true before
     * checkBeforeGoNext sends the order.
     */
    private boolean boolAgree;
    private boolean boolCheck;
    private ChoiceBoxView ChoiceDepartment;
    private View mLlFrom;
    private View mLlPhone;
    /**
     * Value 5, like drivingSchoolId 2, switches the form to the source-of-enrollment layout.
     */
    private int enrollmentTemplate = 0;
    /**
     * Empty-string defaults keep afterTextChanged's comeFromStr.equals call off null before any
     * source is picked. They also mean the order sends empty strings when no source info was
     * entered.
     */
    private String comeFromStr = "";
    private String comeFromInfo = "";
    private String employeeName = "";
    /**
     * Holds the last text typed into the source detail field. The GET_DFSSEMPLOYEE request sends
     * it.
     */
    private String searchKey = "";

    /**
     * Order matters: the activity is registered with ActivityUtils, extras are read, and the
     * keyboard is hidden. initView then binds the views and fires the first requests. setListener
     * runs last because it needs tv_phone_1 and the clickable views that initView has bound.
     */
    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        //启动时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        setListener();
    }

    /**
     * Reads the launch extras. With no extras at all it returns early, and every extra-backed
     * field keeps its default, including a null enrollmentTrainPrice.
     */
    private void loadExtraData() {
        // Looked up here rather than in initView because the deferred scroll below needs it.
        mRootScrollView= findViewById(R.id.scroll_view);
        Bundle extras=this.getIntent().getExtras();
        if(extras==null){
            return;
        }
        enrollmentTrainPrice = (EnrollmentTrainPrice) extras.getSerializable("enrollmentTrainPrice");
        mPosition=extras.getInt("position");
        noBack = extras.getString("noBack");
        contractTemplateUrl = extras.getString("contractTemplateUrl");
        // getInt yields 0 when the key is absent, so the template stays 0.
        enrollmentTemplate = extras.getInt("enrollmentTemplate");

        if (noBack != null && noBack.equals("true")) {
            //滑动到底部
            final Handler handler = new Handler();

            // Posting puts the scroll on the main thread's queue, so it runs after init has
            // finished building the views instead of during it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mRootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * Starts the three lookups through getApi, then binds the views. It builds one ChoiceBoxView
     * per picker, each with a listener that copies the picked item into display text and request
     * fields, and finally fills the price rows.
     */
    private void initView() {
        getApi();
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        image_tick_disagree = (ImageView) findViewById(R.id.image_tick_disagree);
        image_tick_agree = (ImageView) findViewById(R.id.image_tick_agree);
        image_not_checking = (ImageView) findViewById(R.id.image_not_checking);
        image_checking = (ImageView) findViewById(R.id.image_checking);
        btnGetCaptcha = (TextView) findViewById(R.id.verification_code);
        text_price = (TextView) findViewById(R.id.text_price);
        text_realprice = (TextView) findViewById(R.id.text_realprice);
        text_preferential_amount = (TextView) findViewById(R.id.text_preferential_amount);
        text_accountType = (TextView) findViewById(R.id.text_accountType);

        text_idType = (TextView) findViewById(R.id.text_idType);
        text_busLinename = (TextView) findViewById(R.id.text_busLinename);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        zhaoSheng = (TextView) findViewById(R.id.text_department);

        sendAdress = (TextView) findViewById(R.id.edit_address_ji);
        toPerson = (TextView) findViewById(R.id.edit_connet_per);
        tel = (TextView) findViewById(R.id.edit_phoneNum);



        // Picking a place of residence also stores fchrIntroduce, which the post-information link
        // opens as a page. Without such a pick or the default from the options response, that link
        // does nothing.
        ChoiceBoxActAccountType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object object) {
                nativeNamedt = (NativeNamedt) object;
                text_accountType.setText(nativeNamedt.getFchrNativeName());
                accountType = nativeNamedt.getFchrNativeName();
                nativeID = nativeNamedt.getFintNativeID();
                fchrIntroduce = nativeNamedt.getFchrIntroduce();
                accountType = nativeNamedt.getFchrNativeName();
            }
        });

        // Stores the name, which is sent as cerTypeName and shown in text_idType, and the ID.
        // checkBeforeGoNext compares text_idType against the placeholder.
        ChoiceBoxActIdType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object object) {
                cerType = (CerType) object;
                text_idType.setText(cerType.getFchrCerTypeName());
                idType = cerType.getFchrCerTypeName();
                cerTypeID = cerType.getFchrCerTypeID();
            }
        });
        // busLineID and busRoute both go into the order request; busRoute is also passed on to the
        // confirm screen.
        ChoiceBoxActBusLinename = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object object) {
                lines = (Lines) object;
                text_busLinename.setText(lines.getLineName());
                busLineID = lines.getSchoolBusId();
                busRoute= lines.getLineName();
            }
        });

        // A pick also shows the department's mailing address, recipient and phone in three fields.
        // Only the ID and the name are kept for the request.
        ChoiceDepartment = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object object) {
                admission = (Admission) object;
                zhaoSheng.setText(admission.getAdmissionDepartmentName());
                sendAdress.setText(admission.getAddress());
                toPerson.setText(admission.getRecipient());
                tel.setText(admission.getPhoneNum());

admissionDepartmentId = admission.getAdmissionDepartmentId();
admissionDepartmentName = admission.getAdmissionDepartmentName();
            }
        });



        // These two rows are set in opposite states under one condition: drivingSchoolId 2 or
        // template 5 shows the source row and hides the referrer phone row, otherwise the reverse.
        // The same condition gates the source parameters in initParams and in switchNextActivity.
        mLlFrom = findViewById(R.id.online_sign_up_ll_from);
        mLlFrom.setVisibility((F.drivingSchoolId == 2 || enrollmentTemplate == 5) ? View.VISIBLE : View.GONE);

        mLlPhone = findViewById(R.id.online_sign_up_ll_phone);
        mLlPhone.setVisibility((F.drivingSchoolId == 2 || enrollmentTemplate == 5) ? View.GONE : View.VISIBLE);

        layout_from = (LinearLayout) findViewById(R.id.layout_from);
        // The detail row stays hidden until a source is picked.
        layout_from.setVisibility(View.GONE);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_from_name = (TextView) findViewById(R.id.tv_from_name);
        tv_phone_1 = (TextView) findViewById(R.id.tv_phone_1);

        textFrom = (TextView) findViewById(R.id.text_from);

        // Each pick clears the previous detail text and employee name, so info typed for another
        // source is not carried over. The detail label then changes to match the source: "员工介绍"
        // asks for an employee number and enables the name lookup in afterTextChanged. Any
        // unlisted value falls back to a generic remark label.
        ChoiceBoxFrom = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object object) {
                comeFromStr = (String) object;
                textFrom.setText(comeFromStr);

                comeFromInfo = "";
                employeeName = "";
                tv_phone_1.setText(comeFromInfo);
                tv_from_name.setText(employeeName);

                if (comeFromStr.equals("员工介绍")) {
                    tv_from.setText("员工编号：");

                    layout_from.setVisibility(View.VISIBLE);
                } else if (comeFromStr.equals("学员介绍")) {
                    tv_from.setText("介绍人手机号：");

                    layout_from.setVisibility(View.VISIBLE);
                } else if (comeFromStr.equals("媒体了解")) {
                    tv_from.setText("媒体名称：");

                    layout_from.setVisibility(View.VISIBLE);
                } else if (comeFromStr.equals("就近报名")) {
                    tv_from.setText("就近报名点：");

                    layout_from.setVisibility(View.VISIBLE);
                } else if (comeFromStr.equals("其他")) {
                    tv_from.setText("来源备注：");

                    layout_from.setVisibility(View.VISIBLE);
                } else {
                    tv_from.setText("备注：");

                    layout_from.setVisibility(View.VISIBLE);
                }

                // A placeholder or empty pick hides the detail row again after the branches above
                // showed it.
                if (comeFromStr.equals("请选择") || comeFromStr == "" || comeFromStr == null) {
                    layout_from.setVisibility(View.GONE);
                }

            }
        });

        // Must run after text_price and the other price views are bound above.
        extraDataShow();
    }

    /**
     * Builds parallel name and ID lists from all train prices, then takes both at mPosition. For
     * example, position 1 selects the second entry's name and ID, and that entry's price, real
     * price and discount fill three text views. checkBeforeGoNext reads these texts back as
     * strings, so the ￥ prefix travels to the next screen.
     */
    private void extraDataShow() {
        //======将数据动态加载进车型选择
        data_listAccount2 = new ArrayList<>();
        data_listAccount2Id = new ArrayList<>();
        for (int i = 0; i < enrollmentTrainPrice.getData().getTrainPrices().size(); i++) {
            data_listAccount2.add(enrollmentTrainPrice.getData().getTrainPrices().get(i).getFchrTrainPriceName());
            data_listAccount2Id.add(enrollmentTrainPrice.getData().getTrainPrices().get(i).getFchrTrainPriceID());
        }
        // mPosition must be a valid index into the list, or ArrayList.get throws
        // IndexOutOfBoundsException.
        carTypeChoose = data_listAccount2.get(mPosition);
        trainPriceID = data_listAccount2Id.get(mPosition);
        text_price.setText("￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFlotPrice());
        text_realprice.setText("￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFlotRealPrice());
        text_preferential_amount.setText("在线支付优惠￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFchrPreferentialAmount());
        jdBaiTiaoRealPrice = "￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getJdBaiTiaoRealPrice();
    }

    private void setListener() {
        // Every view in this list routes its clicks to onClick. Each id must resolve in the
        // inflated layout, since setOnClickListener is called directly on the found view.
        int[] ids = {R.id.image_tick_disagree, R.id.image_tick_agree, R.id.image_checking,
                R.id.image_not_checking, R.id.registration_process, R.id.student_learnership,
                R.id.post_information, R.id.text_from, R.id.btn_next, R.id.login_btn_back,
                R.id.verification_code, R.id.text_accountType, R.id.text_idType,
                R.id.text_busLinename, R.id.text_department};

        for(int id:ids){
            this.findViewById(id).setOnClickListener(this);
        }
        // 设置文本改变事件的监听
         tv_phone_1.addTextChangedListener(this);
    }

    /**
     * A fresh Intent and Bundle are made per click; the branches that open screens fill them.
     * Picker branches open only when their data has loaded and is non-empty; otherwise the click
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        Bundle b = new Bundle();
        switch (v.getId()) {
            // The two tick pairs act as toggles: each image hides itself and shows its partner,
            // and the flag records which state is visible.
            case R.id.image_tick_disagree:// 勾选
                image_tick_disagree.setVisibility(View.GONE);
                image_tick_agree.setVisibility(View.VISIBLE);
                boolAgree = true;
                break;
            case R.id.image_tick_agree:// 取消勾选
                image_tick_agree.setVisibility(View.GONE);
                image_tick_disagree.setVisibility(View.VISIBLE);
                boolAgree = false;
                break;
            case R.id.image_checking:// 取消勾选
                image_checking.setVisibility(View.GONE);
                image_not_checking.setVisibility(View.VISIBLE);
                boolCheck = false;
                break;
            case R.id.image_not_checking://勾选
                image_not_checking.setVisibility(View.GONE);
                image_checking.setVisibility(View.VISIBLE);
                boolCheck = true;
                break;

            case R.id.registration_process://报名流程
                b.putString("title","报名流程");

                // The article page is a local asset; articleType 12 and the school ID are passed
                // with it.
                b.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                b.putInt("articleType", 12);
                b.putInt("drivingSchoolId", (int)F.drivingSchoolId);
                i.putExtras(b);
                i.setClass(this, NeuWebViewActivity.class);
                this.startActivity(i);
                break;

            case R.id.student_learnership:
                // Storage permissions are requested on every tap. The result arrives later in the
                // subscriber, which fills the Bundle b captured from this onClick call.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                // A non-empty contract template URL opens the PDF viewer.
                                // Otherwise the local article page (type 13) opens, X5 is
                                // initialized, and the images, download and webapp folders are
                                // created if absent.
                                if (contractTemplateUrl != null && !contractTemplateUrl.equals("")) {
                                    b.putString("title", "学员培训协议");
                                    b.putString("stepUrl", contractTemplateUrl);
                                    switchActivity(WebViewUploadPdfActivity.class, b);
                                } else {
                                    b.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                                    b.putString("title", "学员培训协议");
                                    b.putInt("articleType", 13);
                                    b.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                                    switchActivity(NeuWebViewActivity.class,b);
                                    X5InitUtils.init(getApplication());
                                    // ====创建images文件夹
                                    File fileImages = new File(F.imagesFolder);
                                    if (!fileImages.exists()) {
                                        fileImages.mkdirs();
                                    }
                                    // ====创建download文件夹
                                    File fileDownload = new File(F.downloadFolder);
                                    if (!fileDownload.exists()) {
                                        fileDownload.mkdirs();
                                    }
                                    // ====创建webappfolder文件夹
                                    File filewebapp = new File(F.webappFolder);
                                    if (!filewebapp.exists()) {
                                        filewebapp.mkdirs();
                                    }
                                }
                            } else {
                                showToast("请去设置里面打开文件读写权限");
                            }
                        });

                break;
            case R.id.post_information:
                b.putString("title","寄送资料");
                // Opens only when fchrIntroduce was filled by a residence pick or by the options
                // default.
                if (fchrIntroduce != null && fchrIntroduce != "") {
                    b.putString("stepUrl", fchrIntroduce);
                    i.putExtras(b);
                    i.setClass(OnlineSignupActivity.this, NeuWebViewActivity.class);
                    startActivity(i);
                } else {
                    return;
                }
                break;

            case R.id.verification_code:
                checkBeforeGetCaptcha();
                break;
            case R.id.btn_next:// 下一步按钮
                checkBeforeGoNext();
                break;
            case R.id.login_btn_back:// 返回按钮
                // Same handling as the hardware back key in onKeyDown.
                if (noBack != null && noBack.equals("true")) {
                    finish();
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.text_accountType:// 现户口所在地
                // The list comes from the options response; miscOptions stays null if that
                // response had no data.
                if (miscOptions != null && miscOptions.getData().getNativeNamedts().size() != 0) {
                    ArrayList<NativeNamedt> nativeNamedts = miscOptions.getData().getNativeNamedts();
                    ChoiceBoxActAccountType.setDrivingSchools(nativeNamedts);
                    ChoiceBoxActAccountType.show();
                } else {
                    return;
                }
                break;
            case R.id.text_idType:// 证件
                if (miscOptions != null && miscOptions.getData().getCerTypes().size() != 0) {
                    ArrayList<CerType> cerTypes = miscOptions.getData().getCerTypes();
                    ChoiceBoxActIdType.setDrivingSchools(cerTypes);
                    ChoiceBoxActIdType.show();
                } else {
                    return;
                }
                break;
            case R.id.text_busLinename:// 班车路线
                if (BusLines != null && BusLines.getData().getLines().size() != 0) {
                    ArrayList<Lines> lines = BusLines.getData().getLines();
                    ChoiceBoxActBusLinename.setDrivingSchools(lines);
                    ChoiceBoxActBusLinename.show();
                } else {
                    return;
                }
                break;
            case R.id.text_department:// 招生分部
                if (items != null && items.size() != 0) {
                    ChoiceDepartment.setDrivingSchools(items);
                    ChoiceDepartment.show();
                } else {
                    return;
                }
                break;
            case R.id.text_from:// 来源
                if (miscOptions != null && miscOptions.getData().getComeFromOptions().size() != 0) {
                    ArrayList<String> comeFromOptions = miscOptions.getData().getComeFromOptions();
                    ChoiceBoxFrom.setDrivingSchools(comeFromOptions);
                    ChoiceBoxFrom.show();
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }
    /**
     * Reads every form field into the activity fields that initParams will send. It then checks
     * them in a fixed order and toasts only the first failure; the order request goes out only if
     * all checks pass. The value in edit_captcha must equal the phone exactly: "13800000000" typed
     * twice passes, while a one-digit difference stops. Pickers are checked by comparing their
     * shown text with the placeholder "请选择".
     */
    private void checkBeforeGoNext(){
        edit_captcha = (EditText) findViewById(R.id.edit_captcha);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_card = (EditText) findViewById(R.id.edit_card);
        edit_address = (EditText) findViewById(R.id.edit_address);

        // Read even when its row is hidden, so the referrer mobile is always sent.
        referrerMobile = tv_phone.getText().toString();

        captcha = edit_captcha.getText().toString();
        name = edit_name.getText().toString();
        phone = edit_phone.getText().toString();
        card = edit_card.getText().toString();
        address = edit_address.getText().toString();
        price = text_price.getText().toString();
        realprice = text_realprice.getText().toString();
        preferential_amount = text_preferential_amount.getText().toString();
        comeFromInfo = tv_phone_1.getText().toString();
        employeeName = tv_from_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号");
        }else if (TextUtils.isEmpty(captcha)) {
            showToast("请输入确认手机号");
        } else if (!phone.equals(captcha)) {
            showToast("您两次输入的手机号不一致");
        } else if (text_accountType.getText().equals("请选择")) {
            showToast("请选择户口类型");
        }
        else if (zhaoSheng.getText().equals("请选择")) {
            showToast("请选择招生分部");
        }
        else if (text_idType.getText().equals("请选择")) {
            showToast("请选择证件类型");
        } else if (TextUtils.isEmpty(card)) {
            showToast("请输入证件号码");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请输入证件地址");
        }else if (text_busLinename.getText().equals("请选择")) {
            showToast("请选择班车路线");
        }
        else if(!boolAgree){
            showToast("请同意学员培训协议");
        }
        else if(!boolCheck){
            showToast("请查看寄送资料内容");
        }
        else {
            postApi();
        }
    }
    /**
     * The order parameters come from fields stored by checkBeforeGoNext and the picker listeners,
     * not from the views.
     */
    private void postApi(){
        loadData(API.GET_ENROLLMENT_CREATEORDER, true);
    }
    /**
     * Bus lines, enrollment options and admission departments are requested separately.
     * disposeResult handles each response in its own case, and each picker depends only on its own
     * data.
     */
    private void getApi() {
        loadData(API.GET_SCHOOL_BUS_LINES, true);
        loadData(API.GET_ENROLLMENT_MISCOPTIONS, false);
        loadData(API.GET_ADMISSION, false);
    }
    /**
     * Adds the parameters for the given API to param, then sends it with loadData(param). An API
     * not listed here goes out with no added parameters.
     */
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_SCHOOL_BUS_LINES:
                param.addParam("apiVersion", 2);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ADMISSION:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ENROLLMENT_MISCOPTIONS:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_SHORT_MSG_CODE:
                // this.phone was set by checkBeforeGetCaptcha just before this request.
                param.addParam("phoneNum", this.phone);
                param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                param.addParam("authpwd", F.authpwd);
                break;
            case GET_ENROLLMENT_CREATEORDER:
                // Values come from fields filled during validation and picks. ID fields stay null
                // if neither a pick nor the options default set them.
                param.addParam("name", name);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("phoneNum", phone);
                param.addParam("nativeNamedt", accountType);
                param.addParam("nativeID", nativeID);
                param.addParam("cerTypeID", cerTypeID);
                param.addParam("cerTypeName", idType);
                param.addParam("cerNumber", card);
                param.addParam("cerAddress", address);
                param.addParam("busLineID", busLineID);
                param.addParam("busLineName", busRoute);
                param.addParam("trainPriceID", trainPriceID);
                param.addParam("trainPriceName", carTypeChoose);
                param.addParam("referrerMobile", referrerMobile);
                param.addParam("admissionDepartmentId", admissionDepartmentId);
                param.addParam("admissionDepartmentName", admissionDepartmentName);
                param.addParam("enrollmentTemplate", enrollmentTemplate);
                // Source parameters are added only under the same condition that shows the source
                // row.
                if (F.drivingSchoolId == 2 || enrollmentTemplate == 5) {
                    param.addParam("comeFrom", comeFromStr);
                    param.addParam("comeFromInfo", comeFromInfo);
                    param.addParam("employeeName", employeeName);
                }
                break;
            case GET_DFSSEMPLOYEE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                // The text typed into the detail row, at least 5 characters long by the time this
                // request is made.
                param.addParam("employeeNumOrName", searchKey);
                break;
        }

        this.loadData(param);
    }

    /**
     * A null body is ignored. Each case parses the json into its result type and updates fields
     * that the pickers and later requests read.
     */
    @Override
    protected void disposeResult(API api, String json) {
        if(json==null) return;
        switch (api) {
            case GET_SCHOOL_BUS_LINES:
                // Stored without a success check; the bus line picker only needs a non-empty line
                // list.
                BusLines = fromJson(json, ResultGetSchoolBusLines.class);
                break;
            case GET_ADMISSION:
                AdmissionResult admissionResult = fromJson(json, AdmissionResult.class);
                // On failure, items keeps its previous value (null at first), so the department
                // picker stays closed.
                if (!admissionResult.isSuccess()) {
                    showToast(admissionResult.getFriendlyMessage());
                }else {
                    items = admissionResult.getData().getItems();
                    if (items.size() == 0) {
                        return;
                    }
                }
                break;

            case GET_ENROLLMENT_MISCOPTIONS:
                // When a list holds an entry, its first entry is filled into both the visible text
                // and the request fields, as if the user had picked it.
                miscOptions = fromJson(json, EnrollmentMiscOptions.class);
                // Resetting to null keeps the picker branches in onClick from opening on a
                // response without data.
                if (miscOptions == null || miscOptions.getData() == null) {
                    miscOptions = null;
                    return;
                }
                //设置现户口
                if (miscOptions.getData().getNativeNamedts().size() > 0) {
                    text_accountType.setText(miscOptions.getData().getNativeNamedts().get(0).getFchrNativeName());
                    accountType = miscOptions.getData().getNativeNamedts().get(0).getFchrNativeName();
                    nativeID = miscOptions.getData().getNativeNamedts().get(0).getFintNativeID();

                    fchrIntroduce = miscOptions.getData().getNativeNamedts().get(0).getFchrIntroduce();
                }
                //设置证件类型
                if (miscOptions.getData().getCerTypes().size() > 0) {
                    text_idType.setText(miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName());
                    idType = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName();
                    cerTypeID = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeID();
                }

                break;

            case GET_SHORT_MSG_CODE:
                Result result = fromJson(json, Result.class);
                // The server message is shown in both outcomes; the resend countdown starts only
                // on success.
                showToast(result.getFriendlyMessage());
                if(!result.isSuccess()){
                    break;
                }
                this.startCountDownForNextSend();
                break;

            case GET_ENROLLMENT_CREATEORDER:
                ResultCreateOrder createOrder = fromJson(json, ResultCreateOrder.class);
                // On failure the form stays as it is, so the user can correct it and tap next
                // again.
                if (!createOrder.isSuccess()) {
                    showToast(createOrder.getFriendlyMessage());
                }else {
                    switchNextActivity(createOrder);
                }
                break;

            case GET_DFSSEMPLOYEE:
                ResultGetDfssEmployee resultGetDfssEmployee = fromJson(json, ResultGetDfssEmployee.class);
                if (!resultGetDfssEmployee.isSuccess()) {
                    showToast(resultGetDfssEmployee.getFriendlyMessage());
                }else {
                    // checkBeforeGoNext later reads the matched employee name back from this view
                    // as employeeName.
                    tv_from_name.setText(resultGetDfssEmployee.getData().getEmployeeName());
                }

        }

        }

    /**
     * Combines the order data from the response with the form values into one Bundle for
     * ConfirmSignupActivity. price and realprice are the displayed strings, ￥ prefix included.
     */
    private void switchNextActivity(ResultCreateOrder createOrder) {
        //根据网络返回的结果通知下一层接收，先new bundle，然后putstring/putint放值，最后switch（）
        String bdPromotion = createOrder.getData().getBdPromotion();
        String effectiveHour = createOrder.getData().getEffectiveHour();
        String expireTime = createOrder.getData().getExpireTime();
        String orderId = createOrder.getData().getOrderId();
        String orderInfo = createOrder.getData().getOrderInfo();

        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("phone", phone);
        b.putString("card", card);
        b.putString("address", address);
        b.putString("idType", idType);
        b.putString("carTypeChoose", carTypeChoose);
        b.putString("price", price);
        b.putString("realprice", realprice);
        b.putString("jdBaiTiaoRealPrice", jdBaiTiaoRealPrice);
        b.putString("busRoute", busRoute);
        b.putString("referrerMobile", referrerMobile);
        b.putString("bdPromotion", bdPromotion);
        b.putString("effectiveHour", effectiveHour);
        b.putString("expireTime", expireTime);
        b.putString("orderId", orderId);
        b.putString("orderInfo", orderInfo);
        b.putString("accountType", accountType);
        b.putString("admissionDepartmentName", admissionDepartmentName);
        b.putInt("drivingSchoolId", (int) F.drivingSchoolId);

        // The template key is always 0 here, whatever enrollmentTemplate holds.
        b.putInt("enrollmentTemplate", 0);

        // Source fields are added under the same condition used for the layout and the request.
        if (F.drivingSchoolId == 2 || enrollmentTemplate == 5) {

            b.putString("comeFromStr", comeFromStr);
            b.putString("comeFromInfo", comeFromInfo);
            b.putString("employeeName", employeeName);
        }
        switchActivity(ConfirmSignupActivity.class,b);
    }

        /**
         * Required by TextWatcher; only afterTextChanged does any work.
         */
        @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every edit of the source detail field but acts only when the source is employee
     * referral. It clears the shown employee name, then looks up once the text reaches 5
     * characters. Typing "1234" sends nothing, the fifth character sends a lookup, and each
     * further edit sends another.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (comeFromStr.equals("员工介绍")) {
        searchKey = s.toString();
        tv_from_name.setText("");

        if (searchKey.length() >= 5) {

            loadData(API.GET_DFSSEMPLOYEE, false);
        }

    }

    }

    // 验证码倒计时
    class TimeCount extends CountDownTimer {
        /**
         * Total duration and tick interval, both in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Re-enables the button and restores its label once the countdown ends.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetCaptcha.setEnabled(true);
            btnGetCaptcha.setText("获取验证码");
        }

        /**
         * Integer division truncates, so 59999 ms left shows "59秒后重试".
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button stays disabled on every tick, so it cannot request another code until
            // onFinish.
            btnGetCaptcha.setEnabled(false);
            String remindSecond= millisUntilFinished / 1000 + "秒";
            btnGetCaptcha.setText(remindSecond + "后重试");
        }
    }

    /**
     * Only an empty number is rejected here; the 11-character rule applies only at submission.
     */
    private void checkBeforeGetCaptcha() {

        phone = edit_phone.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        this.loadData(API.GET_SHORT_MSG_CODE, true);

    }
    /**
     * A new 60-second timer with 1-second ticks is created for each successful send.
     */
    protected void startCountDownForNextSend() {
        TimeCount time = new TimeCount(60000, 1000);
        time.start();
    }
    //=====响应后退键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the on-screen back button. After handling it, the method returns
        // false instead of passing the key to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            if (noBack != null && noBack.equals("true")) {
                finish();
                switchActivity(CarChooseActivity.class, null);
            } else {
                onBackPressed();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Layout inflated for this screen by the base class.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_signup;
    }
}
