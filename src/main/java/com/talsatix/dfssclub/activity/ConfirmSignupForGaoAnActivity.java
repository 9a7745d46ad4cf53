/*
 * Shows a read-only sign-up summary for the Gao An flow. The launching Intent's extras are copied
 * into fields and then into text views. init looks up views in initView before loadExtraData fills
 * them, and setListener wires the back and next buttons. Next opens SignOnSuccessActivity without
 * passing any data, so nothing shown here travels further.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.util.ActivityUtils;

/**
 * 高安的报名确认界面
 *  
 */

public class ConfirmSignupForGaoAnActivity extends DataLoadActivity implements View.OnClickListener{
	
	private TextView text_name, text_phone, hukou,text_idtype,text_card,
		text_address,text_carTypeChoose,edit_postal_code,edit_address_ji,
		edit_phoneNum,text_referrer_phone_num,text_department,text_admission_department_name,tv_referrer_name;
	private String name,accountType,addressee,phone,phoneNum,jsAddress,idType,card,address,referrerName,referrerMobile,carTypeChoose,postCode,ApplicationType;
	

	@Override
	protected void init() {
		ActivityUtils.getInstance().pushActivity(this);
		initView();
		loadExtraData();
		setListener();
	}

	/**
	 * Reads the extras, looks the views up again with the same ids as initView and fills them. It
	 * returns early without extras, leaving the views as the layout defines them.
	 */
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		name = bundle.getString("name");
		phone = bundle.getString("phone");
		accountType=bundle.getString("accountType");
		addressee=bundle.getString("addressee");
		phoneNum=bundle.getString("phoneNum");
		jsAddress=bundle.getString("jsAddress");
		idType = bundle.getString("idType");
		card = bundle.getString("card");
		address = bundle.getString("address");
		referrerName= bundle.getString("referrerName");
		referrerMobile = bundle.getString("referrerMobile");
		carTypeChoose = bundle.getString("carTypeChoose");
		ApplicationType = bundle.getString("ApplicationType");

		text_name = (TextView) findViewById(R.id.text_name);
		text_phone = (TextView) findViewById(R.id.text_phone);
		hukou = (TextView) findViewById(R.id.text_hukou);
		text_department=(TextView) findViewById(R.id.text_department);
		edit_phoneNum = (TextView) findViewById(R.id.edit_phoneNum);
		edit_address_ji = (TextView) findViewById(R.id.edit_address_ji);
		edit_postal_code = (TextView) findViewById(R.id.edit_postal_code);
		text_idtype = (TextView) findViewById(R.id.text_idtype);
		text_card = (TextView) findViewById(R.id.text_card);
		text_address = (TextView) findViewById(R.id.text_address);
		tv_referrer_name = (TextView) findViewById(R.id.tv_referrer_name);
		text_referrer_phone_num = (TextView) findViewById(R.id.text_referrer_phone_num);
		text_carTypeChoose = (TextView) findViewById(R.id.text_carTypeChoose);
		text_admission_department_name=(TextView) findViewById(R.id.text_admission_department_name);

		
		text_name.setText(name);
		text_phone.setText(phone);
		hukou.setText(accountType);
		// Some fields land in differently named views: the addressee goes to text_department, and
		// ApplicationType goes to text_admission_department_name.
		text_department.setText(addressee);
		edit_phoneNum.setText(phoneNum);
		edit_address_ji.setText(jsAddress);
		text_idtype.setText(idType);
		text_card.setText(card);
		text_address.setText(address);
		tv_referrer_name.setText(referrerName);
		text_referrer_phone_num.setText(referrerMobile);
		text_carTypeChoose.setText(carTypeChoose);
		text_admission_department_name.setText(ApplicationType);
		
		
		
	}

	private void setListener() {
		int[] idRes = new int[] { R.id.btn_back, R.id.btn_next };
		for (int id : idRes) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Looks up every text view the summary fills. Must run before loadExtraData so the views exist
	 * when text is set.
	 */
	private void initView() {
		

		text_name = (TextView) findViewById(R.id.text_name);
		text_phone = (TextView) findViewById(R.id.text_phone);
		hukou = (TextView) findViewById(R.id.text_hukou);
		text_department=(TextView) findViewById(R.id.text_department);
		edit_phoneNum = (TextView) findViewById(R.id.edit_phoneNum);
		edit_address_ji = (TextView) findViewById(R.id.edit_address_ji);
		edit_postal_code = (TextView) findViewById(R.id.edit_postal_code);
		text_idtype = (TextView) findViewById(R.id.text_idtype);
		text_card = (TextView) findViewById(R.id.text_card);
		text_address = (TextView) findViewById(R.id.text_address);
		tv_referrer_name = (TextView) findViewById(R.id.tv_referrer_name);
		text_referrer_phone_num = (TextView) findViewById(R.id.text_referrer_phone_num);
		text_carTypeChoose = (TextView) findViewById(R.id.text_carTypeChoose);
		text_admission_department_name=(TextView) findViewById(R.id.text_admission_department_name);
	
	}

	/**
	 * Back leaves the screen. Next moves on with a null bundle, so the success screen receives
	 * none of these values.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_next:
			switchActivity(SignOnSuccessActivity.class, null);
			
			break;
		}
	}
	/**
	 * Layout whose views initView, loadExtraData and setListener look up.
	 */
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_confirm_signup_for_gaoan;
	}
}
