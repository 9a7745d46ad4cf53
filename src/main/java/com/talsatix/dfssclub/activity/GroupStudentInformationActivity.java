/*
 * Collects a student's name, phone, document type and number, and address for a group purchase,
 * then asks the server to create a contract. Extras from the previous screen are read first:
 * training price, QR type, school, group name and contract template URL. Next the document-type
 * options are fetched for that school and the first type is preselected; the chooser can replace
 * it. Once every field is filled, the create call sends the form together with those extras. The
 * returned contract URL and id open the PDF screen.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.CerType;
import com.talsatix.dfssclub.model.EnrollmentMiscOptions;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetGroupCreate;
import com.talsatix.dfssclub.view.ChoiceBoxView;

import java.util.ArrayList;

public class GroupStudentInformationActivity extends DataLoadActivity implements View.OnClickListener {
    private ChoiceBoxView ChoiceBoxActIdType;
    private ChoiceBoxView ChoiceBoxActAccountType;
    private TextView text_idType;
    private CerType cerType;
    private String idType;//类型
    private String cerTypeID;//类型id
    private EnrollmentMiscOptions miscOptions;
    private String FchrTrainPriceName;
    private String fchrTrainPriceID;
    private String qrCodeType;//二维码类型
    private String drivingSchoolId;
    private EditText edit_name;
    private EditText edit_phone;
    private EditText edit_card;
    private EditText edit_address;
    private String name;
    private String phone;
    private String card;
    private String address;
    private String contractTemplateUrl;//合同模板地址
    private String grouponName;

    @Override
    protected void init() {
        // Extras must be read before the load, because initParams sends drivingSchoolId with the
        // options request.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ENROLLMENT_MISCOPTIONS, false);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, every value read below stays null.
        if (bundle == null) {
            return;
        }
        contractTemplateUrl = bundle.getString("contractTemplateUrl");//合同模板
        FchrTrainPriceName = bundle.getString("FchrTrainPriceName");
        fchrTrainPriceID = bundle.getString("fchrTrainPriceID");
        qrCodeType = bundle.getString("qr_code_type");
        drivingSchoolId = bundle.getString("driving_school_id");
        grouponName = bundle.getString("group_on_name");
    }

    private void initView() {
        text_idType = (TextView) findViewById(R.id.text_idType);//证件类型
        ChoiceBoxActIdType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object object) {
                // The chooser is only given CerType lists, so the cast holds. The name and id kept
                // here replace the preselected defaults.
                cerType = (CerType) object;
                text_idType.setText(cerType.getFchrCerTypeName());
                idType = cerType.getFchrCerTypeName();
                cerTypeID = cerType.getFchrCerTypeID();
            }
        });
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.login_btn_back,
                R.id.text_idType,//证件类型
                R.id.btn_next //下一步
        };
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_back:
                onBackPressed();
                break;
            case R.id.text_idType://证件类型
                // The chooser opens only after options have loaded with at least one type.
                // disposeResult leaves miscOptions null when they did not.
                if (miscOptions == null || miscOptions.getData().getCerTypes().size() == 0) {
                    return;
                }
                ArrayList<CerType> schools = miscOptions.getData().getCerTypes();
                ChoiceBoxActIdType.setDrivingSchools(schools);
                ChoiceBoxActIdType.show();
                break;
            case R.id.btn_next:
                checkBeforeGoNext();
                break;
        }
    }

    /*提交之前的判断*/
    private void checkBeforeGoNext() {
        // The fields are looked up on each press. Their text is copied into the fields that
        // initParams sends.
        edit_card = (EditText) findViewById(R.id.edit_card);//证件号码
        edit_phone = (EditText) findViewById(R.id.edit_phone);//手机号码
        edit_name = (EditText) findViewById(R.id.edit_name);//姓名
        edit_address = (EditText) findViewById(R.id.edit_address);//住址

        name = edit_name.getText().toString();
        phone = edit_phone.getText().toString();
        card = edit_card.getText().toString();
        address = edit_address.getText().toString();
        // Checks run in form order, and only the first missing value is reported.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // The label still shows the placeholder only if no type was ever set, by preselection or
        // by the chooser.
        if (text_idType.getText().equals("请选择")) {
            showToast("请选择证件类型");
            return;
        }
        if (TextUtils.isEmpty(card)) {
            showToast("请输入证件号码");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            showToast("请输入住址");
            return;
        }
        postApi();
    }

    private void postApi() {
        loadData(API.GET_ENROLLMENT_GROUPCONTRACT_CREATE, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ENROLLMENT_MISCOPTIONS:
                // Both requests carry drivingSchoolId. The options request sends nothing else.
                param.addParam("drivingSchoolId", drivingSchoolId);
                break;
            case GET_ENROLLMENT_GROUPCONTRACT_CREATE:
                param.addParam("drivingSchoolId", drivingSchoolId);
                param.addParam("name", name);
                param.addParam("contactPhone", phone);
                // The type id and name come from the first option or from the chooser's last pick.
                param.addParam("cerTypeId", cerTypeID);
                param.addParam("cerTypeName", idType);
                param.addParam("cerNum", card);
                param.addParam("address", address);
                param.addParam("trainPriceId", fchrTrainPriceID);
                param.addParam("trainPriceName", FchrTrainPriceName);
                param.addParam("grouponName", grouponName);
                param.addParam("contractTemplateUrl", contractTemplateUrl);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ENROLLMENT_MISCOPTIONS:
                // The first document type is picked by default so the form can be submitted
                // without opening the chooser. An empty list or a failed parse leaves the
                // placeholder in place.
                miscOptions = fromJson(result, EnrollmentMiscOptions.class);
                if (miscOptions == null || miscOptions.getData() == null
                        || miscOptions.getData().getCerTypes() == null
                        || miscOptions.getData().getCerTypes().isEmpty()) {
                    miscOptions = null;
                    return;
                }
                text_idType.setText(miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName());
                idType = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName();//默认第一个证件类型
                cerTypeID = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeID();
                break;
            case GET_ENROLLMENT_GROUPCONTRACT_CREATE:
                ResultGetGroupCreate res = fromJson(result, ResultGetGroupCreate.class);
                if (!res.isSuccess()) {
                    showToast(res.getFriendlyMessage());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("contractUrl", res.getData().getContractUrl());
                bundle.putInt("contractId", res.getData().getContractId());
                // This screen is not finished, so Back from the PDF screen returns to the filled
                // form.
                switchActivity(GroupBuyUploadPdfActivity.class, bundle);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_student_information;
    }
}
