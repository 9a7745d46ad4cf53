/*
 * Drives an online enrollment form for one training price entry chosen before the screen opens.
 * Each server call goes through the same cycle: loadData names an API, initParams fills that
 * call's parameters from the current fields and sends it, and disposeResult parses the reply and
 * updates fields and views. Picker dialogs and photo slots fill the fields as the user works
 * through the form. A photo passes through camera or gallery, cropping, compression and upload,
 * and onFinishUpload stores its URL in the slot chosen by imageType. On submit, checkBeforeGoNext
 * validates the form, may detour through face and signature screens, creates the order and passes
 * everything to a confirmation screen.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.PaymentPointDialogSingleBtn;
import com.talsatix.dfssclub.model.Admission;
import com.talsatix.dfssclub.model.AdmissionAreas;
import com.talsatix.dfssclub.model.CerType;
import com.talsatix.dfssclub.model.EnrollmentApplicationTypeOptions;
import com.talsatix.dfssclub.model.EnrollmentMiscOptions;
import com.talsatix.dfssclub.model.EnrollmentTrainPrice;
import com.talsatix.dfssclub.model.FinishTime;
import com.talsatix.dfssclub.model.Lines;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.NativeNamedt;
import com.talsatix.dfssclub.model.ResultCreateOrder;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.model.TrainTime;
import com.talsatix.dfssclub.result.AdmissionAreasResult;
import com.talsatix.dfssclub.result.AdmissionResult;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultDiscountAmount;
import com.talsatix.dfssclub.result.ResultGetDfssEmployee;
import com.talsatix.dfssclub.result.ResultGetPointPayment;
import com.talsatix.dfssclub.result.ResultGetUploadNotify;
import com.talsatix.dfssclub.result.ResultOcrIdCard;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.talsatix.dfssclub.util.X5InitUtils;
import com.talsatix.dfssclub.view.ChoiceBoxView;
import com.talsatix.dfssclub.view.cropperCamera.CropperCameraActivity;
import com.talsatix.dfssclub.view.faceView.FaceCameraActivity;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.alertview.AlertView;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.neusmart.common.view.crop.Crop;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 在线报名界面
 */

public class OnlineSignupNeedPhotoActivity extends UploadPhotoBaseActivity implements View.OnClickListener, OnItemClickListener, TextWatcher {

    private Spinner spinner_Account;
    private Spinner spinner_papers;
    private Spinner spinner_Account1;
    private EditText edit_name;
    private EditText edit_address;
    private EditText edit_card;
    private EditText edit_phone;
    private TextView btnGetCaptcha;
    private EditText edit_captcha;
    private TextView text_price;
    private TextView text_realprice;
    private TextView text_preferential_amount;
    private TextView text_train_time;
    private TextView text_finish_time;
    private TextView text_accountType;
    private EditText tv_phone;
    private TextView text_idType;
    private TextView text_busLinename;
    private TextView text_motor_Type;
    private TextView zhaoSheng;
    private TextView toPerson;
    private TextView sendAdress;
    private TextView tel;
    private TextView zhaoShengRegion;
    private TextView textFrom;
    private TextView tv_from;
    private TextView tv_from_name;
    private TextView tv_1_photo_text;
    private TextView tv_juzhuka_text;
    private TextView tv_payment_point;
    private CheckBox cb_point_avail;
    private ImageView notice_tick_disagree;
    private ImageView notice_tick_agree;
    private ImageView image_tick_disagree;
    private ImageView image_tick_agree;
    private ImageView image_not_checking;
    private ImageView image_checking;
    private LinearLayout layout_from;
    private LinearLayout layout_busLine;
    private LinearLayout layout_zhao_areas;
    private LinearLayout layout_residence;
    private LinearLayout layout_train_time;
    private LinearLayout layout_all_photo;
    private LinearLayout layout_finish_time;
    private LinearLayout layout_payment_point;
    private LinearLayout layout_id_card_info;
    private LinearLayout layout_motor_class;
    private LinearLayout layout_motor_class_photo;
    /**
     * Admission areas from GET_ADMISSION_AREAS. The value stays null until a non-empty list
     * arrives, and until then the region picker click does nothing.
     */
    private ArrayList<AdmissionAreas> areasItems;
    /**
     * Admission departments for the current area. Each GET_ADMISSION reply replaces the list, and
     * the department picker reads it.
     */
    private ArrayList<Admission> items;
    /**
     * Selected come-from option text. It starts as "" so the equals calls in the picker listener
     * and in afterTextChanged are safe before anything is picked.
     */
    private String comeFromStr = "";
    private String comeFromInfo = "";
    private String employeeName = "";
    private ArrayAdapter<String> arr_adapterAccount;
    private ArrayAdapter<String> arr_adapterPapers;
    private ArrayAdapter<String> arr_adapterAccount1;
    private ArrayList<String> data_listAccount;
    private ArrayList<String> data_listAccount1;
    private ArrayList<String> data_listPapers;
    private ArrayList<String> data_listAccount2;
    private ArrayAdapter<String> arr_adapterAccount2;
    private ArrayList<String> data_listAccountId;
    private ArrayList<String> data_listAccount2Id;
    private ArrayList<String> data_listAccount1Id;
    private ArrayList<String> data_listPapersId;
    /**
     * The next three flags mirror the tick image pairs toggled in onClick. checkBeforeGoNext
     * requires boolNotice and boolAgree to be true before it goes on.
     */
    private boolean boolNotice;
    private boolean boolAgree;
    private boolean boolCheck;
    private String name;
    private String phone;
    private String card;
    private String address;
    /**
     * Native type name, set from the first misc option or by the picker. checkBeforeGoNext,
     * initParams and switchNextActivity call equals on it, so it must be set before submit.
     */
    private String accountType;
    private String idType;
    private String carTypeChoose;
    private String price;
    private String realpricestr;
    /**
     * Base price used for display. extraDataShow and updatePrice recompute it from either the card
     * discount price or the list price.
     */
    private float realPrice;
    private String preferential_amount;
    /**
     * Bus line reply, stored without a success check. The bus line click handler checks that it
     * and its line list are non-empty.
     */
    private ResultGetSchoolBusLines BusLines;
    private Lines lines;
    private String busLineID;
    private String busRoute;

    /**
     * Holds the text of edit_captcha, which checkBeforeGoNext requires to equal the phone number,
     * so it serves as a phone confirmation.
     */
    private String captcha;
    int degree;
    private String referrerMobile;
    private int gender;

    /**
     * Serialized price list from the intent. Together with mPosition it supplies the price, the
     * motorbike flag and the train price ID.
     */
    private EnrollmentTrainPrice enrollmentTrainPrice;
    /**
     * Index into the train price list of the entry being enrolled. Every price lookup in this
     * class uses it.
     */
    private int mPosition;
    /**
     * The OCR side and image URL are set only when the slot 2 upload finishes, and OCR_ID_CARD
     * sends both.
     */
    private int idCardSide;
    private String idCardImg;
    private NativeNamedt nativeNamedt;
    /**
     * The value 1 marks a motorbike price entry. It shows the application type picker and enables
     * the residence and license rules.
     */
    private int isMotorbike;
    private String searchKey = "";
    /**
     * Defaults to 1 and is replaced by the value from the extras. Templates 3 and 4 change which
     * sections show and which photos are required.
     */
    private int enrollmentTemplate = 1;
    /**
     * List price string of the chosen entry. It is sent as goodsAmount when the available payment
     * points are requested.
     */
    private String goodsAmount;

    private DisplayImageOptions photoOptions;
    private DisplayImageOptions avaPhotoOptions;
    private ImageView iv_id_card;
    private ImageView iv_id_card2;
    private ImageView iv_id_card3;
    private ImageView iv_id_card4;
    private ImageView iv_id_card5;
    private ImageView iv_id_card6;
    private ImageView iv_id_card7;
    private AlertView mPhotoMenuView;
    /**
     * Photo slot 1 to 7 that the next captured or selected photo fills. It is set on click and
     * read by doTakePhoto, beginCrop and onFinishUpload.
     */
    private int imageType;

    /**
     * Uploaded image URLs, one per slot, written by onFinishUpload. An empty value fails the
     * matching required-photo check.
     */
    private String idFrontImg;
    private String idBackImg;
    private String avatarImg;
    private String residencePermitFrontImg;
    private String residencePermitBackImg;
    private String motorbikeLicenseImg;
    private String motorbikeViceLicenseImg;
    private String signatureImg = null;

    private String admissionDepartmentId;
    private String admissionDepartmentName;
    private Admission admission;
    private String nativeID;
    private String fchrIntroduce;
    private String contractTemplateUrl;
    private CerType cerType;
    private String cerTypeID;
    private EnrollmentMiscOptions miscOptions;
    /**
     * The ID starts as "" and the name as the placeholder label. initParams turns a name still
     * equal to the placeholder into "" before the order is sent.
     */
    private String admissionAreaId = "";
    private String admissionAreaName = "请选择";
    private AdmissionAreas admissionAreas;
    private ChoiceBoxView ChoiceDepartment;
    private ChoiceBoxView ChoiceBoxFrom;
    private ChoiceBoxView ChoiceBoxActAccountType;
    private ChoiceBoxView ChoicetrainTime;
    private ChoiceBoxView ChoiceFinishTime;
    private ChoiceBoxView ChoiceBoxActBusLinename;
    private ChoiceBoxView ChoiceBoxActIdType;
    private ChoiceBoxView ChoiceRegion;
    private ChoiceBoxView ChoiceMotorClass;
    private EnrollmentApplicationTypeOptions ApplicationTypelist;
    /**
     * Starts as "" rather than null because equals("2") is called on it before any application
     * type is picked.
     */
    private String ApplicationTypeId = "";
    private String ApplicationType;
    private TrainTime trainTime;
    private FinishTime finishTimeObj;
    private String trainPriceID;
    private String fchrTrainPriceID;
    private boolean past = false;
    /**
     * Read from the price data. When true, a passed face check must come before the order is
     * created.
     */
    private boolean needFaceAiIdCheck = false;
    /**
     * Training and finish time labels start as the placeholder text. They are passed on only for
     * template 1.
     */
    private String trainingTime = "请选择";
    private String trainingTimeId;
    private String finishTime = "请选择";
    private String finishTimeId;
    private ScrollView mRootScrollView;

    /**
     * Points the user may spend and their money value, taken from the point query. Both stay 0
     * until a successful reply.
     */
    private float availPoint = 0.0F;
    private float availPointEqualMoney = 0.0F;
    /**
     * The discount amount comes from the card number lookup. A discount real price above 0
     * replaces the list price in updatePrice, and both are reset to 0 on every card edit.
     */
    private float motorDiscountPrice = 0.0F;
    private float motorDiscountRealPrice;
    /**
     * Mirrors the point checkbox. initParams sends paymentPoint only while it is true.
     */
    private boolean usePoint = false;
    private String usePointStr;
    /**
     * Installment price string handed to the confirmation screen. updatePrice takes points off its
     * float source, but not the card discount.
     */
    private String jdBaiTiaoRealPrice;
    private float jdBaiTiaoRealPriceFloat;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_signup_need_photo;
    }

    /**
     * loadExtraData must run first: initView reads enrollmentTemplate and isMotorbike and shows
     * prices from enrollmentTrainPrice. setListener needs the views that initView finds.
     */
    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        loadExtraData();
        // Keeps the soft keyboard hidden when the form first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        setListener();
    }

    private void loadExtraData() {
        // The scroll view is looked up here because the optional scroll to the bottom below posts
        // work that uses it.
        mRootScrollView = findViewById(R.id.scroll_view);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the method stops here, and the fields keep their declared defaults.
        if (bundle == null)
            return;
        enrollmentTrainPrice = (EnrollmentTrainPrice) bundle.getSerializable("enrollmentTrainPrice");
        // The template and the face check flag come from the price data, so they override the
        // field defaults before initView reads them.
        enrollmentTemplate = enrollmentTrainPrice.getData().getEnrollmentTemplate();
        needFaceAiIdCheck = enrollmentTrainPrice.getData().isNeedFaceAiIdCheck();
        mPosition = bundle.getInt("position");
        contractTemplateUrl = bundle.getString("contractTemplateUrl");

        /**
         * noBack 为 true 时滚动到底部
         */
        noBack = bundle.getString("noBack");
        if (noBack != null && noBack.equals("true")) {
            // Posting the scroll as a later message on the main thread lets it run once the layout
            // built during init exists.
            new Handler().post(new Runnable() {
                public void run() {
                    mRootScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }

        // All three values come from the entry at mPosition, so the index must be valid for the
        // list.
        goodsAmount = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFlotPrice();
        isMotorbike = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getIsMotorbike();
        fchrTrainPriceID = enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFchrTrainPriceID();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the point balance and the price shown are refreshed after
        // returning from another screen.
        loadData(API.GET_POINTSHOP_AVAIL_PAYMENT_POINT, false);
    }

    private void initView() {
        // getApi reads enrollmentTemplate to decide on bus lines, so it depends on loadExtraData
        // having run.
        getApi();

        layout_zhao_areas = (LinearLayout) findViewById(R.id.layout_zhao_areas);
        layout_id_card_info = (LinearLayout) findViewById(R.id.layout_id_card_info);
        // The ID card info section stays hidden until an OCR result dialog closes or template 3
        // shows it. The area section stays hidden until areas arrive.
        layout_id_card_info.setVisibility(View.GONE);
        layout_zhao_areas.setVisibility(View.GONE);

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_address = (EditText) findViewById(R.id.edit_address);
        edit_card = (EditText) findViewById(R.id.edit_card);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        notice_tick_disagree = (ImageView) findViewById(R.id.notice_tick_disagree);
        notice_tick_agree = (ImageView) findViewById(R.id.notice_tick_agree);
        image_tick_disagree = (ImageView) findViewById(R.id.image_tick_disagree);
        image_tick_agree = (ImageView) findViewById(R.id.image_tick_agree);
        image_not_checking = (ImageView) findViewById(R.id.image_not_checking);
        image_checking = (ImageView) findViewById(R.id.image_checking);
        btnGetCaptcha = (TextView) findViewById(R.id.verification_code);
        text_price = (TextView) findViewById(R.id.text_price);
        text_realprice = (TextView) findViewById(R.id.text_realprice);
        text_preferential_amount = (TextView) findViewById(R.id.text_preferential_amount);
        text_accountType = (TextView) findViewById(R.id.text_accountType);
        text_train_time = (TextView) findViewById(R.id.text_train_time);
        text_finish_time = (TextView) findViewById(R.id.text_finish_time);
        text_idType = (TextView) findViewById(R.id.text_idType);
        text_busLinename = (TextView) findViewById(R.id.text_busLinename);
        tv_phone = findViewById(R.id.tv_phone);
        zhaoSheng = findViewById(R.id.text_department);
        zhaoShengRegion = findViewById(R.id.text_region);
        sendAdress = findViewById(R.id.edit_address_ji);
        toPerson = findViewById(R.id.edit_connet_per);
        text_motor_Type = findViewById(R.id.text_motor_Type);
        tel = findViewById(R.id.edit_phoneNum);
        textFrom = findViewById(R.id.text_from);
        tv_from = findViewById(R.id.tv_from);
        tv_from_name = findViewById(R.id.tv_from_name);
        layout_from = findViewById(R.id.layout_from);
        layout_payment_point = findViewById(R.id.layout_payment_point);
        layout_residence = findViewById(R.id.layout_residence);
        layout_motor_class = findViewById(R.id.layout_motor_class);
        layout_motor_class_photo = findViewById(R.id.layout_motor_class_photo);
        layout_all_photo = findViewById(R.id.layout_all_photo);
        layout_train_time = findViewById(R.id.layout_train_time);
        layout_finish_time = findViewById(R.id.layout_finish_time);
        layout_busLine = findViewById(R.id.layout_busLine);
        // Every optional section is hidden first, and the checks below show only those that the
        // template and the price flags call for.
        layout_busLine.setVisibility(View.GONE);
        layout_finish_time.setVisibility(View.GONE);
        layout_train_time.setVisibility(View.GONE);
        layout_all_photo.setVisibility(View.GONE);
        layout_motor_class_photo.setVisibility(View.GONE);
        layout_motor_class.setVisibility(View.GONE);
        layout_from.setVisibility(View.GONE);
        layout_residence.setVisibility(View.GONE);

        tv_1_photo_text = (TextView) findViewById(R.id.tv_1_photo_text);
        tv_juzhuka_text = (TextView) findViewById(R.id.tv_juzhuka_text);
        // Template 4 relabels the one-inch and residence photo prompts as optional and needs a bus
        // line.
        if (enrollmentTemplate == 4) {
            tv_1_photo_text.setText("上传一寸白底彩色照片模板（选填）");
            tv_juzhuka_text.setText("上传居住卡/居住证照片模板（选填）");
            layout_busLine.setVisibility(View.VISIBLE);
        }

        if(isMotorbike == 1){
            layout_motor_class.setVisibility(View.VISIBLE);
        } else{
            layout_motor_class.setVisibility(View.GONE);
        }

        // ApplicationTypeId still holds its initial "" here, so the license photo section starts
        // hidden. The motor class picker changes this later.
        if(ApplicationTypeId.equals("2")){
            layout_motor_class_photo.setVisibility(View.VISIBLE);
        } else{
            layout_motor_class_photo.setVisibility(View.GONE);
        }

        // Template 3 replaces the photo block with typed ID card fields and a bus line. Every
        // other template shows the photo block.
        if (enrollmentTemplate == 3) {
            layout_all_photo.setVisibility(View.GONE);
            layout_id_card_info.setVisibility(View.VISIBLE);
            layout_busLine.setVisibility(View.VISIBLE);
        } else {
            layout_all_photo.setVisibility(View.VISIBLE);
        }

        /**
         * 积分抵现相关的初始化
         */
        tv_payment_point = findViewById(R.id.tv_payment_point);
        cb_point_avail = findViewById(R.id.cb_point_avail);

        // The native type pick stores the name, ID and introduction link. For template 4, the
        // residence section shows when F.drivingSchoolId is not 1 and the type is 外省市. Other
        // templates also need isMotorbike to be 1.
        ChoiceBoxActAccountType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                nativeNamedt = (NativeNamedt) obj;
                text_accountType.setText(nativeNamedt.getFchrNativeName());
                accountType = nativeNamedt.getFchrNativeName();
                nativeID = nativeNamedt.getFintNativeID();
                fchrIntroduce = nativeNamedt.getFchrIntroduce();
                accountType = nativeNamedt.getFchrNativeName();
                if (enrollmentTemplate == 4) {
                    if (F.drivingSchoolId != 1 && accountType.equals("外省市")) {
                        layout_residence.setVisibility(View.VISIBLE);
                    } else {
                        layout_residence.setVisibility(View.GONE);
                    }
                } else{
                    if (F.drivingSchoolId != 1 && accountType.equals("外省市") && isMotorbike == 1) {
                        layout_residence.setVisibility(View.VISIBLE);
                    } else {
                        layout_residence.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Stores the picked training time label and its ID for the confirmation screen.
        ChoicetrainTime = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                trainTime = (TrainTime) obj;
                text_train_time.setText(trainTime.getTrainingTime());
                trainingTime = trainTime.getTrainingTime();
                trainingTimeId = trainTime.getTrainingTimeId();
            }
        });
        // Stores the picked finish time label and its ID, in the same way as the training time.
        ChoiceFinishTime = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                finishTimeObj = (FinishTime) obj;
                text_finish_time.setText(finishTimeObj.getFinishTime());
                finishTime = finishTimeObj.getFinishTime();
                finishTimeId = finishTimeObj.getFinishTimeId();
            }
        });
        // Stores the picked certificate type name and ID, which the order sends as cerTypeName and
        // cerTypeID.
        ChoiceBoxActIdType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                cerType = (CerType) obj;
                text_idType.setText(cerType.getFchrCerTypeName());
                idType = cerType.getFchrCerTypeName();
                cerTypeID = cerType.getFchrCerTypeID();
            }
        });
        // Stores the picked bus line ID and name, which the order sends as busLineID and
        // busLineName.
        ChoiceBoxActBusLinename = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                lines = (Lines) obj;
                text_busLinename.setText(lines.getLineName());
                busLineID = lines.getSchoolBusId();
                busRoute = lines.getLineName();
            }
        });
        // Picking a region reloads the departments for that area. The GET_ADMISSION reply then
        // resets any department chosen earlier.
        ChoiceRegion = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                admissionAreas = (AdmissionAreas) obj;
                zhaoShengRegion.setText(admissionAreas.getAdmissionAreaName());
                admissionAreaId = admissionAreas.getAdmissionAreaId();
                admissionAreaName = admissionAreas.getAdmissionAreaName();
                loadData(API.GET_ADMISSION, true);
            }
        });
        // Picking a department also fills the mailing address, recipient and phone views from that
        // department.
        ChoiceDepartment = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                admission = (Admission) obj;
                zhaoSheng.setText(admission.getAdmissionDepartmentName());
                sendAdress.setText(admission.getAddress());
                toPerson.setText(admission.getRecipient());
                tel.setText(admission.getPhoneNum());
                admissionDepartmentId = admission.getAdmissionDepartmentId();
                admissionDepartmentName = admission.getAdmissionDepartmentName();
            }
        });
        // Each come-from pick clears the detail input and the employee name, then relabels the
        // detail row for the chosen source.
        ChoiceBoxFrom = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                comeFromStr = (String) obj;
                textFrom.setText(comeFromStr);
                comeFromInfo = "";
                employeeName = "";
                tv_phone.setText(comeFromInfo);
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

                // The placeholder entry hides the detail row again after the branches above have
                // shown it.
                if (comeFromStr.equals("请选择") || comeFromStr == "" || comeFromStr == null) {
                    layout_from.setVisibility(View.GONE);
                }
            }
        });

        // Application type ID "2" needs both license photos, so it shows that section and the
        // requirements dialog.
        ChoiceMotorClass = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object obj) {
                ApplicationTypelist = (EnrollmentApplicationTypeOptions) obj;
                text_motor_Type.setText(ApplicationTypelist.getApplicationType());
                ApplicationTypeId = ApplicationTypelist.getApplicationTypeId();
                ApplicationType = ApplicationTypelist.getApplicationType();
                if (ApplicationTypeId.equals("2")) {
                    layout_motor_class_photo.setVisibility(View.VISIBLE);
                    showZengJiaDialog();
                } else {
                    layout_motor_class_photo.setVisibility(View.GONE);
                }

            }
        });

        // extraDataShow needs text_price and the other price views found above, and initImageView
        // prepares the photo slots.
        extraDataShow();
        initImageView();
    }

    /**
     * Two display option sets are built. photoOptions is used for the document slots and
     * avaPhotoOptions for the one-inch photo in slot 3.
     */
    private void initImageView() {
        iv_id_card = (ImageView) findViewById(R.id.iv_id_card);
        iv_id_card2 = (ImageView) findViewById(R.id.iv_id_card2);
        iv_id_card3 = (ImageView) findViewById(R.id.iv_id_card3);
        iv_id_card4 = (ImageView) findViewById(R.id.iv_id_card4);
        iv_id_card5 = (ImageView) findViewById(R.id.iv_id_card5);
        iv_id_card6 = (ImageView) findViewById(R.id.iv_id_card6);
        iv_id_card7 = (ImageView) findViewById(R.id.iv_id_card7);
        // 图片加载配置
        photoOptions = new DisplayImageOptions.Builder()
                // 在ImageView加载过程中显示图片
                .showImageOnLoading(R.mipmap.car_banner_default)
                        // image连接地址为空时
                .showImageForEmptyUri(R.mipmap.car_banner_default)
                        // image加载失败
                .showImageOnFail(R.mipmap.car_banner_default)
                        // 加载图片时会在内存中加载缓存
                .cacheInMemory(true)
                        // 加载图片时会在磁盘中加载缓存
                .cacheOnDisc(true)
                        // 图片解码格式
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        avaPhotoOptions = new DisplayImageOptions.Builder()
                // 在ImageView加载过程中显示图片
                .showImageOnLoading(R.mipmap.bg_default_image)
                        // image连接地址为空时
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                        // image加载失败
                .showImageOnFail(R.mipmap.bg_default_image)
                        // 加载图片时会在内存中加载缓存
                .cacheInMemory(true)
                        // 加载图片时会在磁盘中加载缓存
                .cacheOnDisc(true)
                        // 图片解码格式
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Builds name and ID lists over all price entries and then takes the entry at mPosition. An
     * out-of-range index throws IndexOutOfBoundsException.
     */
    private void extraDataShow() {
        data_listAccount2 = new ArrayList<String>();
        data_listAccount2Id = new ArrayList<String>();
        for (int i = 0; i < enrollmentTrainPrice.getData().getTrainPrices().size(); i++) {
            data_listAccount2.add(enrollmentTrainPrice.getData().getTrainPrices().get(i).getFchrTrainPriceName());
            data_listAccount2Id.add(enrollmentTrainPrice.getData().getTrainPrices().get(i).getFchrTrainPriceID());
        }
        carTypeChoose = data_listAccount2.get(mPosition);
        trainPriceID = data_listAccount2Id.get(mPosition);
        realPrice = Float.parseFloat(enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFlotRealPrice());
        text_price.setText("￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFlotPrice());
        // The int cast truncates the price, so a real price of 2999.8 shows as ￥2999.
        text_realprice.setText("￥" + (int) realPrice);
        text_preferential_amount.setText("在线支付优惠￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFchrPreferentialAmount());
        jdBaiTiaoRealPriceFloat = Float.valueOf(enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getJdBaiTiaoRealPrice());
        // The float is concatenated as is, so 3000 becomes "￥3000.0".
        jdBaiTiaoRealPrice = "￥" + jdBaiTiaoRealPriceFloat;
        text_realprice.setText("￥" + (int) realPrice);

    }

    /**
     * One click handler serves every id below. Each id must exist in the layout, or findViewById
     * returns null and the call throws.
     */
    private void setListener() {
        int[] ids = {R.id.student_notice, R.id.notice_tick_disagree, R.id.notice_tick_agree,
                R.id.image_tick_disagree,
                R.id.image_tick_agree, R.id.image_checking, R.id.image_not_checking, R.id.registration_process,
                R.id.student_learnership, R.id.post_information, R.id.btn_next,
                R.id.login_btn_back, R.id.verification_code, R.id.text_accountType,
                R.id.text_idType, R.id.text_busLinename, R.id.text_department, R.id.text_motor_Type,
                R.id.rl_add_photo_container, R.id.iv_id_card,
                R.id.rl_add_photo_container2, R.id.iv_id_card2, R.id.rl_add_photo_container3, R.id.iv_id_card3,
                R.id.rl_add_photo_container4, R.id.iv_id_card4, R.id.rl_add_photo_container5, R.id.iv_id_card5,
                R.id.rl_add_photo_container6, R.id.iv_id_card6, R.id.rl_add_photo_container7, R.id.iv_id_card7,
                R.id.text_from, R.id.text_train_time, R.id.text_finish_time, R.id.btn_point_use, R.id.text_region};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // The activity itself watches the come-from detail input so it can look up employees as
        // the user types.
        tv_phone.addTextChangedListener(this);
        // The checkbox is the only switch for point use. Its state redraws the price and sets
        // usePoint, which initParams reads.
        cb_point_avail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updatePrice(isChecked);
                usePoint = isChecked;
            }
        });
        // The box starts unchecked, and CompoundButton fires the listener only when the state
        // actually changes.
        cb_point_avail.setChecked(false);

        edit_card.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The previous card's discount is cleared and the price is redrawn before any new
                // lookup. An edited or shortened number then never keeps the old discount amount.
                // motorDiscountRealPrice is cleared as well, so the list price is used again.
                motorDiscountPrice = 0;
                motorDiscountRealPrice = 0;
                updatePrice(usePoint);
                // Only 15- or 18-character numbers (after trimming) trigger the discount lookup.
                // Typing the 18th digit sends the request, and deleting one digit afterwards
                // clears the discount again.
                if (editable.toString().trim().length() == 15 || editable.toString().trim().length() == 18) {
                    card = editable.toString();
                    //发请求
                    loadData(API.GET_DISCOUNT_AMOUNT, false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh intent and bundle are built for each click. Only the navigation cases use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.student_notice://报名须知
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("title", "报名须知");
                bundle.putInt("articleType", 69);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NeuWebViewActivity.class, bundle);
                break;
            case R.id.text_from:
                // Picker clicks are ignored until misc options have loaded with a non-empty list.
                if (miscOptions == null || miscOptions.getData().getComeFromOptions().size() == 0) {
                    return;
                }
                ArrayList<String> comeFromOptions = miscOptions.getData().getComeFromOptions();
                // The placeholder goes to the head of the list only when it is not already first,
                // so repeated clicks do not stack it.
                if (!comeFromOptions.get(0).equals("请选择")) {
                    comeFromOptions.add(0, "请选择");
                }
                ChoiceBoxFrom.setDrivingSchools(comeFromOptions);
                ChoiceBoxFrom.show();
                break;
            case R.id.student_learnership://学员培训协议
                // Storage access is requested first. With a contract template URL the PDF viewer
                // opens; otherwise the agreement article opens and the working folders are
                // created.
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                    if(granted){
                        if(contractTemplateUrl != null && !contractTemplateUrl.equals("")){
                            // 有合同模板时直接进入pdf预览
                            bundle.putString("title", "学员培训协议");
                            bundle.putString("stepUrl", contractTemplateUrl);
                            switchActivity(WebViewUploadPdfActivity.class,bundle);
                            return;
                        }
                        bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                        bundle.putString("title", "学员培训协议");
                        bundle.putInt("articleType", 13);
                        bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                        switchActivity(NeuWebViewActivity.class, bundle);
                        X5InitUtils.init(getApplication());
                        // mkdirs runs only for folders that do not exist yet. Its return value is
                        // not checked.
                        File imfold = new File(F.imagesFolder);
                        if (!imfold.exists()) {
                            imfold.mkdirs();
                        }
                        File downloadFolder = new File(F.downloadFolder);
                        if (!downloadFolder.exists()) {
                            downloadFolder.mkdirs();
                        }
                        File fileFolder = new File(F.webappFolder);
                        if (!fileFolder.exists()) {
                            fileFolder.mkdirs();
                        }
                    }
                });
                break;
            case R.id.post_information://邮寄资料

                String postUrl;
                bundle.putString("title", "寄送资料");
                // fchrIntroduce comes from the selected native type. The click does nothing until
                // one with an introduction link is set.
                postUrl = fchrIntroduce;
                if (postUrl == null || postUrl == "") {
                    return;
                } else {
                    bundle.putString("stepUrl", postUrl);
                    intent.putExtras(bundle);
                    intent.setClass(this, NeuWebViewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.registration_process://报名流程
                bundle.putString("title", "报名流程");
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                bundle.putInt("articleType", 12);
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                intent.putExtras(bundle);
                intent.setClass(this, NeuWebViewActivity.class);
                startActivity(intent);
                break;

            // Each tick pair swaps which image is visible, and the flag follows the visible image.
            case R.id.image_not_checking:
                image_not_checking.setVisibility(View.GONE);
                image_checking.setVisibility(View.VISIBLE);
                boolCheck = true;
                break;
            case R.id.image_checking:
                image_checking.setVisibility(View.GONE);
                image_not_checking.setVisibility(View.VISIBLE);
                boolCheck = false;
                break;

            case R.id.login_btn_back:
                // With noBack set to "true", back closes this screen and opens the car choice
                // screen instead of returning to the previous one.
                if (noBack != null && noBack.equals("true")) {
                    finish();
                    switchActivity(CarChooseActivity.class, null);
                    return;
                } else {
                    onBackPressed();
                }
                break;
            case R.id.verification_code:
                checkBeforeGetCaptcha();
                break;
            case R.id.btn_next:
                checkBeforeGoNext();
                break;
            case R.id.text_accountType: // 户口性质
                if (miscOptions == null || miscOptions.getData().getNativeNamedts().size() == 0) {
                    return;
                }
                ArrayList<NativeNamedt> nativeNamedts = miscOptions.getData().getNativeNamedts();
                ChoiceBoxActAccountType.setDrivingSchools(nativeNamedts);
                ChoiceBoxActAccountType.show();
                break;
            case R.id. text_train_time:
                if (miscOptions == null || miscOptions.getData().getTrainTimeList().size() == 0) {
                    return;
                }
                ArrayList<TrainTime> trainTimeList = miscOptions.getData().getTrainTimeList();
                ChoicetrainTime.setDrivingSchools(trainTimeList);
                ChoicetrainTime.show();
                break;
            case R.id.text_finish_time:
                if (miscOptions == null || miscOptions.getData().getFinishTimeList().size() == 0) {
                    return;
                }
                ArrayList<FinishTime> finishTimeList = miscOptions.getData().getFinishTimeList();
                ChoiceFinishTime.setDrivingSchools(finishTimeList);
                ChoiceFinishTime.show();
                break;
            case R.id.text_region: // 招生区域
                // The region picker needs the areas list filled by GET_ADMISSION_AREAS.
                if (areasItems == null || areasItems.size() == 0) {
                    return;
                }
                ChoiceRegion.setDrivingSchools(areasItems);
                ChoiceRegion.show();
                break;
            case R.id.text_department:// 招生分部
                // An empty department list gets a toast instead of an empty picker.
                if (items == null || items.size() == 0) {
                    showToast("暂无招生分部");
                    return;
                }
                ChoiceDepartment.setDrivingSchools(items);
                ChoiceDepartment.show();
                break;
            case R.id.text_motor_Type://业务申请类型
                if (miscOptions == null || miscOptions.getData().getEnrollmentApplicationTypeOptions().size() == 0) {
                    return;
                }
                ArrayList<EnrollmentApplicationTypeOptions> enrollmentApplicationTypeOptions = miscOptions.getData().getEnrollmentApplicationTypeOptions();
                ChoiceMotorClass.setDrivingSchools(enrollmentApplicationTypeOptions);
                ChoiceMotorClass.show();
                break;
            case R.id.text_idType: // 证件类型
                if (miscOptions == null || miscOptions.getData().getCerTypes().size() == 0) {
                    return;
                }
                ArrayList<CerType> cerTypes = miscOptions.getData().getCerTypes();
                ChoiceBoxActIdType.setDrivingSchools(cerTypes);
                ChoiceBoxActIdType.show();
                break;
            case R.id.text_busLinename://选择班车路线
                // The bus line picker needs a non-empty bus line reply.
                if (BusLines == null || BusLines.getData().getLines().size() == 0) {
                    return;
                }
                ArrayList<Lines> lineList = BusLines.getData().getLines();
                ChoiceBoxActBusLinename.setDrivingSchools(lineList);
                ChoiceBoxActBusLinename.show();
                break;
            // Each slot's container and image share one case. The case sets imageType before the
            // menu choice arrives through onItemClick.
            case R.id.rl_add_photo_container:
            case R.id.iv_id_card:
                (mPhotoMenuView = new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this))
                        .show();
                imageType = 1;
                break;
            case R.id.rl_add_photo_container2:
            case R.id.iv_id_card2:
                mPhotoMenuView = new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
                imageType = 2;
                mPhotoMenuView.show();
                break;
            case R.id.rl_add_photo_container3:
            case R.id.iv_id_card3:
                mPhotoMenuView = new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
                imageType = 3;
                mPhotoMenuView.show();
                break;
            case R.id.rl_add_photo_container4:
            case R.id.iv_id_card4:
                mPhotoMenuView = new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
                imageType = 4;
                mPhotoMenuView.show();
                break;
            case R.id.rl_add_photo_container5:
            case R.id.iv_id_card5:
                mPhotoMenuView = new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
                imageType = 5;
                mPhotoMenuView.show();
                break;
            case R.id.rl_add_photo_container6:
            case R.id.iv_id_card6:
                mPhotoMenuView = new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
                imageType = 6;
                mPhotoMenuView.show();
                break;
            case R.id.rl_add_photo_container7:
            case R.id.iv_id_card7:
                mPhotoMenuView = new AlertView(null, null, "取消", null,
                        new String[]{"拍照", "从手机选择"}, this, AlertView.Style.ActionSheet, this);
                imageType = 7;
                mPhotoMenuView.show();
                break;
            case R.id.image_tick_disagree:
                image_tick_disagree.setVisibility(View.GONE);
                image_tick_agree.setVisibility(View.VISIBLE);
                boolAgree = true;
                break;
            case R.id.image_tick_agree:
                image_tick_agree.setVisibility(View.GONE);
                image_tick_disagree.setVisibility(View.VISIBLE);
                boolAgree = false;
                break;
            case R.id. notice_tick_disagree:
                notice_tick_disagree.setVisibility(View.GONE);
                notice_tick_agree.setVisibility(View.VISIBLE);
                boolNotice = true;
                break;
            case R.id. notice_tick_agree:
                notice_tick_agree.setVisibility(View.GONE);
                notice_tick_disagree.setVisibility(View.VISIBLE);
                boolNotice = false;
                break;
            case R.id.btn_point_use:
                showPointUseDialog();
                break;
        }
    }

    /**
     * Reads every input, then runs the checks in a fixed order, so the first failing rule decides
     * which toast appears. The price strings are taken from the views, including the currency
     * sign.
     */
    private void checkBeforeGoNext() {
        edit_captcha = (EditText) findViewById(R.id.edit_captcha);
        referrerMobile = tv_phone.getText().toString();
        captcha = edit_captcha.getText().toString();
        name = edit_name.getText().toString();
        phone = edit_phone.getText().toString();
        card = edit_card.getText().toString();
        address = edit_address.getText().toString();
        price = text_price.getText().toString();
        realpricestr = text_realprice.getText().toString();
        preferential_amount = text_preferential_amount.getText().toString();
        // The detail input feeds both referrerMobile and comeFromInfo.
        comeFromInfo = tv_phone.getText().toString();
        employeeName = tv_from_name.getText().toString();

        // Motorbike orders need an application type, and a label still showing the placeholder
        // means none was picked.
        if(text_motor_Type.getText().equals("请选择") && isMotorbike == 1){
            showToast("请选择业务申请类型");
            return;
        }

        if (!boolNotice) {
            showToast("请同意报名须知");
            return;
        }

        if (!boolAgree) {
            showToast("请同意学员培训协议");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // Only the length is checked: any 11 characters pass.
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入确认手机号");
            return;
        }
        // The second phone field must match exactly, so a typed "13800000000" against
        // "13800000001" stops here.
        if(!phone.equals(captcha)){
            showToast("您两次输入的手机号不一致");
            return;
        }

        if (text_accountType.getText().equals("请选择")) {
            showToast("请选择户口类型");
            return;
        }
        if (text_idType.getText().equals("请选择")) {
            showToast("请选择证件类型");
            return;
        }
        // Template 3 collects typed ID details instead, so it skips both ID card photo checks.
        if (TextUtils.isEmpty(idFrontImg) && enrollmentTemplate != 3) {
            showToast("请上传身份证正面照片");
            return;
        }
        if (TextUtils.isEmpty(idBackImg)&& enrollmentTemplate != 3) {
            showToast("请上传身份证反面照片");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(card)) {
            showToast("请输入证件号码");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请输入证件地址");
            return;
        }
        // Residence photos are required only for schools other than 1, type 外省市, motorbike
        // entries, and templates other than 3 and 4.
        if (F.drivingSchoolId != 1 && accountType.equals("外省市") && isMotorbike == 1 && TextUtils.isEmpty(residencePermitFrontImg)
                && enrollmentTemplate != 4 && enrollmentTemplate != 3) {
            showToast("请上传居住卡正面照片");
            return;
        }
        if (F.drivingSchoolId != 1 && accountType.equals("外省市") && isMotorbike == 1 && TextUtils.isEmpty(residencePermitBackImg)
                && enrollmentTemplate != 4 && enrollmentTemplate != 3) {
            showToast("请上传居住卡反面照片");
            return;
        }
        // The one-inch photo is optional for templates 3 and 4, matching the relabelled prompt.
        if (TextUtils.isEmpty(avatarImg) && enrollmentTemplate != 4 && enrollmentTemplate != 3) {
            showToast("请上传一寸白底彩色照片");
            return;
        }
        // Application type "2" requires both driving license photos, from slots 6 and 7.
        if (TextUtils.isEmpty(motorbikeLicenseImg) && ApplicationTypeId.equals("2")) {
            showToast("请上传驾驶证正本");
            return;
        }
        if (TextUtils.isEmpty(motorbikeViceLicenseImg) && ApplicationTypeId.equals("2")) {
            showToast("请上传驾驶证反本");
            return;
        }

        if (text_busLinename.getText().equals("请选择") && enrollmentTemplate == 4) {
            showToast("请选择班车路线");
            return;
        }

        // The face check returns through request code 38, and only a result with past set to true
        // goes on to postApi.
        if (needFaceAiIdCheck) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("idNum", card);
            switchActivityForResult(FaceCameraActivity.class,38,bundle);
        } else {
            postApi();
        }
    }

    /**
     * For schools other than 1, the order is created at once. Otherwise a signature is collected
     * first through request code 48, and its result then creates the order.
     */
    private void postApi() {
        if (F.drivingSchoolId != 1) {
            loadData(API.GET_ENROLLMENT_CREATEORDER, true);
        }else{
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> { //返回是否授权
                            if(granted){
                                Bundle bundle = new Bundle();
                                bundle.putString("contractTemplateUrl",contractTemplateUrl);
                                switchActivityForResult(OnlineSignNameActivity.class,48,bundle);
                                X5InitUtils.init(getApplication());
                                File imfold = new File(F.imagesFolder);
                                if (!imfold.exists()) {
                                    imfold.mkdirs();
                                }
                                File downloadFolder = new File(F.downloadFolder);
                                if (!downloadFolder.exists()) {
                                    downloadFolder.mkdirs();
                                }
                                File fileFolder = new File(F.webappFolder);
                                if (!fileFolder.exists()) {
                                    fileFolder.mkdirs();
                                }
                            }
                        });
        }
    }

    private void getApi() {
        // Bus lines are fetched only for the templates that show the bus line picker. Misc options
        // and areas are always fetched.
        if (enrollmentTemplate == 4 || enrollmentTemplate == 3) {
            loadData(API.GET_SCHOOL_BUS_LINES, true);
        }
        loadData(API.GET_ENROLLMENT_MISCOPTIONS,false);
        loadData(API.GET_ADMISSION_AREAS, false);
    }

    @Override
    protected void initParams(MParam pMParam) {
        switch (pMParam.getApi()) {
            case OCR_ID_CARD:
                pMParam.addParam("idCardImg", idCardImg);
                pMParam.addParam("idCardSide", idCardSide);
                break;
            case GET_SCHOOL_BUS_LINES:
                pMParam.addParam("apiVersion", 2);
                pMParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ADMISSION_AREAS:
                pMParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ADMISSION:
                pMParam.addParam("admissionAreaId", admissionAreaId);
                pMParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ENROLLMENT_MISCOPTIONS:
                pMParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_SHORT_MSG_CODE: //获取验证码
                // Uses the phone field that checkBeforeGetCaptcha has just read.
                pMParam.addParam("phoneNum", phone);
                pMParam.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
                pMParam.addParam("authpwd", F.authpwd);
                break;
            case GET_ENROLLMENT_CREATEORDER: //创建订单
                pMParam.addParam("name", name);
                pMParam.addParam("drivingSchoolId", F.drivingSchoolId);
                pMParam.addParam("phoneNum", phone);
                pMParam.addParam("nativeNamedt", accountType);
                pMParam.addParam("nativeID", nativeID);
                pMParam.addParam("cerTypeID", cerTypeID);
                pMParam.addParam("cerTypeName", idType);
                pMParam.addParam("cerNumber", card);
                pMParam.addParam("cerAddress", address);
                pMParam.addParam("busLineID", busLineID);
                pMParam.addParam("busLineName", busRoute);
                pMParam.addParam("trainPriceID", trainPriceID);
                pMParam.addParam("trainPriceName", carTypeChoose);
                pMParam.addParam("admissionDepartmentId", admissionDepartmentId);
                pMParam.addParam("admissionDepartmentName", admissionDepartmentName);
                pMParam.addParam("comeFrom", comeFromStr);
                pMParam.addParam("comeFromInfo", comeFromInfo);
                pMParam.addParam("employeeName", employeeName);
                pMParam.addParam("idFrontImg", idFrontImg);
                pMParam.addParam("idBackImg", idBackImg);
                pMParam.addParam("avatarImg", avatarImg);
                pMParam.addParam("isMotorbike", isMotorbike);
                pMParam.addParam("enrollmentTemplate", enrollmentTemplate);
                // Template 1 sends empty training and finish times, although the picked values
                // still go to the confirmation screen.
                if (enrollmentTemplate == 1) {
                    pMParam.addParam("trainingTime", "");
                    pMParam.addParam("trainingTimeId", "");
                    pMParam.addParam("finishTime","");
                    pMParam.addParam("finishTimeId", "");
                }
                // With the checkbox on, the full available point count is spent.
                if (usePoint) {
                    pMParam.addParam("paymentPoint", availPoint);
                }
                // Residence images are sent for 外省市 with a motorbike entry or with template 4, the
                // same rule switchNextActivity uses.
                if (accountType.equals("外省市") && isMotorbike == 1) {
                    pMParam.addParam("residencePermitFrontImg", residencePermitFrontImg);
                    pMParam.addParam("residencePermitBackImg", residencePermitBackImg);
                }else if (accountType.equals("外省市") && enrollmentTemplate == 4){
                    pMParam.addParam("residencePermitFrontImg", residencePermitFrontImg);
                    pMParam.addParam("residencePermitBackImg", residencePermitBackImg);
                }
                if (isMotorbike == 1) {
                    pMParam.addParam("ApplicationTypeId", ApplicationTypeId);
                    pMParam.addParam("ApplicationType", ApplicationType);
                }
                if (ApplicationTypeId.equals("2") && isMotorbike == 1) {
                    pMParam.addParam("motorbikeLicenseImg", motorbikeLicenseImg);
                    pMParam.addParam("motorbikeViceLicenseImg", motorbikeViceLicenseImg);
                }
                pMParam.addParam("admissionAreaId", admissionAreaId);
                // The placeholder area name is replaced in the field itself, so the confirmation
                // screen also receives "".
                if (admissionAreaName.equals("请选择")) {
                    admissionAreaName = "";
                }
                pMParam.addParam("admissionAreaName",admissionAreaName);
                // signatureImg is set only by the signature screen result, so orders from other
                // schools send no signature.
                if (signatureImg != null) {
                    pMParam.addParam("signatureImg",signatureImg);
                }
                break;
            case UPLOAD_NOTIFY:
                pMParam.addParam("fileUploads", fileUploads);
                break;
            case GET_DFSSEMPLOYEE:
                pMParam.addParam("drivingSchoolId", F.drivingSchoolId);
                pMParam.addParam("employeeNumOrName", searchKey);
                break;
            case GET_POINTSHOP_AVAIL_PAYMENT_POINT:
                pMParam.addParam("drivingSchoolId", F.drivingSchoolId);
                pMParam.addParam("usageScenario" ,1);
                pMParam.addParam("goodsAmount", goodsAmount );
                break;
            case GET_DISCOUNT_AMOUNT:
                pMParam.addParam("drivingSchoolId", F.drivingSchoolId);
                pMParam.addParam("fchrTrainPriceID", fchrTrainPriceID );
                pMParam.addParam("cerNum", card );
        }
        loadData(pMParam);
    }


    // 弹出提示对话框，关闭后显示证件信息区域
    private void showIdRecognitionResultDialog(String msg) {
        // The dialog shows the message. Closing it reveals the ID card info section, whichever way
        // OCR went.
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(msg);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                layout_id_card_info.setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
    }

    @Override
    protected void disposeResult(API pAPI, String pResult) {
        // A null reply is ignored for every API.
        if (pResult == null) {
            return;
        }
        switch (pAPI) {
            case OCR_ID_CARD:
                ResultOcrIdCard ResultOcrIdCard = fromJson(pResult, ResultOcrIdCard.class);
                // On failure the section is shown at once for manual entry. On success, setting
                // edit_card fires the card watcher, so a 15- or 18-character number also triggers
                // the discount lookup.
                if (!ResultOcrIdCard.isSuccess()) {
                    showIdRecognitionResultDialog("您的证件信息识别失败，请填上证件相关信息。");
                    layout_id_card_info.setVisibility(View.VISIBLE);
                } else {
                    edit_name.setText(ResultOcrIdCard.getData().getName());
                    edit_card.setText(ResultOcrIdCard.getData().getIdNum());
                    edit_address.setText(ResultOcrIdCard.getData().getAddress());
                    showIdRecognitionResultDialog("您的证件信息已经成功识别，请确认。");
                    // Marks OCR as done so later uploads of the ID back do not call it again.
                    hadIDCardInfo = true;
                }
                break;
            case GET_SCHOOL_BUS_LINES:
                BusLines = fromJson(pResult, ResultGetSchoolBusLines.class);
                break;
            case GET_ADMISSION_AREAS:
                AdmissionAreasResult AdmissionAreasResult = fromJson(pResult, AdmissionAreasResult.class);
                if (!AdmissionAreasResult.isSuccess()) {
                    showToast(AdmissionAreasResult.getFriendlyMessage());
                    return;
                }
                // An empty area list hides the section. Departments are still loaded, using
                // whatever admissionAreaId holds, initially "".
                if (AdmissionAreasResult.getData() == null ||
                        AdmissionAreasResult.getData().getItems() == null ||
                        AdmissionAreasResult.getData().getItems().size() == 0) {
                    layout_zhao_areas.setVisibility(View.GONE);
                } else {
                    areasItems = AdmissionAreasResult.getData().getItems();
                    layout_zhao_areas.setVisibility(View.VISIBLE);
                }
                loadData(API.GET_ADMISSION, false);
                break;
            case GET_ADMISSION:
                AdmissionResult AdmissionResult = fromJson(pResult, AdmissionResult.class);
                if (!AdmissionResult.isSuccess()) {
                    showToast(AdmissionResult.getFriendlyMessage());
                    return;
                }
                // A new department list invalidates any earlier pick, so the label and IDs are
                // reset to the placeholder and empty.
                items = AdmissionResult.getData().getItems();
                zhaoSheng.setText("请选择");
                admissionDepartmentId = "";
                admissionDepartmentName = "";
                if (items.size() == 0) {
                    return;
                }
                break;
            case GET_ENROLLMENT_MISCOPTIONS:
                // A reply without data clears miscOptions, which keeps every picker click ignored.
                miscOptions = fromJson(pResult, EnrollmentMiscOptions.class);
                if (miscOptions == null || miscOptions.getData() == null) {
                    miscOptions = null;
                    return;
                }
                // The first native type and the first certificate type become the defaults when
                // their list holds an entry. These defaults also fill fchrIntroduce, which the
                // post-information link uses.
                if (miscOptions.getData().getNativeNamedts().size() > 0) {
                    text_accountType.setText(miscOptions.getData().getNativeNamedts().get(0).getFchrNativeName());
                    accountType = miscOptions.getData().getNativeNamedts().get(0).getFchrNativeName();
                    nativeID = miscOptions.getData().getNativeNamedts().get(0).getFintNativeID();
                    fchrIntroduce = miscOptions.getData().getNativeNamedts().get(0).getFchrIntroduce();
                }

                if (miscOptions.getData().getCerTypes().size() > 0) {
                    text_idType.setText(miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName());
                    idType = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName();
                    cerTypeID = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeID();
                }
                break;
            case GET_SHORT_MSG_CODE: //获取验证码
                Result result = fromJson(pResult, Result.class);
                // The server message is shown either way. The resend countdown starts only on
                // success.
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                startCountDownForNextSend();
                break;
            case GET_ENROLLMENT_CREATEORDER: //创建订单
                ResultCreateOrder resultCreateOrder = fromJson(pResult, ResultCreateOrder.class);
                // Status 0 means the order was created, and any other status shows the server
                // message.
                if (resultCreateOrder.getStatus() != 0) {
                    showToast(resultCreateOrder.getFriendlyMessage());
                    return;
                }
                switchNextActivity(resultCreateOrder);
                break;
            case UPLOAD_NOTIFY:
                ResultGetUploadNotify result2 = fromJson(pResult, ResultGetUploadNotify.class);
                if (!result2.isSuccess()) {
                    showToast(result2.getFriendlyMessage());
                    return;
                }
                // The returned file list goes into uploadNotifies, where onFinishUpload reads the
                // first URL.
                uploadNotifies = result2.getData().getFiles();
                uploadNextPhoto(false);
                break;
            case GET_DFSSEMPLOYEE:
                ResultGetDfssEmployee result3 = fromJson(pResult, ResultGetDfssEmployee.class);
                if (!result3.isSuccess()) {
                    showToast(result3.getFriendlyMessage());
                    return;
                }
                // Shows the name of the employee found by the search key.
                tv_from_name.setText(result3.getData().getEmployeeName());
                break;
            case GET_POINTSHOP_AVAIL_PAYMENT_POINT:
                ResultGetPointPayment result4 = fromJson(pResult, ResultGetPointPayment.class);
                if (!result4.isSuccess()) {
                    return;
                }
                // A failed point reply leaves the previous values. The text truncates, so 1200.0
                // points worth 12.5 show as 1200 and ￥12.
                availPoint = result4.getData().getAvailPoint();
                availPointEqualMoney = result4.getData().getAvailPointEqualMoney();
                tv_payment_point.setText("本次可用" + ((int) availPoint) + "积分   可抵￥" + ((int) availPointEqualMoney));
                usePointStr = ((int) availPoint) + "积分   抵￥" + ((int) availPointEqualMoney);
                updatePrice(usePoint);
                // The point section is hidden when fewer than one whole point is available.
                if ((int) availPoint == 0) {
                    layout_payment_point.setVisibility(View.GONE);
                }
                break;
            case GET_DISCOUNT_AMOUNT:
                ResultDiscountAmount result5 = fromJson(pResult, ResultDiscountAmount.class);
                // A failed lookup clears any discount, so the list price shows again.
                if (result5.isSuccess()) {
                    motorDiscountPrice = result5.getData().getDiscountAmount();
                    motorDiscountRealPrice = result5.getData().getRealPrice();
                }else {
                    motorDiscountPrice = 0;
                    motorDiscountRealPrice = 0;
                }
                updatePrice(usePoint);
                break;
        }
    }

    /**
     * The card discount real price replaces the list price when above 0. The discount amount, and
     * the point money when checked, are then subtracted and truncated. For example, 3000 − 200 −
     * 12.5 = 2787.5, shown as ￥2787.
     */
    private void updatePrice(boolean isChecked) {
        if(motorDiscountRealPrice > 0){
            realPrice = motorDiscountRealPrice;
        }else{
            realPrice = Float.parseFloat(enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFlotRealPrice());
        }
        if (isChecked) {
            text_realprice.setText("￥" + ((int)(realPrice - motorDiscountPrice - availPointEqualMoney)));
            // The installment string subtracts only points, so 3000 with 12.5 points gives
            // "￥2987.5".
            jdBaiTiaoRealPrice = "￥"+ (jdBaiTiaoRealPriceFloat - availPointEqualMoney);
        } else {
            text_realprice.setText("￥" + ((int)(realPrice - motorDiscountPrice)));
            jdBaiTiaoRealPrice = "￥"+ jdBaiTiaoRealPriceFloat;
        }
    }

    private void showZengJiaDialog() {

        // Shows a fixed requirements notice for application type "2" in a dialog with one confirm
        // button.
        dialogZengJia = new PaymentPointDialogSingleBtn(this);
        dialogZengJia.setTitle("提示");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("a.\u539f\u9a7e\u7167\u9700\u6ee1\u4e00\u5e74\u9a7e\u9f84\uff0c\u8fd1\u4e00\u4e2a\u8bb0\u5206\u5468\u671f\u65e0\u6ee1\u5206\u8bb0\u5f55\u3002\nb.\u8eab\u4f53\u6761\u4ef6\uff1a\u53cc\u624b\u62c7\u6307\u5065\u5168\uff0c\u6bcf\u53ea\u624b\u5176\u4ed6\u624b\u6307\u5fc5\u987b\u6709\u4e09\u6307\u5065\u5168\uff0c\u80a2\u4f53\u548c\u624b\u6307\u8fd0\u52a8\u529f\u80fd\u6b63\u5e38\u3002\nc.\u9a7e\u7167\u5730\u5740\u4e0e\u8eab\u4efd\u8bc1\u5730\u5740\u4e00\u81f4\u3002\nd.\u5982\u60a8\u539f\u9a7e\u7167\u4e3a\u5916\u7701\u5e02\u9a7e\u7167\uff0c\u9700\u5230\u8f66\u7ba1\u6240\u505a\u5916\u8f6c\u4eac\u624b\u7eed\u3002");
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogZengJia.addContentView(textView);
        dialogZengJia.setButton("确认(ok)");
        dialogZengJia.show();

    }
    private PaymentPointDialogSingleBtn dialogZengJia;

    private void showPointUseDialog() {
        // Shows the point usage rules layout with a single acknowledgement button.
        dialogSingleBtn = new PaymentPointDialogSingleBtn(this);
        dialogSingleBtn.setTitle("积分使用规则");
        dialogSingleBtn.setButton("我知道了");
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_point, null);
        dialogSingleBtn.addContentView(contentView);
        dialogSingleBtn.show();
    }

    private PaymentPointDialogSingleBtn dialogSingleBtn;

    /**
     * Copies the form values and the order reply into the bundle for the confirmation screen. The
     * image keys follow the same conditions as the order request.
     */
    private void switchNextActivity(ResultCreateOrder ResultCreateOrder) {
        String bdPromotion = ResultCreateOrder.getData().getBdPromotion();
        String effectiveHour = ResultCreateOrder.getData().getEffectiveHour();
        String expireTime = ResultCreateOrder.getData().getExpireTime();
        String orderId = ResultCreateOrder.getData().getOrderId();
        String orderInfo = ResultCreateOrder.getData().getOrderInfo();

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putString("card", card);
        bundle.putString("address", address);
        bundle.putString("idType", idType);

        bundle.putString("carTypeChoose", carTypeChoose);

        // The price, real price and installment values are the displayed strings, including the
        // currency sign.
        bundle.putString("price", price);
        bundle.putString("realprice", realpricestr);
        bundle.putString("jdBaiTiaoRealPrice", jdBaiTiaoRealPrice);
        bundle.putString("busRoute", busRoute);
        bundle.putString("bdPromotion", bdPromotion);
        bundle.putString("effectiveHour", effectiveHour);
        bundle.putString("expireTime", expireTime);
        bundle.putString("orderId", orderId);
        bundle.putString("orderInfo", orderInfo);
        bundle.putString("accountType", accountType);
        bundle.putString("admissionDepartmentName", admissionDepartmentName);
        bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
        bundle.putString("comeFromStr", comeFromStr);
        bundle.putString("comeFromInfo", comeFromInfo);
        bundle.putString("employeeName", employeeName);
        bundle.putString("idFrontImg", idFrontImg);
        bundle.putString("idBackImg", idBackImg);
        bundle.putString("avatarImg", avatarImg);
        bundle.putString("signatureImg",signatureImg);

        bundle.putBoolean("usePoint", usePoint);
        bundle.putString("usePointStr", usePointStr);

        if (enrollmentTemplate == 1) {
            bundle.putString("trainingTime", trainingTime);
            bundle.putString("trainingTimeId", trainingTimeId);
            bundle.putString("finishTime",finishTime);
            bundle.putString("finishTimeId", finishTimeId);
        }

        if (accountType.equals("外省市") && isMotorbike == 1) {
            bundle.putString("residencePermitFrontImg", residencePermitFrontImg);
            bundle.putString("residencePermitBackImg", residencePermitBackImg);
        }else if (accountType.equals("外省市") && enrollmentTemplate == 4){
            bundle.putString("residencePermitFrontImg", residencePermitFrontImg);
            bundle.putString("residencePermitBackImg", residencePermitBackImg);
        }
        bundle.putInt("isMotorbike", isMotorbike);

        bundle.putString("ApplicationType", ApplicationType);
        if (ApplicationTypeId.equals("2") && isMotorbike == 1) {
            bundle.putString("motorbikeLicenseImg", motorbikeLicenseImg);
            bundle.putString("motorbikeViceLicenseImg", motorbikeViceLicenseImg);
        }
        bundle.putInt("enrollmentTemplate",enrollmentTemplate);
        bundle.putString("admissionAreaId", admissionAreaId);
        bundle.putString("admissionAreaName",admissionAreaName);
        switchActivity(ConfirmSignupActivity.class, bundle);
    }

    private void checkBeforeGetCaptcha() {
        // Only an empty number is rejected here. The 11-digit rule is checked only on submit.
        phone = edit_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        loadData(API.GET_SHORT_MSG_CODE, true);
    }

    protected void startCountDownForNextSend() {
        // Counts down 60 seconds in 1-second ticks, and a new timer starts after each successful
        // send.
        TimeCount time = new TimeCount(60000, 1000);
        time.start();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the code button once the countdown has run out.
            btnGetCaptcha.setEnabled(true);
            btnGetCaptcha.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCaptcha.setEnabled(false);
            // Whole seconds are shown, so 59500 ms left reads 59秒 until the next tick.
            String time = (millisUntilFinished / 1000) + "秒";
            btnGetCaptcha.setText(time + "后重试");
        }
    }

    @Override
    protected int getMaxPhotoNum() {
        // One photo per pick, which is why onFinishUpload reads only index 0.
        return 1;
    }

    public void requestCameraAndTakePhoto() {
        new RxPermissions(this).request(Manifest.permission.CAMERA)
                .subscribe(granted -> { //返回是否授权
                    if(granted){
                        doTakePhoto();
                    } else{
                        showToast("相机权限授权失败，请到设置里开启权限");
                    }
                });
    }

    private void doTakePhoto() {
        // The starting values are overwritten in every branch. Slots 1 and 2 use 27 by 43, slot 3
        // uses 7 by 5 for a portrait frame, and any unknown slot uses 1 by 1.
        int myhight = 50;
        int mywidth = 71;
        if (imageType == 1 || imageType == 2) {
            myhight = 27;
            mywidth = 43;
        } else if (imageType == 3) {
            myhight = 7;
            mywidth = 5;
        } else if (imageType == 4 || imageType == 5) {
            myhight = 47;
            mywidth = 74;
        } else if (imageType == 6 || imageType == 7) {
            myhight = 50;
            mywidth = 71;
        } else {
            myhight = 1;
            mywidth = 1;
        }
        Bundle bundle = new Bundle();
        // The key "myheitht" is the name the cropper camera reads its height from. Its result
        // returns as request code 25.
        bundle.putInt("myheitht", myhight);
        bundle.putInt("mywidth", mywidth);

        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> { //返回是否授权
                    if(granted){
                        switchActivityForResult(CropperCameraActivity.class,25,bundle);
                    } else{
                        showToast("读写权限授权失败，请到设置里开启权限");
                    }
                });
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position -1 comes with no choice and is ignored.
        if (position == -1) {
            return;
        }
        if (o == mPhotoMenuView) {
            switch (position) {
                case 0: // 拍照
                    // Taking a photo first shows a hint dialog: slot 3 gets the one-inch hint and
                    // every other slot the document hint.
                    if(imageType == 3){
                        showOneInchPhotoHintDialog();
                    }else{
                        showDocumentPhotoHintDialog();
                    }
                    break;
                case 1: // 从手机选择
                    selectPhoto();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results stop here, and codes other than RESULT_OK are ignored.
        if (resultCode == RESULT_CANCELED)
            return;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // Code 5 is a raw camera capture. It is rotated upright from its EXIF angle
                    // before cropping.
                    degree = readPictureDegree(capturePhotoPath);
                    if (degree == 90) {
                        adjustPhotoRotation(capturePhotoPath, 90);
                    }
                    if (degree == 180) {
                        adjustPhotoRotation(capturePhotoPath, 180);
                    }
                    if (degree == 270) {
                        adjustPhotoRotation(capturePhotoPath, 270);
                    }
                    beginCrop(Uri.fromFile(new File(capturePhotoPath)));
                    break;
                case 6709:
                    // Code 6709 is the crop result, code 25 the cropper camera path and code 6 a
                    // gallery pick, which still goes through cropping.
                    processPhotosAndUpload(Crop.getOutput(data).getPath());
                    break;
                case 25:
                    processPhotosAndUpload(data.getExtras().getString("path"));
                    break;
                case 6:
                    addSelectPhoto(data);
                    break;
                case 38:
                    if (data.getExtras().getBoolean("past")) {
                        postApi();
                    }
                    break;
                case 48:
                    // Code 48 brings the signature URL, and the order is created only when one
                    // came back.
                    signatureImg = data.getExtras().getString("Url");
                    if (signatureImg != null) {
                        loadData(API.GET_ENROLLMENT_CREATEORDER, true);
                    }
                    break;
            }
        }
    }

    private void beginCrop(Uri source) {
        // The crop always writes to the same cache file. Aspect ratios per slot match the width
        // and height used by doTakePhoto, such as 43:27 for the ID card sides.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        if (imageType == 1) {
            Crop.of(source, destination).withAspect(43, 27).start(this);
        } else if (imageType == 2) {
            Crop.of(source, destination).withAspect(43, 27).start(this);
        } else if (imageType == 3) {
            Crop.of(source, destination).withAspect(5, 7).start(this);
        } else if (imageType == 4) {
            Crop.of(source, destination).withAspect(74, 47).start(this);
        } else if (imageType == 5) {
            Crop.of(source, destination).withAspect(74, 47).start(this);
        } else if (imageType == 6) {
            Crop.of(source, destination).withAspect(71, 50).start(this);
        } else if (imageType == 7) {
            Crop.of(source, destination).withAspect(71, 50).start(this);
        }
    }

    private void addSelectPhoto(Intent data) {
        // Only a result with code 100 counts as a selection, and only its first path is cropped.
        int flag = data.getIntExtra("code", -1);
        if (flag != 100)
            return;
        List<String> list = data.getStringArrayListExtra("path");

        beginCrop(Uri.fromFile(new File(list.get(0))));
    }

    /**
     * 处理图片压缩并上传
     */
    private void processPhotosAndUpload(String... paths) {

        // Compression runs on a background thread with the progress HUD showing. An exception ends
        // the loop silently, and UPLOAD_NOTIFY is requested afterwards in either case.
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
            }

            @Override
            protected Void doInBackground(String... params) {
                try {
                    for (String path : params) {
                        compressPhoto(path);
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                dismissProgressHUD();

                loadData(API.UPLOAD_NOTIFY, true);
            }
        }.execute(paths);
    }


    protected void ocrIdCard() {
        loadData(API.OCR_ID_CARD, true);
    }

    @Override
    protected void onFinishUpload() {
        // With no uploaded file IDs nothing is stored. Otherwise the first returned URL is shown
        // and saved in the field for imageType.
        if (fileUploadIds.size() == 0) {
            return;
        }
        if (imageType == 1) {
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card, photoOptions);
            idFrontImg = uploadNotifies.get(0).getUrl();
        } else if (imageType == 2) {
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card2, photoOptions);
            idBackImg = uploadNotifies.get(0).getUrl();
            // Uploading the ID back sets the OCR side and image and runs OCR once, unless an
            // earlier OCR already succeeded.
            idCardSide = 1;
            idCardImg = idBackImg;
            if (!hadIDCardInfo) {
                ocrIdCard();
            }
        } else if (imageType == 3) {
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card3, avaPhotoOptions);
            avatarImg = uploadNotifies.get(0).getUrl();
        } else if (imageType == 4) {
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card4, photoOptions);
            residencePermitFrontImg = uploadNotifies.get(0).getUrl();
        } else if (imageType == 5) {
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card5, photoOptions);
            residencePermitBackImg = uploadNotifies.get(0).getUrl();
        } else if (imageType == 6) {
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card6, photoOptions);
            motorbikeLicenseImg = uploadNotifies.get(0).getUrl();
        } else if (imageType == 7) {
            ImageLoaderUtil.display(this, uploadNotifies.get(0).getUrl(), iv_id_card7, photoOptions);
            motorbikeViceLicenseImg = uploadNotifies.get(0).getUrl();
        }

        // Clears temporary upload state after the URL is stored.
        clearTemp();
    }

    /**
     * Set after a successful OCR. It keeps later uploads of the ID back from calling OCR again.
     */
    private boolean hadIDCardInfo = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Employee lookup applies only to the employee referral source. Any edit clears the shown
        // name, and five or more characters, such as "12345", send the search.
        if (comeFromStr.equals("员工介绍")) {
            searchKey = s.toString();
            tv_from_name.setText("");
            if (searchKey.length() >= 5) {
                loadData(API.GET_DFSSEMPLOYEE, false);
            }
        }

    }

    private String noBack;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the on-screen back button, and false is returned after
        // that handling.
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
     * EXIF orientation tags for 90, 180 and 270 degrees map to those angles. Any other tag or a
     * read failure gives 0.
     */
    private int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public void adjustPhotoRotation(String photoPath, final int orientationDegree) {
        Bitmap bm = BitmapFactory.decodeFile(photoPath);
        Matrix m = new Matrix();
        // Rotates around the bitmap centre, and the filtered copy replaces the original file at
        // JPEG quality 100.
        m.setRotate(orientationDegree, bm.getWidth() / 2, bm.getHeight() / 2);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);

        if (bm != null) {
            bm.recycle();
        }
        // The output goes to capturePhotoPath, which is also the path the caller passes in.
        File file = new File(capturePhotoPath);
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
        }

    }

    private void showDocumentPhotoHintDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("请将证件放置在纯色平整桌面上拍照，不要手持证件，不要放置在花色背景。");
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);

        // Only the confirm button goes on to the camera permission request. Cancel just closes the
        // dialog.
        dialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onRightClick() {
                requestCameraAndTakePhoto();
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }

    private void showOneInchPhotoHintDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("您上传的照片将作为驾驶本照片，建议您上传标准的电子版一寸白底彩色照片。");
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);

        // Same flow as the document hint, with text for the one-inch photo in slot 3.
        dialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onRightClick() {
                requestCameraAndTakePhoto();
            }

            @Override
            public void onLeftClick() {

            }
        });
        dialog.show();
    }
}
