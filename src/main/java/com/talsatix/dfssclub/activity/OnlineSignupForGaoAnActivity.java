/*
 * Android enrollment form screen that collects a new applicant's details and submits them as an
 * enrollment order. Setup reads the chosen course list and index from the intent extras, then
 * requests bus lines, option lists and admission departments from the server. Each request starts
 * with loadData(API), initParams fills that API's parameters and passes them on, and disposeResult
 * parses the reply for the same API. Picker dialogs and server defaults fill shared fields, which
 * checkBeforeGoNext validates and the create-order request sends. A successful order opens the
 * confirmation screen with the entered values.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ShortMsgCodeBehavior;
import com.talsatix.dfssclub.model.Admission;
import com.talsatix.dfssclub.model.CerType;
import com.talsatix.dfssclub.model.EnrollmentApplicationTypeOptions;
import com.talsatix.dfssclub.model.EnrollmentMiscOptions;
import com.talsatix.dfssclub.model.EnrollmentTrainPrice;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.NativeNamedt;
import com.talsatix.dfssclub.model.ResultCreateOrder;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.result.AdmissionResult;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.talsatix.dfssclub.view.ChoiceBoxView;

import java.util.ArrayList;

/**
 * <p>
 * <strong>新增报名</strong>
 * </p>
 */
public class OnlineSignupForGaoAnActivity extends DataLoadActivity implements View.OnClickListener {
	/**
	 * Share fields filled from a GET_ARTICLE reply and passed to the web view screen that it
	 * opens.
	 */
	private String shareTitle; // 新闻分享标题
	private String content; // 新闻分享内容
	private String coverImg; // 新闻分享图片
	private String link; // 分享网址
	private String titleImg;// 图片
	private String title;
	private int articleId;
	private int articleType;
	/**
	 * Set by the application-type picker and sent with the create-order request.
	 */
	private String ApplicationType;//申请业务类型
	private String ApplicationTypeId;//申请业务类型ID
	
	/**
	 * Enabled state and label are driven by TimeCount after a code request succeeds.
	 */
	private TextView btnGetCaptcha;
	private EditText edit_phone;
	private EditText edit_captcha;
	private EditText edit_name;
	private EditText edit_card;
	private TextView text_busLinename;
	private TextView text_idType;
	private TextView text_accountType;
	private ImageView image_checking;
	private ImageView image_not_checking;
	private ImageView image_tick_agree;
	private ImageView image_tick_disagree;
	private TextView text_preferential_amount;
	private TextView text_price;
	private TextView text_realprice;
	/**
	 * Form values are copied into these fields in checkBeforeGoNext, then reused for the
	 * create-order parameters and the confirmation bundle.
	 */
	private String name;
	private String phone;
	private int gender;
	private String cerTypeID;
	private String idType;
	private String card;
	private String accountType;
	private String nativeID;
	/**
	 * Built in extraDataShow as the price of the selected course with a currency sign in front.
	 */
	private String jdBaiTiaoRealPrice;
	private EditText edit_address;
	private String address;
	private String carTypeChoose;//课程类型名称
	private String trainPriceID;//课程类型ID
	private String admissionDepartmentId;
	private String admissionDepartmentName;
	private String referrerMobile;//推荐人手机号
	private EditText tv_phone;
	/**
	 * Mirrors which of the two check images is visible; submission is refused while it is false.
	 */
	private boolean boolCheck;
	/**
	 * Mirrors the agree/disagree tick images; submission is refused while it is false.
	 */
	private boolean boolReaded;
	/**
	 * Stays null until a misc-options reply parses with data; the three option pickers do nothing
	 * while it is null.
	 */
	private EnrollmentMiscOptions miscOptions;
	private EnrollmentApplicationTypeOptions lines;
	private CerType cerType;
	private String captcha;
	private ArrayAdapter<String> arr_adapterAccount;
	private ArrayList<String> data_listAccount;

	private Spinner spinner_Account;

	private ArrayAdapter<String> arr_adapterAccount1;
	private ArrayList<String> data_listAccount1;
	private ArrayList<String> data_listAccount1Id;

	private Spinner spinner_Account1;

	private ArrayAdapter<String> arr_adapterPapers;
	private ArrayList<String> data_listPapers;
	private ArrayList<String> data_listPapersId;

	private Spinner spinner_papers;

	/**
	 * Parallel lists built in extraDataShow, so index i names the same course in both lists.
	 */
	private ArrayAdapter<String> arr_adapterAccount2;
	private ArrayList<String> data_listAccount2;
	private ArrayList<String> data_listAccount2Id;
	private EnrollmentTrainPrice enrollmentTrainPrice;
	private ChoiceBoxView ChoiceBoxActAccountType;
	private ChoiceBoxView ChoiceBoxActIdType;
	private ChoiceBoxView ChoiceBoxActBusLinename;
	private ChoiceBoxView ChoiceDepartment;
	private String noBack;// 为 "true" 时返回到选车页面
	private EditText tv_referrer_name;
	private String referrerName;
	private String fchrIntroduce;//客户资料说明
	private NativeNamedt nativeNamedt;
	private ScrollView mRootScrollView;
	private ResultGetSchoolBusLines BusLines;
	/**
	 * Admission departments from the GET_ADMISSION reply; the department picker stays closed while
	 * this is null or empty.
	 */
	private ArrayList<Admission> items;
	private Admission admission;
	private TextView sendAdress;
	private TextView tel;
	private TextView zhaoSheng;
	private String addressee;
	private String phoneNum;
	private String postCode;
	private String jsAddress;
	private TextView edit_postal_code;
	/**
	 * Index into the course price list, taken from the "position" extra.
	 */
	private int mPosition;
	/**
	 * Overwritten from the extras whenever a bundle is present, and Bundle.getInt gives 0 when the
	 * key is missing, so the 2 holds only when there are no extras.
	 */
	private int enrollmentTemplate = 2;//报名模板
	@Override
	protected int getLayoutResID() {
		return R.layout.activity_online_signup_for_gaoan;
	}

	@Override
	protected void init() {
		// loadExtraData has to run before initView, because initView ends in extraDataShow, which
		// reads enrollmentTrainPrice and mPosition.
		ActivityUtils.getInstance().pushActivity(this);
		loadExtraData();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		setListener();
	}

	private void loadExtraData() {
		// Looked up before the extras check so the posted scroll runnable always has a view to act
		// on.
		mRootScrollView = (ScrollView) findViewById(R.id.scroll_view);
		Bundle b = getIntent().getExtras();
		if (b == null) {
			return;
		}
		enrollmentTemplate = b.getInt("enrollmentTemplate");
		enrollmentTrainPrice = (EnrollmentTrainPrice) b.getSerializable("enrollmentTrainPrice");
		mPosition = b.getInt("position");
		noBack = b.getString("noBack");
		if (noBack != null && noBack.equals("true")) {
			// Posting defers the scroll to a later pass of the main loop, after init has returned,
			// so the scroll view already holds its content when it jumps to the bottom.
			new Handler().post(new Runnable() {
				public void run() {
					mRootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	private void initView() {
		// The three option requests go out first, and the pickers built below only show data once
		// the replies have arrived.
		getApi();
		edit_phone = ((EditText) findViewById(R.id.edit_phone));
		image_tick_disagree = ((ImageView) findViewById(R.id.image_tick_disagree));
		image_tick_agree = ((ImageView) findViewById(R.id.image_tick_agree));
		image_not_checking = ((ImageView) findViewById(R.id.image_not_checking));
		image_checking = ((ImageView) findViewById(R.id.image_checking));
		btnGetCaptcha = (TextView) findViewById(R.id.verification_code);
		text_preferential_amount = (TextView) findViewById(R.id.text_preferential_amount);
		text_accountType = (TextView) findViewById(R.id.text_accountType);
		text_idType = (TextView) findViewById(R.id.text_idType);
		text_busLinename = (TextView) findViewById(R.id.text_busLinename);
		tv_phone = (EditText) findViewById(R.id.tv_phone);
		tv_referrer_name = (EditText) findViewById(R.id.tv_referrer_name);
		zhaoSheng = (TextView) findViewById(R.id.text_department);
		sendAdress = (TextView) findViewById(R.id.edit_address_ji);
		edit_postal_code = (TextView) findViewById(R.id.edit_postal_code);
		tel = (TextView) findViewById(R.id.edit_phoneNum);

		// Account-type picker: besides the shown name and ID, it stores the item's introduce text,
		// which the post-information click opens as a page URL.
		ChoiceBoxActAccountType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
			@Override
			public void onDrivingSchoolPick(Object school) {
				nativeNamedt = (NativeNamedt) school;
				text_accountType.setText(nativeNamedt.getFchrNativeName());
				accountType = nativeNamedt.getFchrNativeName();
				nativeID = nativeNamedt.getFintNativeID();
				fchrIntroduce= nativeNamedt.getFchrIntroduce();
			}
		});
		ChoiceBoxActIdType = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
			@Override
			public void onDrivingSchoolPick(Object school) {
				cerType = (CerType) school;
				text_idType.setText(cerType.getFchrCerTypeName());
				idType = cerType.getFchrCerTypeName();
				cerTypeID = cerType.getFchrCerTypeID();
			}
		});
		ChoiceBoxActBusLinename = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
			@Override
			public void onDrivingSchoolPick(Object school) {
				lines = (EnrollmentApplicationTypeOptions) school;
				text_busLinename.setText(lines.getApplicationType());
				ApplicationTypeId = lines.getApplicationTypeId();
				ApplicationType =  lines.getApplicationType();
			}
		});
		// The department picker fills the recipient, address, phone and postcode views, and
		// checkBeforeGoNext later reads these views back as the mailing details.
		ChoiceDepartment = new ChoiceBoxView(this, new ChoiceBoxView.OnDrivingSchoolPickListener() {
			@Override
			public void onDrivingSchoolPick(Object school) {
				admission = (Admission) school;
				postCode = admission.getPostCode();
				admissionDepartmentName = admission.getAdmissionDepartmentName();
				admissionDepartmentId = admission.getAdmissionDepartmentId();
                zhaoSheng.setText(admission.getAdmissionDepartmentName());
				sendAdress.setText(admission.getAddress());
                tel.setText(admission.getPhoneNum());
                edit_postal_code.setText(postCode);
			}
		});

		extraDataShow();
	}

	/**
	 * Copies every course name and ID into the parallel lists, then picks entry mPosition. For
	 * example, with three courses and mPosition 1, the second course's name, ID, discount and
	 * price are used. This requires the enrollmentTrainPrice extra, and mPosition must be below
	 * the list size or get throws.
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
             text_preferential_amount.setText("在线支付优惠￥" + enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getFchrPreferentialAmount());
        jdBaiTiaoRealPrice ="￥"+enrollmentTrainPrice.getData().getTrainPrices().get(mPosition).getJdBaiTiaoRealPrice();
	}

	private void setListener() {
		// Every clickable control on the screen goes to the single onClick below, which switches
		// on the view ID.
		int[] resIds = { R.id.image_tick_disagree, R.id.image_tick_agree, R.id.look_application_conditions,
				 R.id.image_checking, R.id.image_not_checking, R.id.registration_process,
				R.id.student_learnership, R.id.post_information, R.id.btn_next, R.id.login_btn_back,
				R.id.verification_code, R.id.text_accountType, R.id.text_idType, R.id.text_busLinename,
				R.id.text_department};
		for (int id : resIds) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Intent and bundle are created on each click but used only by the branches that open the
		// web view.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.login_btn_back:
			// When the screen was opened with noBack "true", back closes it and opens the
			// car-choice screen instead of going back normally.
			if (noBack != null && noBack.equals("true")) {
				finish();
				switchActivity(CarChooseActivity.class, null);
			} else {
				this.onBackPressed();
			}
			break;
		case R.id.text_department:
			// The department list opens only after a non-empty admission reply has arrived.
			if (items == null || items.size() == 0) {
				return;
			}
			ChoiceDepartment.setDrivingSchools(items);
			ChoiceDepartment.show();
			break;
		case R.id.text_accountType:
			// Each option picker checks that misc options loaded and that its own list is
			// non-empty before showing the list.
			if (miscOptions == null || miscOptions.getData().getNativeNamedts().size() == 0) {
				return;
			}
			ArrayList<NativeNamedt> typeaccount = miscOptions.getData().getNativeNamedts();
			ChoiceBoxActAccountType.setDrivingSchools(typeaccount);
			ChoiceBoxActAccountType.show();
			break;
		case R.id.text_idType:
			if (miscOptions == null || miscOptions.getData().getCerTypes().size() == 0) {
				return;
			}
			ArrayList<CerType> typeID = miscOptions.getData().getCerTypes();
			ChoiceBoxActIdType.setDrivingSchools(typeID);
			ChoiceBoxActIdType.show();
			break;
		case R.id.text_busLinename:
			if (miscOptions == null || miscOptions.getData().getEnrollmentApplicationTypeOptions().size() == 0) {
				return;
			}
			ArrayList<EnrollmentApplicationTypeOptions> typetime = miscOptions.getData()
					.getEnrollmentApplicationTypeOptions();
			ChoiceBoxActBusLinename.setDrivingSchools(typetime);
			ChoiceBoxActBusLinename.show();
			break;
		// The two check images stand in for one checkbox: a click swaps which one is visible and
		// sets boolCheck to match the one now shown.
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

		// The same swap for the agreement tick, setting boolReaded.
		case R.id.image_tick_disagree:
			image_tick_disagree.setVisibility(View.GONE);
			image_tick_agree.setVisibility(View.VISIBLE);
			boolReaded = true;
			break;
		case R.id.image_tick_agree:
			image_tick_agree.setVisibility(View.GONE);
			image_tick_disagree.setVisibility(View.VISIBLE);
			boolReaded = false;
			break;

		case R.id.look_application_conditions:
			// The article type is stored first because initParams reads it when building the
			// GET_ARTICLE request, and the reply then opens the article.
			articleType = 69;
			loadData(API.GET_ARTICLE,false);
			break;
		case R.id.post_information:
			b.putString("title", "寄送资料");
			// With no introduce URL from the chosen account type, the click does nothing.
			if (fchrIntroduce == null || fchrIntroduce.isEmpty()) {
				return;
			}
			b.putString("stepUrl", fchrIntroduce);
			intent.putExtras(b);
			intent.setClass(this, NeuWebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.registration_process:
			b.putString("title", "报名流程");
			b.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
			b.putInt("articleType", 12);
			// The school ID is cast to int for the bundle.
			b.putInt("drivingSchoolId", (int) F.drivingSchoolId);
			intent.putExtras(b);
			intent.setClass(this, NeuWebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.student_learnership:
			articleType = 68;
			loadData(API.GET_ARTICLE,false);
			break;
		case R.id.verification_code:
			checkBeforeGetCaptcha();
			break;
		case R.id.btn_next:
			checkBeforeGoNext();
		default:
			break;
		}
	}

	private void checkBeforeGoNext() {
		// Reads every input first, then checks them in a fixed order; the first failed check shows
		// its message and stops, so only one problem is reported per tap.
		edit_captcha = (EditText) findViewById(R.id.edit_captcha);
		edit_name = (EditText) findViewById(R.id.edit_name);
		phone = edit_phone.getText().toString();
		addressee = zhaoSheng.getText().toString();
		phoneNum = tel.getText().toString();
		jsAddress = sendAdress.getText().toString();
		edit_card = (EditText) findViewById(R.id.edit_card);
		edit_address = (EditText) findViewById(R.id.edit_address);
		referrerMobile = tv_phone.getText().toString();
		referrerName = tv_referrer_name.getText().toString();
		captcha = edit_captcha.getText().toString();
		name = edit_name.getText().toString();
		card = edit_card.getText().toString();
		address = edit_address.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		// Only the length is checked, so a 10-digit or 12-digit entry is rejected while any 11
		// characters pass.
		if (phone.length() != 11) {
			showToast("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(captcha)) {
			showToast("请输入确认手机号");
			return;
		}
		// The captcha field works here as a phone confirmation: its text must match the phone
		// exactly.
		if (!phone.equals(captcha)) {
			showToast("您两次输入的手机号不一致");
			return;
		}
		// Picker labels still holding the placeholder "请选择" mean nothing was picked. A
		// misc-options reply sets default account and ID types, so those two checks can pass
		// without opening the picker.
		if (text_accountType.getText().equals("请选择")) {
			showToast("请选择户口类型");
			return;
		}
		if (zhaoSheng.getText().equals("请选择")) {
			showToast("请选择收件人");
			return;
		}

		if (!boolCheck) {
			showToast("请查看寄送资料内容");
			return;
		}
		if (text_idType.getText().equals("请选择")) {
			showToast("请选择证件类型");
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
		if (text_busLinename.getText().equals("请选择")) {
			showToast("请选择申请业务类型");
			return;
		}

		if (!boolReaded) {
			showToast("请查看申请条件");
			return;
		}
		// Only reached when every check passes, so the create-order parameters read fields already
		// captured above.
		postApi();

	}

	private void postApi() {
		loadData(API.GET_ENROLLMENT_CREATEORDER, true);
	}

	private void getApi() {
		// Only the bus-line request passes true, while the other two pass false.
		loadData(API.GET_SCHOOL_BUS_LINES, true);
        loadData(API.GET_ENROLLMENT_MISCOPTIONS,false);
        loadData(API.GET_ADMISSION,false);
	}

	@Override
	protected void initParams(MParam param) {
		// Fills parameters for the request being built and then hands the filled param to
		// loadData(param).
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
			// Uses the phone that checkBeforeGetCaptcha just read from the field.
			param.addParam("phoneNum", phone);
			param.addParam("behavior", ShortMsgCodeBehavior.ONLINE_SIGN_UP.getValue());
			param.addParam("authpwd", F.authpwd);
			break;
		case GET_ARTICLE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("articleType", articleType);
			break;

		case GET_ENROLLMENT_CREATEORDER:
			// Every value comes from fields set by checkBeforeGoNext, the pickers, the
			// misc-options defaults or extraDataShow.
			param.addParam("name", name);
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("phoneNum", phone);
			param.addParam("nativeNamedt", accountType);
			param.addParam("nativeID", nativeID);
			param.addParam("cerTypeID", cerTypeID);
			param.addParam("cerTypeName", idType);
			param.addParam("cerNumber", card);
			param.addParam("cerAddress", address);
			param.addParam("ApplicationTypeId",ApplicationTypeId);
			param.addParam("ApplicationType",ApplicationType);
			param.addParam("trainPriceID", trainPriceID);
			param.addParam("trainPriceName", carTypeChoose);
			param.addParam("referrerMobile", referrerMobile);
			param.addParam("admissionDepartmentId", admissionDepartmentId);
			param.addParam("admissionDepartmentName", admissionDepartmentName);
			param.addParam("enrollmentTemplate",enrollmentTemplate);
			param.addParam("referrerName", referrerName);
			break;
		}

		loadData(param);
	}

	@Override
	protected void disposeResult(API api, String res) {
		// A null reply is dropped for every API.
		if (res == null) {
			return;
		}
		switch (api) {
		case GET_SCHOOL_BUS_LINES:
			BusLines = fromJson(res, ResultGetSchoolBusLines.class);
             break;
		case GET_ADMISSION:
			AdmissionResult admissionResult = fromJson(res, AdmissionResult.class);
			// On failure only the message is shown and any earlier department list is kept; on
			// success the list is replaced, even when it is empty.
			if (!admissionResult.isSuccess()) {
				showToast(admissionResult.getFriendlyMessage());
				return;
			}
			items = admissionResult.getData().getItems();
			if (items.size() == 0) {
				return;
			}
			break;
		case GET_ENROLLMENT_MISCOPTIONS:
			miscOptions = fromJson(res, EnrollmentMiscOptions.class);
			if (miscOptions == null || miscOptions.getData() == null) {
				// Reset to null so the pickers treat the options as not loaded when the reply has
				// no data.
				miscOptions = null;
				return;
			}
			 // Entry 0 of each list is read only when that list holds at least one entry.
			if (miscOptions.getData().getNativeNamedts().size() > 0) {
			 text_accountType.setText(miscOptions.getData().getNativeNamedts().get(0).getFchrNativeName());
			accountType = miscOptions.getData().getNativeNamedts().get(0).getFchrNativeName();
			nativeID = miscOptions.getData().getNativeNamedts().get(0).getFintNativeID();
			fchrIntroduce= miscOptions.getData().getNativeNamedts().get(0).getFchrIntroduce();
			}
			// The first ID type becomes the default in the same way as the account type above.
			if (miscOptions.getData().getCerTypes().size() > 0) {
			text_idType.setText(miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName());
			idType = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeName();
			cerTypeID = miscOptions.getData().getCerTypes().get(0).getFchrCerTypeID();
			}
	         break;
		case GET_SHORT_MSG_CODE:
			Result result = fromJson(res, Result.class);
			// The server message is shown whether or not the request succeeded, and the resend
			// countdown starts only on success.
			showToast(result.getFriendlyMessage());
			if (!result.isSuccess()) {
				return;
			}
			startCountDownForNextSend();
			break;
		case GET_ARTICLE:
			ResultArticle resultData = fromJson(res, ResultArticle.class);
			// A failure message is shown but handling continues, and it stops only when the reply
			// has no data.
			if (!resultData.isSuccess()) {
				showToast(resultData.getFriendlyMessage());
			}

			if (resultData.getData() == null) {
				showToast("暂无数据");
				return;
			}

			titleImg = resultData.getData().getTitleImg();
			title = resultData.getData().getTitle();

			shareTitle = resultData.getData().getSharedData().getTitle();
			content = resultData.getData().getSharedData().getContent();
			coverImg = resultData.getData().getSharedData().getCoverImg();
			link = resultData.getData().getSharedData().getLink();
			articleId = resultData.getData().getArticleId();
			// Opens the article in the web view with sharing hidden, passing along the share
			// fields read above.
			Intent intent = new Intent();
			intent.setClass(this, NeuWebViewActivity.class);
			Bundle b = new Bundle();
			b.putInt("articleId", articleId);
			b.putString("content", content);
			b.putString("title", title);
			b.putString("shareTitle", shareTitle);
			b.putString("linkUrl", link);
			b.putString("imgUrl", coverImg);
			b.putInt("articleType", articleType);
			b.putBoolean("not_show_share", true);
			b.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
			intent.putExtras(b);
			startActivity(intent);
			break;
		case GET_ENROLLMENT_CREATEORDER:
			ResultCreateOrder newOnline = fromJson(res, ResultCreateOrder.class);
			// Any status other than 0 is treated as failure, and its message is shown instead of
			// moving on.
			if (newOnline.getStatus() != 0) {
				showToast(newOnline.getFriendlyMessage());
				return;
			}

			switchNextActivity(newOnline);
			break;
		}

	}

	private void switchNextActivity(ResultCreateOrder newOnline) {

		// The confirmation screen gets the values captured at validation time, including the
		// mailing details read from the department views.
		Bundle b = new Bundle();
		b.putString("name", name);
		b.putString("phone", phone);
		b.putString("accountType", accountType);
		b.putString("addressee", addressee);
		b.putString("phoneNum",phoneNum);
		b.putString("jsAddress",jsAddress);
		b.putString("idType", idType);
		b.putString("card", card);
		b.putString("address", address);
		b.putString("referrerName",referrerName);
		b.putString("referrerMobile",referrerMobile);
		b.putString("carTypeChoose",carTypeChoose);
		b.putString("ApplicationType", ApplicationType);
		switchActivity(ConfirmSignupForGaoAnActivity.class, b);
	}

	/**
	 * 校验手机号后发送验证码
	 */
	private void checkBeforeGetCaptcha() {
		phone = edit_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号");
			return;
		}
		loadData(API.GET_SHORT_MSG_CODE, true);
	}

	/**
	 * Resend countdown for the code button. Each tick disables the button and shows the whole
	 * seconds left, and onFinish turns it back on.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			btnGetCaptcha.setEnabled(true);
			btnGetCaptcha.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnGetCaptcha.setEnabled(false);
			// Integer division truncates, so 59500 ms left shows as 59 seconds.
			String hint = (millisUntilFinished / 1000) + "秒";
			btnGetCaptcha.setText(hint + "后重试");
		}
	}

	protected void startCountDownForNextSend() {
		// Sixty seconds in one-second steps, so the label counts down from about 60 to 1 before
		// onFinish restores it. A new timer is created for each successful code request.
		TimeCount timer = new TimeCount(60 * 1000, 1 * 1000);// 构造CountDownTimer对象
		timer.start();// 开始计时
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same noBack rule as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			if (noBack != null && noBack.equals("true")) {
				finish();
				switchActivity(CarChooseActivity.class, null);
			} else {
				this.onBackPressed();
			}
			// Returns false after handling back itself. Any other key goes to the superclass.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
