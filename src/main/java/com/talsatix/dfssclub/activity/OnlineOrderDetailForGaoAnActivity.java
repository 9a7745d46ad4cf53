/*
 * Shows a read-only summary of an enrollment order, passed in the Intent as the serialized
 * "EnrollmentHistory" extra. init looks up the text views, copies the order's values into string
 * fields and text views, then wires the back and next buttons. The next button opens
 * SignOnSuccessActivity.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.EnrollmentOrders;
import com.talsatix.dfssclub.util.ActivityUtils;

/**
 * Description: 在线报名订单详情
 */
public class OnlineOrderDetailForGaoAnActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Text views filled once in loadExtraData. The edit_ ones are typed as TextView and are only
     * written to here, never read.
     */
    private TextView text_address,text_idtype,edit_postal_code,text_name,tv_referrer_name,text_referrer_phone_num;
    private TextView text_card,text_department,hukou,edit_phoneNum,edit_address_ji,text_carTypeChoose,text_phone,text_admission_department_name;

    @Override
    protected void init() {
        // The call order mirrors the general detail screen: views first, then data, then click
        // listeners.
        ActivityUtils.getInstance().pushActivity(this);
        initView();
        loadExtraData();
        setListener();
    }
    private EnrollmentOrders.Data.EnrollmentHistory enrollmentHistory;
    private String ApplicationType;
    private String name;
    private String phone;
    private String accountType;
    private String addressee;
    private String jsAddress;
    private String postCode;
    private String idType;
    private String card ;
    private String address;
    private String referrerName;
    private String referrerMobile;
    private String carTypeChoose;
    private String phoneNum;
    /**
     * Returns early without extras, which leaves every text view as the layout defines it.
     */
    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            return;
        }
        // The caller must put the order under this key. The reads below assume it is non-null.
        enrollmentHistory = (EnrollmentOrders.Data.EnrollmentHistory) extras.getSerializable("EnrollmentHistory");
         name = enrollmentHistory.getName();
         phone = enrollmentHistory.getPhoneNum();
         // Both fields take the same phone number, so text_phone and edit_phoneNum always show
         // identical text.
         phoneNum = enrollmentHistory.getPhoneNum();
         accountType = enrollmentHistory.getNativeNamedt();
         // The admission department name goes to text_department. text_admission_department_name
         // receives the application type, set a few lines below.
         addressee = enrollmentHistory. getAdmissionDepartmentName();
         idType = enrollmentHistory.getCerTypeName();
         card = enrollmentHistory.getCerNumber();
         address = enrollmentHistory.getCerAddress();
         referrerName = enrollmentHistory.getReferrerName();
         referrerMobile = enrollmentHistory.getReferrerMobile();
         carTypeChoose = enrollmentHistory.getTrainPriceName();
        ApplicationType = enrollmentHistory.getApplicationType();

        text_name = (TextView) findViewById(R.id.text_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        hukou = (TextView) findViewById(R.id.text_hukou);
        text_department = (TextView) findViewById(R.id.text_department);
        edit_phoneNum = (TextView) findViewById(R.id.edit_phoneNum);
        edit_address_ji = (TextView) findViewById(R.id.edit_address_ji);
        edit_postal_code = (TextView) findViewById(R.id.edit_postal_code);
        text_idtype = (TextView) findViewById(R.id.text_idtype);
        text_card = (TextView) findViewById(R.id.text_card);
        text_address = (TextView) findViewById(R.id.text_address);
        tv_referrer_name = (TextView) findViewById(R.id.tv_referrer_name);
        text_referrer_phone_num = (TextView) findViewById(R.id.text_referrer_phone_num);
        text_carTypeChoose = (TextView) findViewById(R.id.text_carTypeChoose);
        text_admission_department_name = (TextView) findViewById(R.id.text_admission_department_name);
        //报名信息赋值
        text_name.setText(name);
        text_phone.setText(phone);
        hukou.setText(accountType);
        text_department.setText(addressee);
        // The order holds no mailing address or postcode, so those two stay empty.
        edit_phoneNum.setText(phoneNum);
        edit_address_ji.setText(jsAddress);
        edit_postal_code.setText(postCode);
        text_idtype.setText(idType);
        text_card.setText(card);
        text_address.setText(address);
        tv_referrer_name.setText(referrerName);
        text_referrer_phone_num.setText(referrerMobile);
        text_carTypeChoose.setText(carTypeChoose);
        text_admission_department_name.setText(ApplicationType);

    }

    /**
     * Both ids must exist in the layout, since the result of findViewById is used without a null
     * check.
     */
    private void setListener() {
        int[] idArray = new int[] { R.id.btn_back, R.id.btn_next };
        for (int i = 0; i < idArray.length; i++) {
            findViewById(idArray[i]).setOnClickListener(this);
        }
    }

    private void initView() {
        text_name = (TextView) findViewById(R.id.text_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        hukou = (TextView) findViewById(R.id.text_hukou);
        text_department = (TextView) findViewById(R.id.text_department);
        edit_phoneNum = (TextView) findViewById(R.id.edit_phoneNum);
        edit_address_ji = (TextView) findViewById(R.id.edit_address_ji);
        edit_postal_code = (TextView) findViewById(R.id.edit_postal_code);
        text_idtype = (TextView) findViewById(R.id.text_idtype);
        text_card = (TextView) findViewById(R.id.text_card);
        text_address = (TextView) findViewById(R.id.text_address);
        tv_referrer_name = (TextView) findViewById(R.id.tv_referrer_name);
        text_referrer_phone_num = (TextView) findViewById(R.id.text_referrer_phone_num);
        text_carTypeChoose = (TextView) findViewById(R.id.text_carTypeChoose);
        text_admission_department_name = (TextView) findViewById(R.id.text_admission_department_name);

    }

    /**
     * Only the two ids registered in setListener reach this switch. The next button hands over to
     * the success screen, passing null as the second argument.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                switchActivity(SignOnSuccessActivity.class, null);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_online_order_detail_for_gaoan;
    }



}
