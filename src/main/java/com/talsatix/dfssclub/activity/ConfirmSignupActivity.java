/*
 * Shows a read-only summary of a sign-up order. Every value comes from the launching Intent's
 * extras, and the user can go back or continue to ConfirmPaymentActivity. init runs initView, then
 * loadExtraData, then setListener. Views must be looked up and given their default GONE states
 * before extras are written into them. loadExtraData then reveals optional sections based on
 * enrollmentTemplate, isMotorbike, which image URLs are present and the sign-up source. The extras
 * are kept in fields so that onClick can pass the order, price and school values on to the payment
 * screen.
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
import com.talsatix.dfssclub.util.ActivityUtils;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 报名确认界面
 * 
 */

public class ConfirmSignupActivity extends DataLoadActivity implements View.OnClickListener {
	
	private TextView text_name, text_phone, text_idtype, text_card,
	text_address,text_busLinename,text_order_expiration_time,text_price,
	text_realprice,text_carTypeChoose,hukou,text_orderId,tv_use_point,text_zhao_areas,
	text_motor_Type,text_zhao,text_train_time,text_finish_time,phoneNum,text_effectiveHour,tv_from,
	tv_from_str,tv_from_info;
	private String accountType,realprice,name,phone,idType,card,address,carTypeChoose,motorbikeViceLicenseImg,
		price,expireTime,orderInfo,orderId,effectiveHour,bdPromotion,referrerMobile,motorbikeLicenseImg,ApplicationType,admissionDepartmentName,jdBaiTiaoRealPrice;
	private LinearLayout show_phone,layout_residence,layout_zhao,layout_zhao_areas,layout_busLine,layout_photo,layout_sign_name,layout_from,layout_from_info,layout_motor_class_photo,layout_text_motor_type,layout_train_time,layout_finish_time;

	private ImageView iv_avatar, iv_id_rontimg, iv_id_backimg, iv_residence_backimg, iv_sign_name,
	iv_residence_rontimg,iv_motorbikeLicenseImg,iv_motorbikeViceLicenseImg;
	/**
	 * photoOptions is used for the ID card images and the signature, and avaPhotoOptions for the
	 * avatar, residence permit and motorbike licence images. The two differ only in their
	 * placeholder drawable.
	 */
	private DisplayImageOptions photoOptions;
	private DisplayImageOptions avaPhotoOptions;
	private String idFrontImg,idBackImg,avatarImg,residencePermitFrontImg,residencePermitBackImg,admissionAreaId,admissionAreaName,
			 signatureImg,finishTime,trainingTime,trainingTimeId,finishTimeId;
	/**
	 * Boxed, but it is filled by getBoolean with a false default. It stays null only when there
	 * are no extras, and in that case loadExtraData returns before the comparison that unboxes it.
	 */
	private Boolean usePoint;
	private String usePointStr;
	private int enrollmentTemplate,drivingSchoolId,isMotorbike;
	private String huType;
	/**
	 * comeFromStr is read with an empty default, so the equals checks on it in loadExtraData never
	 * see null.
	 */
	private String comeFromStr="",employeeName="",comeFromInfo="";


	/**
	 * Order matters: loadExtraData writes into views that initView looks up and hides, and
	 * setListener wires buttons that onClick handles using fields that loadExtraData fills.
	 */
	@Override
	protected void init() {
		ActivityUtils.getInstance().pushActivity(this);
		initView();
		loadExtraData();
		setListener();
	}

	/**
	 * Copies every extra into a field, writes the values into their text views and then reveals
	 * optional rows according to the extras. Rows left untouched keep the state set in initView.
	 */
	private void loadExtraData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the screen keeps initView's hidden defaults, and the next button forwards
		// null values.
		if (bundle == null) {
			return;
		}
		name = bundle.getString("name");
		phone = bundle.getString("phone");
		card = bundle.getString("card");
		address = bundle.getString("address");
		idType = bundle.getString("idType");
		carTypeChoose = bundle.getString("carTypeChoose");
		String busLinename = bundle.getString("busRoute");
		price = bundle.getString("price");
		jdBaiTiaoRealPrice =bundle.getString("jdBaiTiaoRealPrice");
		drivingSchoolId = bundle.getInt("drivingSchoolId");
		realprice = bundle.getString("realprice");
		referrerMobile = bundle.getString("referrerMobile","");
		bdPromotion = bundle.getString("bdPromotion");
		orderInfo = bundle.getString("orderInfo");
		orderId = bundle.getString("orderId");
		effectiveHour = bundle.getString("effectiveHour");
		expireTime =bundle.getString("expireTime");
		admissionDepartmentName=bundle.getString("admissionDepartmentName","");
		accountType=bundle.getString("accountType");
		enrollmentTemplate=bundle.getInt("enrollmentTemplate");
		comeFromStr=bundle.getString("comeFromStr","");
		comeFromInfo=bundle.getString("comeFromInfo");
		employeeName=bundle.getString("employeeName");

		idFrontImg=bundle.getString("idFrontImg");
		idBackImg=bundle.getString("idBackImg");
		avatarImg=bundle.getString("avatarImg");
		residencePermitFrontImg=bundle.getString("residencePermitFrontImg");
		residencePermitBackImg=bundle.getString("residencePermitBackImg");
		usePoint=bundle.getBoolean("usePoint",false);
		usePointStr=bundle.getString("usePointStr");
		motorbikeLicenseImg=bundle.getString("motorbikeLicenseImg");
		motorbikeViceLicenseImg=bundle.getString("motorbikeViceLicenseImg");
		isMotorbike=bundle.getInt("isMotorbike");
		ApplicationType=bundle.getString("ApplicationType");

		trainingTime=bundle.getString("trainingTime");
		trainingTimeId=bundle.getString("trainingTimeId");
		finishTime=bundle.getString("finishTime");
		finishTimeId=bundle.getString("finishTimeId");
		admissionAreaId=bundle.getString("admissionAreaId");
		admissionAreaName=bundle.getString("admissionAreaName");
		signatureImg=bundle.getString("signatureImg");

		// String concatenation turns a missing value into the text "null". The row holding it is
		// hidden further down when ApplicationType is null or empty.
		text_motor_Type.setText(""+ApplicationType);
		if (!TextUtils.isEmpty(trainingTime)){
			text_train_time.setText(trainingTime);
		}
		if (!TextUtils.isEmpty(finishTime)){
			text_finish_time.setText(finishTime);
		}
		// The admission area row starts hidden in initView and is shown only when an area id was
		// passed.
		if (!TextUtils.isEmpty(admissionAreaId)&&admissionAreaId!=""){
			layout_zhao_areas.setVisibility(View.VISIBLE);
			text_zhao_areas.setText(admissionAreaName);
		}

		//显示推荐人手机号
		if (!TextUtils.isEmpty(referrerMobile)&&TextUtils.isEmpty(comeFromStr)){
			phoneNum.setText(referrerMobile);
			show_phone.setVisibility(View.VISIBLE);
		}else {
			// The referrer phone row is shown only when a referrer mobile exists and no sign-up
			// source was chosen.
			show_phone.setVisibility(View.GONE);
		}
		text_zhao.setText(admissionDepartmentName);
		hukou.setText(accountType);
		text_name.setText(name);
		text_phone.setText(phone);
		text_idtype.setText(idType);
		text_card.setText(card);
		text_address.setText(address);
		text_price.setText(price);
		text_busLinename.setText(busLinename);
		text_carTypeChoose.setText(carTypeChoose);
		text_realprice.setText(realprice);
		// The expiry time and order id get fixed label prefixes. The raw values are kept unchanged
		// in the fields for forwarding.
		text_order_expiration_time.setText("订单过期时间：" + expireTime);
		text_orderId.setText("订单号：" + orderId);
		//不足一小时时换算成分钟
		boolean faile = false;
		// Values under one hour become minutes, for example "0.5" gives 0.5*60 = 30.0 and the text
		// "30.0分钟". Otherwise the hours unit is appended, so "24" gives "24小时". A null or
		// non-numeric value throws a RuntimeException, which is caught here.
		try {
			double hours = Double.parseDouble(effectiveHour);
			if(hours < 1.0){
				effectiveHour= hours*60 +"分钟";
			}else{
				effectiveHour+="小时";
			}
		}catch (RuntimeException e){
			e.printStackTrace();
			faile = true;
		}
		// On a parse failure effectiveHour still holds the raw text, so the hours unit is written
		// into the sentence here instead.
		if(faile){
			text_effectiveHour.setText("温馨提示：" + "您的订单已生成，订单有效期"+ effectiveHour +"小时，学费金额以当日缴费为准，如有调整，恕不另行通知，谢谢！");

		}else{
			text_effectiveHour.setText("温馨提示：" + "您的订单已生成，订单有效期" + effectiveHour +"，学费金额以当日缴费为准，如有调整，恕不另行通知，谢谢！");
		}
		// The motorbike type row depends on isMotorbike being exactly 1.
		if (isMotorbike==1){
			layout_text_motor_type.setVisibility(View.VISIBLE);
		}else {
			layout_text_motor_type.setVisibility(View.GONE);
		}
		//隐藏报考类型
		String ApplicationType2=ApplicationType;
		// This check runs after the isMotorbike one, so a missing ApplicationType hides the row
		// even for motorbike orders.
		if (ApplicationType2==null||ApplicationType2==""){
			layout_text_motor_type.setVisibility(View.GONE);
		}
		
		

		// Template 0 shows only the admission department row. Templates 1, 3 and 4 also show the
		// photo block. Any other value leaves both hidden.
		if(enrollmentTemplate == 0){
			layout_zhao.setVisibility(View.VISIBLE);
		}else if(enrollmentTemplate == 1 || enrollmentTemplate == 3 || enrollmentTemplate == 4){
			layout_zhao.setVisibility(View.VISIBLE);
			layout_photo.setVisibility(View.VISIBLE);
			// Images are requested first and hidden afterwards if their URL is empty. An empty URL
			// shows the options' placeholder until the view is hidden.
			ImageLoaderUtil.display(this, idFrontImg, iv_id_rontimg, photoOptions);
			ImageLoaderUtil.display(this, idBackImg, iv_id_backimg, photoOptions);
			ImageLoaderUtil.display(this, avatarImg, iv_avatar, avaPhotoOptions);
			ImageLoaderUtil.display(this, residencePermitFrontImg, iv_residence_rontimg, avaPhotoOptions);
			ImageLoaderUtil.display(this, residencePermitBackImg, iv_residence_backimg, avaPhotoOptions);
			ImageLoaderUtil.display(this, motorbikeLicenseImg, iv_motorbikeLicenseImg, avaPhotoOptions);
			ImageLoaderUtil.display(this, motorbikeViceLicenseImg, iv_motorbikeViceLicenseImg, avaPhotoOptions);
			// Each optional image view is shown only when its URL is non-empty. The ID front and
			// back views are not toggled and stay visible.
			if (!TextUtils.isEmpty(residencePermitFrontImg)){
				iv_residence_rontimg.setVisibility(View.VISIBLE);
			}else {
				iv_residence_rontimg.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(residencePermitBackImg)){
				iv_residence_backimg.setVisibility(View.VISIBLE);
			}else {
				iv_residence_backimg.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(motorbikeLicenseImg)){
				iv_motorbikeLicenseImg.setVisibility(View.VISIBLE);
			}else {
				iv_motorbikeLicenseImg.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(motorbikeViceLicenseImg)){
				iv_motorbikeViceLicenseImg.setVisibility(View.VISIBLE);
			}else {
				iv_motorbikeViceLicenseImg.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(avatarImg)){
				iv_avatar.setVisibility(View.VISIBLE);
			}else {
				iv_avatar.setVisibility(View.GONE);
			}
			// The whole photo block is hidden only when both motorbike images, both ID images and
			// the avatar are all empty. The residence permit images are not part of this check.
			if (TextUtils.isEmpty(motorbikeLicenseImg)&&TextUtils.isEmpty(motorbikeViceLicenseImg)){
				if (TextUtils.isEmpty(idFrontImg)&&TextUtils.isEmpty(idBackImg)&&TextUtils.isEmpty(avatarImg)){
					layout_photo.setVisibility(View.GONE);
				}
			}
		}



		// A non-empty source shows the source block. The label next to the info text is chosen by
		// exact match on the source string, and any unmatched value gets the generic label. For
		// example, "学员介绍" gives "介绍人手机号：".
		if (!TextUtils.isEmpty(comeFromStr)){
			tv_from_str.setText(comeFromStr);
			// The info row joins comeFromInfo and employeeName with spaces, but it is shown only
			// when comeFromInfo is non-empty.
			tv_from_info.setText(comeFromInfo+"        "+employeeName);
			if (!TextUtils.isEmpty(comeFromInfo)){
				layout_from_info.setVisibility(View.VISIBLE);
			}else {
				layout_from_info.setVisibility(View.GONE);
			}
			layout_from.setVisibility(View.VISIBLE);
			if (comeFromStr.equals("员工介绍")){
				tv_from.setText("员工编号：");

			}else if (comeFromStr.equals("学员介绍")){
				tv_from.setText("介绍人手机号：");

			}else if (comeFromStr.equals("媒体了解")){
				tv_from.setText("媒体名称：");

			}else if (comeFromStr.equals("就近报名")){
				tv_from.setText("就近报名点：");

			}else if (comeFromStr.equals("其他")){
				tv_from.setText("来源备注：");

			}else {
				tv_from.setText("备注：");
			}

		}else {
			layout_from.setVisibility(View.GONE);
		}

		//使用扣分的情况
		if (usePoint==true){
			// When points are used the passed description is shown, otherwise the fixed text "否".
			tv_use_point.setText(usePointStr);
		}else {
			tv_use_point.setText("否");
		}

		// Only template 4 reveals the bus line row. initView does not hide it, so for other
		// templates it keeps the visibility set in the layout file.
		if(enrollmentTemplate == 4){
			layout_busLine.setVisibility(View.VISIBLE);
		}

		// The signature row appears only when a signature URL was passed, and the image is
		// requested only in that case.
		if (TextUtils.isEmpty(signatureImg)){
			layout_sign_name.setVisibility(View.GONE);
		}else {
			ImageLoaderUtil.display(this, signatureImg, iv_sign_name, photoOptions);
			layout_sign_name.setVisibility(View.VISIBLE);
		}



	}

	/**
	 * Both button ids must exist in activity_confirm_signup, because findViewById's result is used
	 * directly.
	 */
	private void setListener() {
		int[] idRes = new int[] { R.id.btn_back, R.id.btn_next };
		for (int id : idRes) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Looks up every view and hides the optional sections, so loadExtraData only ever has to
	 * reveal them. Must run before loadExtraData.
	 */
	private void initView() {
		layout_sign_name=(LinearLayout)findViewById(R.id.layout_sign_name);
		iv_sign_name=(ImageView)findViewById(R.id.iv_sign_name);

		text_train_time=(TextView) findViewById(R.id.text_train_time);
		text_finish_time=(TextView) findViewById(R.id.text_finish_time);
		text_zhao_areas=(TextView) findViewById(R.id.text_zhao_areas);
		tv_use_point=(TextView) findViewById(R.id.tv_use_point);
		text_zhao=(TextView) findViewById(R.id.text_zhao);
		text_name = (TextView) findViewById(R.id.text_name);
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_idtype = (TextView) findViewById(R.id.text_idtype);
		text_card = (TextView) findViewById(R.id.text_card);
		text_address = (TextView) findViewById(R.id.text_address);
		text_busLinename = (TextView) findViewById(R.id.text_busLinename);
		text_price = (TextView) findViewById(R.id.text_price);
		text_carTypeChoose = (TextView) findViewById(R.id.text_carTypeChoose);
		text_realprice = (TextView) findViewById(R.id.text_realprice);
		text_motor_Type = (TextView) findViewById(R.id.text_motor_Type);
		hukou= (TextView) findViewById(R.id.text_hukou);
		text_order_expiration_time = (TextView) findViewById(R.id.order_expiration_time);
		text_orderId = (TextView) findViewById(R.id.text_orderId);
		text_effectiveHour = (TextView) findViewById(R.id.text_effectiveHour);
		show_phone=(LinearLayout) findViewById(R.id.show_phone);
		layout_zhao=(LinearLayout) findViewById(R.id.layout_zhao);
		layout_zhao.setVisibility(View.GONE);
		layout_zhao_areas=(LinearLayout) findViewById(R.id.layout_zhao_areas);
		layout_zhao_areas.setVisibility(View.GONE);
		phoneNum=(TextView) findViewById(R.id.text_phone_num);

		layout_busLine = (LinearLayout) findViewById(R.id.layout_busLine);
		layout_photo = (LinearLayout) findViewById(R.id.layout_photo);

		layout_from = (LinearLayout) findViewById(R.id.layout_from);
		layout_from_info = (LinearLayout) findViewById(R.id.layout_from_info);
		layout_residence=(LinearLayout) findViewById(R.id.layout_residence);
		layout_text_motor_type=(LinearLayout) findViewById(R.id.layout_text_motor_type);

		layout_train_time = (LinearLayout) findViewById(R.id.layout_train_time);
		layout_finish_time = (LinearLayout) findViewById(R.id.layout_finish_time);
		layout_train_time.setVisibility(View.GONE);
		layout_finish_time.setVisibility(View.GONE);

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
		iv_motorbikeLicenseImg = (ImageView) findViewById(R.id.iv_motorbikeLicenseImg);
		iv_motorbikeViceLicenseImg = (ImageView) findViewById(R.id.iv_motorbikeViceLicenseImg);
		// Both option sets cache in memory and on disk and decode as RGB_565, which uses two bytes
		// per pixel instead of ARGB_8888's four.
		avaPhotoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.bg_default_image)
				.showImageForEmptyUri(R.mipmap.bg_default_image)
				.showImageOnFail(R.mipmap.bg_default_image)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		photoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.car_banner_default)
				.showImageForEmptyUri(R.mipmap.car_banner_default)
				.showImageOnFail(R.mipmap.car_banner_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();




	}

	/**
	 * Back leaves the screen. Next forwards only the order, price and school values that the
	 * payment screen reads, not the applicant details.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
	
		case R.id.btn_back:
			onBackPressed();
			break;
			
		case R.id.btn_next:

			Bundle bundle = new Bundle();
			bundle.putString("bdPromotion", bdPromotion);
			bundle.putString("orderInfo", orderInfo);
			bundle.putString("orderId", orderId);
			bundle.putString("expireTime", expireTime);
			bundle.putString("realprice", realprice);
			bundle.putString("jdBaiTiaoRealPrice", jdBaiTiaoRealPrice);
			// The listed price is sent under the key "originalPrice", while realprice keeps its
			// own key.
			bundle.putString("originalPrice", price);
			bundle.putInt("drivingSchoolId",drivingSchoolId);
			bundle.putInt("isMotorbike",isMotorbike);
			switchActivity(ConfirmPaymentActivity.class, bundle);
			break;
		}
	}

	/**
	 * Layout whose views initView and setListener look up.
	 */
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_confirm_signup;
	}
}
