/*
 * Group-purchase version of the car-choice screen. It reads a QR code type, school id and group
 * name from the launching intent, and requests train prices with isGroupon set to 1 for that
 * school rather than F.drivingSchoolId. The request flow matches the single-enrollment screen:
 * init fires the price and banner requests, initParams fills and sends them, and disposeResult
 * fills the list and banner. Both a picture tap without a video and a row tap open
 * GroupStudentInformationActivity, forwarding the chosen price and the three launch extras.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.BannerAdapter;
import com.talsatix.dfssclub.adapter.TrainPriceGroupeAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.EnrollmentTrainPrice;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.util.ActivityUtils;
import com.talsatix.dfssclub.util.Utils;
import com.talsatix.dfssclub.view.AutoFlowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购选择车型
 */
public class CarChooseGroupActivity extends DataLoadActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ListView listview_car_type;
	private RadioGroup rgTab;
	private LinearLayout layout_no_data;
	private TextView mDrivingSchoolName;
	/**
	 * The three launch extras stay null when the intent has no extras; they are forwarded
	 * unchanged to GroupStudentInformationActivity.
	 */
	private String qrCodeType;
	private String drivingSchoolId;
	private String grouponName;
	private AutoFlowView mAutoFlowView;
	private BannerAdapter bannerAdapter;
	private List<Banner> bannerList;
	/**
	 * Vehicle type code for price requests: 0 for the car tab, 1 for the motorcycle tab.
	 */
	private int vehicleType = 0;

	/**
	 * initView runs before the price request and before setListener, because the response handler
	 * and listener setup use the views it assigns.
	 */
	@Override
	protected void init() {
		ActivityUtils.getInstance().pushActivity(this);
		loadExtraData();
		initView();
		getTrainPrice();
		setListener();
		loadData(API.BANNER_LIST, false);
	}

	private void getTrainPrice() {
		loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
	}

	private void loadExtraData() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		qrCodeType = extras.getString("qr_code_type");
		drivingSchoolId = extras.getString("driving_school_id");
		grouponName = extras.getString("group_on_name");
	}

	/**
	 * Both requests use the school id from the intent. The price request also sends vehicleType
	 * and the fixed group-purchase flag 1; then the filled request is sent.
	 */
	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_ENROLLMENT_TRAINPRICE:
			param.addParam("drivingSchoolId", drivingSchoolId);
			param.addParam("vehicleType", vehicleType);
			param.addParam("isGroupon", 1);
			break;

		case BANNER_LIST: {
			param.addParam("drivingSchoolId", drivingSchoolId);
			param.addParam("displayPosition",
					BannerDisplayPosition.CAR_CHOOSE.getPosition());
			break;
		}

		default:
			break;
		}
		loadData(param);
	}

	@Override
	public void onResume() {
		super.onResume();
		mAutoFlowView.startAutoScroll();
	}

	@Override
	public void onStop() {
		super.onStop();
		mAutoFlowView.stopAutoScroll();
	}

	private void setListener() {
		int[] ids = { R.id.btn_back };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		rgTab.setOnCheckedChangeListener(this);
	}

	private void initView() {
		layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
		Utils.hideViewIfNeed(layout_no_data);
		listview_car_type = (ListView) findViewById(R.id.listview_car_type);
		mDrivingSchoolName = (TextView) findViewById(R.id.driving_school_name);
		mDrivingSchoolName.setText(F.drivingSchoolName);
		bannerList = new ArrayList<>();

		mAutoFlowView = (AutoFlowView) findViewById(R.id.prepare_exam_view_flow);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				F.mDisplayWidth * 25 / 72);
		mAutoFlowView.setLayoutParams(params);
		bannerAdapter = new BannerAdapter(this, bannerList);
		mAutoFlowView.setAdapter(bannerAdapter);
		rgTab = (RadioGroup) findViewById(R.id.car_choose_rg_tab);
	}

	/**
	 * Unlike the single-enrollment screen, back here always does a plain back, with no jump to
	 * MainActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first key-down of the back key and consumes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// Null responses are dropped; failure, missing data or an empty price list are handled as
		// on the single-enrollment screen.
		if (response == null) {
			return;
		}
		switch (api) {

		case GET_ENROLLMENT_TRAINPRICE:
			final EnrollmentTrainPrice enrollmentTrainPrice = fromJson(
					response, EnrollmentTrainPrice.class);
			if (!enrollmentTrainPrice.isSuccess()) {
				showToast(enrollmentTrainPrice.getFriendlyMessage());
				return;
			}
			if (enrollmentTrainPrice.getData() == null) {
				Utils.showViewIfNeed(layout_no_data);
				Utils.hideViewIfNeed(listview_car_type);
				return;
			}
			if (enrollmentTrainPrice.getData().getTrainPrices() == null) {
				Utils.showViewIfNeed(layout_no_data);
				Utils.hideViewIfNeed(listview_car_type);
				return;
			}
			if (enrollmentTrainPrice.getData().getTrainPrices().size() == 0) {
				Utils.showViewIfNeed(layout_no_data);
				Utils.hideViewIfNeed(listview_car_type);
				return;
			}
			Utils.showViewIfNeed(listview_car_type);
			Utils.hideViewIfNeed(layout_no_data);
			final int enrollmentTemplate = enrollmentTrainPrice.getData()
					.getEnrollmentTemplate();// 报名模板
			// 只支持模板 0 到 5
			if (enrollmentTemplate != 0 && enrollmentTemplate != 1
					&& enrollmentTemplate != 2 && enrollmentTemplate != 3
					&& enrollmentTemplate != 4 && enrollmentTemplate != 5) {
				showToast("您所处的校区暂未开通该服务或功能！");
				return;
			}
			TrainPriceGroupeAdapter adapter = new TrainPriceGroupeAdapter(this,
					enrollmentTrainPrice);
			listview_car_type.setAdapter(adapter);
			// This adapter's listener has two callbacks; both index the price list by position and
			// ignore the template value checked above.
			adapter.setMyClickLisener(new TrainPriceGroupeAdapter.MyClickLisener() {

				@Override
				public void imageClick(int position) {
					String vodVideoId = enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getVodVideoId();
					// A non-empty video id opens VideoDetailActivity; otherwise the picture tap
					// behaves like a row tap.
					if (vodVideoId != null && !vodVideoId.isEmpty()) {
						Bundle bundle = new Bundle();
						bundle.putString("vodVideoId", vodVideoId);
						switchActivity(VideoDetailActivity.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("contractTemplateUrl",
								enrollmentTrainPrice.getData().getTrainPrices()
										.get(position)
										.getContractTemplateUrl());
						bundle.putString("fchrTrainPriceID", enrollmentTrainPrice.getData()
										.getTrainPrices().get(position)
										.getFchrTrainPriceID());
						bundle.putString("FchrTrainPriceName", enrollmentTrainPrice.getData()
										.getTrainPrices().get(position)
										.getFchrTrainPriceName());// 培训价格名称
						bundle.putString("qr_code_type", qrCodeType);
						bundle.putString("driving_school_id", drivingSchoolId);
						bundle.putString("group_on_name", grouponName);
						switchActivity(GroupStudentInformationActivity.class,
								bundle);

					}
				}

				// Sends the contract URL, price id and price name of the chosen row along with the
				// launch extras, so the next screen can keep the group-purchase context.
				@Override
				public void itemClick(int position) {
					Bundle bundle = new Bundle();
					bundle.putString("contractTemplateUrl",
							enrollmentTrainPrice.getData().getTrainPrices()
									.get(position).getContractTemplateUrl());
					bundle.putString("fchrTrainPriceID", enrollmentTrainPrice
							.getData().getTrainPrices().get(position)
							.getFchrTrainPriceID());
					bundle.putString("FchrTrainPriceName", enrollmentTrainPrice
							.getData().getTrainPrices().get(position)
							.getFchrTrainPriceName());// 培训价格名称
					bundle.putString("qr_code_type", qrCodeType);
					bundle.putString("driving_school_id", drivingSchoolId);
					bundle.putString("group_on_name", grouponName);
					switchActivity(GroupStudentInformationActivity.class,
							bundle);
				}
			});
			break;
		case BANNER_LIST:
			ResultBannerList resultBannerList = fromJson(response,
					ResultBannerList.class);
			// On success the banner list is cleared and refilled in place, then the adapter is
			// told to redraw; a failed result leaves the old banners.
			if (!resultBannerList.isSuccess()) {
				return;
			}
			bannerList.clear();
			List<Banner> mBanners = resultBannerList.getData().getBanners();
			if (mBanners.size() > 0) {
				bannerList.addAll(mBanners);
			}
			bannerAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_car_group_choose;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the car and motorcycle tabs exist here; each sets vehicleType and sends the price
		// request again, which replaces the list adapter.
		switch (checkedId) {

		case R.id.car_choose_rb_car:
			vehicleType = 0;
			loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
			break;
		case R.id.car_choose_rb_motuo:
			vehicleType = 1;
			loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
			break;
		default:
			break;
		}
	}
}
