/*
 * Shows the details of one online enrollment order, which the launching Intent carries as a
 * serialized object under the key "EnrollmentHistory". init runs three steps in order. initView
 * looks up the widgets, hides the optional sections and builds two image display option sets.
 * loadExtraData copies the order's values into fields and text views, then reopens only the
 * sections whose data is present. setListener wires the back button. loadExtraData writes into
 * widgets and uses image options that initView creates, so initView must run first.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.EnrollmentOrders;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Description: 在线报名订单详情
 */
public class OnlineOrderDetailActivity extends DataLoadActivity implements View.OnClickListener {




    /**
     * Registers this screen with the shared ActivityUtils instance, then runs the three setup
     * steps. Calling loadExtraData before initView would dereference view fields and image options
     * that are still null.
     */
    @Override
    protected void init() {
        ActivityUtils.getInstance().pushActivity(this);
        initView();
        loadExtraData();
        setListener();
    }

    /**
     * The order being shown. It is set only in loadExtraData and stays null when the Intent has no
     * extras.
     */
    private EnrollmentOrders.Data.EnrollmentHistory enrollmentHistory;
    private String realprice, referrerMobile, orderId;
    private int drivingSchoolId;
    private String bdPromotion;
    private String admissionAreaName;
    private String price;
    private String ApplicationType;
    private TextView text_pay_type, hukou, text_carTypeChoose, tvMotorBike, text_busLinename, text_name, text_phone, text_idtype, text_card, text_address, text_zhao_areas;
    private TextView text_price;

    private String accountType, admissionDepartmentName, finishTime;
    private String admissionAreaId;
    private TextView text_zhao, text_order_expiration_time, text_realprice, text_orderId, tv_use_point;

    private String jdBaiTiaoRealPrice;
    private LinearLayout showPhone;
    private TextView phoneNum;

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();

        // Without extras the method stops here, so every optional section keeps the hidden state
        // that initView gave it.
        if (extras == null) {
            return;
        }
        // The caller must supply the order under this exact key. Every read below dereferences the
        // result with no null check.
        enrollmentHistory = (EnrollmentOrders.Data.EnrollmentHistory) extras.getSerializable("EnrollmentHistory");

        String name = enrollmentHistory.getName();


        String phone = enrollmentHistory.getPhoneNum();

        String idNum = enrollmentHistory.getCerNumber();

        String address = enrollmentHistory.getCerAddress();

        String carType = enrollmentHistory.getCerTypeName();

        String trainPriceName=enrollmentHistory.getTrainPriceName();
        String busLineName = enrollmentHistory.getBusLineName();
        price = enrollmentHistory.getOriginalPrice();
        jdBaiTiaoRealPrice=enrollmentHistory.getJdBaiTiaoRealPrice();

        drivingSchoolId = enrollmentHistory.getDrivingSchoolId();

        realprice = enrollmentHistory.getRealPrice();

        referrerMobile = enrollmentHistory.getReferrerMobile();

        orderId = enrollmentHistory.getOrderId();
        admissionDepartmentName = enrollmentHistory.getAdmissionDepartmentName();
        accountType = enrollmentHistory.getNativeNamedt();
        String paytypeTxt = enrollmentHistory.getPayTypeTxt();
        isMotorbike = enrollmentHistory.getIsMotorbike();
        ApplicationType = enrollmentHistory.getApplicationType();
        // String concatenation turns a null type into the text "null". The row holding this view
        // is hidden further down whenever the type is empty, and that check overrides the
        // isMotorbike choice.
        tvMotorBike.setText(ApplicationType+"");
        String trainingTime = enrollmentHistory.getTrainingTime();
        finishTime = enrollmentHistory.getFinishTime();
        admissionAreaName = enrollmentHistory.getAdmissionAreaName();
        signatureImg = enrollmentHistory.getSignatureImg();
        if(!TextUtils.isEmpty(trainingTime)){
            layout_train_time.setVisibility(View.GONE);
            text_train_time.setText(trainingTime);
        }

        // The admission-area row starts hidden in initView and opens only when an area name is
        // present.
        if(!TextUtils.isEmpty(admissionAreaName)&&admissionAreaName!=""){
            layout_zhao_areas.setVisibility(View.VISIBLE);
            text_zhao_areas.setText(admissionAreaName);
        }

        if(!TextUtils.isEmpty(finishTime)){
            layout_finish_time.setVisibility(View.GONE);
            text_finish_time.setText(finishTime);
        }
        comeFromStr = enrollmentHistory.getComeFrom();
        comeFromInfo = enrollmentHistory.getComeFromInfo();
        employeeName=enrollmentHistory.getEmployeeName();
        idFrontImg=enrollmentHistory.getIdFrontImg();
        idBackImg=enrollmentHistory.getIdBackImg();
        avatarImg=enrollmentHistory.getAvatarImg();
        residencePermitFrontImg=enrollmentHistory.getResidencePermitFrontImg();
        residencePermitBackImg=enrollmentHistory.getResidencePermitBackImg();
        motorbikeLicenseImg=enrollmentHistory.getMotorbikeLicenseImg();
        motorbikeViceLicenseImg=enrollmentHistory.getMotorbikeViceLicenseImg();
        // The template is derived from three image URLs. It is 0 when the ID front, ID back and
        // avatar URLs are all null or empty, and 1 otherwise. For example, an order with only an
        // avatar URL gets 1, which opens the photo section below.
        if(TextUtils.isEmpty(idFrontImg)&&TextUtils.isEmpty(idBackImg)&&TextUtils.isEmpty(avatarImg)) {
            enrollmentTemplate = 0;
        }else{
            enrollmentTemplate=1;
        }
        // This amount, not realprice, is what the page shows as the paid price in text_realprice,
        // prefixed with the yuan sign.
        paymentAmount=enrollmentHistory.getPaymentAmount();//获取实付金额
        paymentPoint = enrollmentHistory.getPaymentPoint();
        paymentPointEqualMoeny = enrollmentHistory.getPaymentPointEqualMoeny();
        // The points row reads "否" when either the points used or their cash value is zero.
        // Otherwise both floats are truncated to int. For example, 150.7 points worth 1.9 become
        // "150积分   抵￥1".
        if(paymentPoint == 0 || paymentPointEqualMoeny == 0){
            tv_use_point.setText("否");
        } else {
            tv_use_point.setText((int) (paymentPoint) + "积分" + "   抵￥" + (int)(paymentPointEqualMoeny));
        }

        // The referrer's phone row appears only when a referrer mobile exists and no come-from
        // source is set. When a source is set, the source section further down is used and this
        // row stays hidden.
        if (!TextUtils.isEmpty(referrerMobile)&&TextUtils.isEmpty(comeFromStr)) {
           phoneNum.setText(referrerMobile);
            showPhone.setVisibility(View.VISIBLE);
        }else{
            showPhone.setVisibility(View.GONE);
        }

        text_zhao.setText(""+admissionDepartmentName);
        hukou.setText(accountType);
        text_name.setText(name);
        text_phone.setText(phone);
        text_idtype.setText(carType);
        text_card.setText(idNum);
        text_address.setText(address);
        text_price.setText("￥" + price);
        text_busLinename.setText(busLineName);
        text_carTypeChoose.setText(trainPriceName);
        text_realprice.setText("￥"+paymentAmount);
        text_orderId.setText(orderId);
        text_pay_type.setText(paytypeTxt);//显示支付方式
        // Template 0 only opens the admission-department row. Template 1 also opens the photo
        // section and starts asynchronous loads for all seven images.
        if(enrollmentTemplate==0){
            layout_zhao.setVisibility(View.VISIBLE);
        }else if(enrollmentTemplate==1||enrollmentTemplate==3||enrollmentTemplate==4){
            layout_zhao.setVisibility(View.VISIBLE);
            layout_photo.setVisibility(View.VISIBLE);
            // ID card photos use photoOptions, with the car banner placeholder. The avatar,
            // residence-permit and license images use avaPhotoQptions, with the generic default
            // image.
            ImageLoaderUtil.display(this,idFrontImg, iv_id_rontimg, photoOptions);
            ImageLoaderUtil.display(this,idBackImg, iv_id_backimg,photoOptions);
            ImageLoaderUtil.display(this,avatarImg, iv_avatar,avaPhotoQptions);
            ImageLoaderUtil.display(this,residencePermitFrontImg, iv_residence_rontimg,avaPhotoQptions);
            ImageLoaderUtil.display(this,residencePermitBackImg, iv_residence_backimg,avaPhotoQptions);
            ImageLoaderUtil.display(this,motorbikeLicenseImg, iv_motorbikeLicenseImg,avaPhotoQptions);
            ImageLoaderUtil.display(this,motorbikeViceLicenseImg, iv_motorbikeViceLicenseImg,avaPhotoQptions);
            // Each image view is shown only when its own URL is non-empty, so an order with one
            // permit side shows just that side.
            if(!TextUtils.isEmpty(residencePermitFrontImg)){
                iv_residence_rontimg.setVisibility(View.VISIBLE);
            }else{
                iv_residence_rontimg.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(residencePermitBackImg)){
                iv_residence_backimg.setVisibility(View.VISIBLE);
            }else{
                iv_residence_backimg.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(motorbikeLicenseImg)){
                iv_motorbikeLicenseImg.setVisibility(View.VISIBLE);
            }else{
                iv_motorbikeLicenseImg.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(motorbikeViceLicenseImg)){
                iv_motorbikeViceLicenseImg.setVisibility(View.VISIBLE);
            }else{
                iv_motorbikeViceLicenseImg.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(avatarImg)){
                iv_avatar.setVisibility(View.VISIBLE);
            }else{
                iv_avatar.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(motorbikeLicenseImg)&&TextUtils.isEmpty(motorbikeViceLicenseImg)&&TextUtils.isEmpty(idFrontImg)&&TextUtils.isEmpty(idBackImg)&&TextUtils.isEmpty(avatarImg)) {
                layout_photo.setVisibility(View.GONE);
            }
        }
        //摩托车
        if(!TextUtils.isEmpty(motorbikeLicenseImg)){
            // This motorbike block runs for either template. With template 0, a license URL still
            // shows its image view and opens layout_motor_class_photo, which initView hid,
            // although that image was never loaded into it here.
            iv_motorbikeLicenseImg.setVisibility(View.VISIBLE);
            layout_motor_class_photo.setVisibility(View.VISIBLE);
        }else{
            iv_motorbikeLicenseImg.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(motorbikeViceLicenseImg)){
            iv_motorbikeViceLicenseImg.setVisibility(View.VISIBLE);
            layout_motor_class_photo.setVisibility(View.VISIBLE);
        }else{
            iv_motorbikeViceLicenseImg.setVisibility(View.GONE);
        }
        // An isMotorbike value of exactly 1 shows the motorbike-type row. The empty
        // ApplicationType check after it hides the row in any case. For example, isMotorbike 1
        // with an empty type leaves the row hidden.
        if(isMotorbike==1){
            layout_text_motor_type.setVisibility(View.VISIBLE);
        }else{
            layout_text_motor_type.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(ApplicationType)){
            layout_text_motor_type.setVisibility(View.GONE);
        }
        // The source section opens whenever a come-from text exists. The info line joins
        // comeFromInfo and employeeName with spaces, but its row is shown only when comeFromInfo
        // itself is non-empty.
        if (!TextUtils.isEmpty(comeFromStr)) {
            tv_from_str.setText(comeFromStr);
            tv_from_info.setText(comeFromInfo + "        " + employeeName);
            if (!TextUtils.isEmpty(comeFromInfo)) {
                layout_from_info.setVisibility(View.VISIBLE);
            } else {
                layout_from_info.setVisibility(View.GONE);
            }
            layout_from.setVisibility(View.VISIBLE);
            // The label is picked by exact string match on the known source texts. Any other
            // source text falls through to the generic "备注：" label.
            if (comeFromStr.equals("员工介绍")) {
                tv_from.setText("员工编号：");
            } else if (comeFromStr.equals("学员介绍")) {
                tv_from.setText("介绍人手机号：");
            } else if (comeFromStr.equals("媒体了解")) {
                tv_from.setText("媒体名称：");
            } else if (comeFromStr.equals("就近报名")) {
                tv_from.setText("就近报名点：");
            } else if (comeFromStr.equals("其他")) {
                tv_from.setText("来源备注：");
            } else{
                tv_from.setText("备注：");
            }
        } else {
            layout_from.setVisibility(View.GONE);
        }
        if(enrollmentTemplate==4){
            layout_busLine.setVisibility(View.VISIBLE);
        }
        // The signature image loads with photoOptions, and its section is shown only when a
        // signature URL exists.
        if(!TextUtils.isEmpty(signatureImg)) {
            ImageLoaderUtil.display(this, signatureImg, iv_sign_name, photoOptions);
            layout_sign_name.setVisibility(View.VISIBLE);
        }else{
            layout_sign_name.setVisibility(View.GONE);
        }
    }
    /**
     * Only the back button is registered, so onClick receives no other ids from this screen.
     */
    private void setListener() {
        int[] idArray = new int[] { R.id.btn_back};
        for (int i = 0; i < idArray.length; i++) {
            findViewById(idArray[i]).setOnClickListener(this);
        }

    }

    /**
     * Built once in initView and shared by every display call in loadExtraData.
     */
    private DisplayImageOptions photoOptions, avaPhotoQptions;
    private LinearLayout layout_zhao, layout_zhao_areas, layout_residence, layout_photo, layout_from, layout_from_info, layout_busLine,layout_train_time,layout_finish_time;
    private LinearLayout layout_motor_class_photo;
    private LinearLayout layout_text_motor_type;
    private TextView text_train_time, text_finish_time;
    /**
     * Holds 0 or 1 as computed in loadExtraData. It decides whether the photo section is filled at
     * all.
     */
    private int enrollmentTemplate;
    private ImageView iv_id_rontimg, iv_id_backimg, iv_avatar, iv_residence_rontimg, iv_residence_backimg,iv_motorbikeLicenseImg,iv_motorbikeViceLicenseImg;
    private TextView tv_from_str, tv_from, tv_from_info;
    /**
     * These start as empty strings, but loadExtraData overwrites them with the order's values,
     * which may be null. TextUtils.isEmpty treats null and empty alike in the checks.
     */
    private String comeFromStr = "", comeFromInfo = "";
    private LinearLayout layout_sign_name;
    private ImageView iv_sign_name;
    private String  trainingTimeId,signatureImg,idFrontImg,idBackImg,avatarImg,residencePermitFrontImg,residencePermitBackImg,motorbikeLicenseImg,motorbikeViceLicenseImg;
    private float paymentPoint, paymentPointEqualMoeny;
    private String paymentAmount;
    private String employeeName = "";
    private int isMotorbike;
    /**
     * Finds every widget and hides each optional section. loadExtraData then only has to make
     * sections visible, and any section it skips stays hidden.
     */
    private void initView() {
        layout_sign_name = (LinearLayout) findViewById(R.id.layout_sign_name);
        iv_sign_name = (ImageView) findViewById(R.id.iv_sign_name);
        tv_use_point = (TextView) findViewById(R.id.tv_use_point);
        text_pay_type=(TextView)findViewById(R.id.text_pay_type);//支付方式的显示
        text_zhao_areas = (TextView) findViewById(R.id.text_zhao_areas);
        text_zhao = (TextView) findViewById(R.id.text_zhao);
        text_name = (TextView) findViewById(R.id.text_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_idtype = (TextView) findViewById(R.id.text_idtype);
        text_card = (TextView) findViewById(R.id.text_card);
        text_address = (TextView) findViewById(R.id.text_address);
        text_busLinename = (TextView) findViewById(R.id.text_busLinename);
        text_price = (TextView) findViewById(R.id.text_price);
        tvMotorBike=(TextView) findViewById(R.id.text_motor_Type);
        text_carTypeChoose = (TextView) findViewById(R.id.text_carTypeChoose);
        text_realprice = (TextView) findViewById(R.id.text_realprice);

        hukou = (TextView) findViewById(R.id.text_hukou);
        text_order_expiration_time = (TextView) findViewById(R.id.order_expiration_time);
        text_orderId = (TextView) findViewById(R.id.text_orderId);
        showPhone = (LinearLayout) findViewById(R.id.show_phone);

        layout_zhao = (LinearLayout) findViewById(R.id.layout_zhao);
        layout_zhao.setVisibility(View.GONE);

        layout_zhao_areas = (LinearLayout) findViewById(R.id.layout_zhao_areas);
        layout_zhao_areas.setVisibility(View.GONE);
        layout_residence = (LinearLayout) findViewById(R.id.layout_residence);

        phoneNum = (TextView) findViewById(R.id.text_phone_num);

        text_train_time = (TextView) findViewById(R.id.text_train_time);
        text_finish_time = (TextView) findViewById(R.id.text_finish_time);

        layout_busLine = (LinearLayout) findViewById(R.id.layout_busLine);

        layout_photo = (LinearLayout) findViewById(R.id.layout_photo);

        layout_from = (LinearLayout) findViewById(R.id.layout_from);
        layout_from_info = (LinearLayout) findViewById(R.id.layout_from_info);
        layout_motor_class_photo=(LinearLayout) findViewById(R.id.layout_motor_class_photo);
        layout_motor_class_photo.setVisibility(View.GONE);

        //是否为摩托车理论
        layout_text_motor_type=(LinearLayout)findViewById(R.id.layout_text_motor_type);
        layout_train_time = (LinearLayout) findViewById(R.id.layout_train_time);
        layout_finish_time = (LinearLayout) findViewById(R.id.layout_finish_time);
        layout_finish_time.setVisibility(View.GONE);
        layout_train_time.setVisibility(View.GONE);
        layout_text_motor_type.setVisibility(View.GONE);
        layout_from_info.setVisibility(View.GONE);
        layout_from.setVisibility(View.GONE);
        layout_photo.setVisibility(View.GONE);


        tv_from_str = (TextView) findViewById(R.id.tv_from_str);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_from_info = (TextView) findViewById(R.id.tv_from_info);

        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        iv_id_rontimg = (ImageView) findViewById(R.id.iv_id_rontimg);
        iv_id_backimg = (ImageView) findViewById(R.id.iv_id_backimg);
        iv_residence_rontimg = (ImageView) findViewById(R.id.iv_residence_rontimg);
        iv_residence_backimg = (ImageView) findViewById(R.id.iv_residence_backimg);
        //摩托车加的照片
        iv_motorbikeLicenseImg=(ImageView)findViewById(R.id.iv_motorbikeLicenseImg);
        iv_motorbikeViceLicenseImg=(ImageView)findViewById(R.id.iv_motorbikeViceLicenseImg);
        // Both option sets show their placeholder while loading, for an empty URI and on failure.
        // They cache in memory and on disk, and decode as RGB_565, which uses two bytes per pixel
        // instead of the four of ARGB_8888.
        avaPhotoQptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.car_banner_default)
                .showImageForEmptyUri(R.mipmap.car_banner_default)
                .showImageOnFail(R.mipmap.car_banner_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * Dispatches by view id. Only btn_back is registered, and it delegates to the normal back
     * handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_order_detail;
    }



}
