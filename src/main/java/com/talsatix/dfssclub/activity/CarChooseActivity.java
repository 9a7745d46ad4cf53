/*
 * Shows a driving school's enrollment train prices for one vehicle type under a scrolling banner,
 * and sends taps to a video screen or an introduction screen. init starts two requests through
 * DataLoadActivity. initParams fills each request from F.drivingSchoolId and the current
 * vehicleType, then sends it. disposeResult handles the text response for that API. A price
 * response installs a new list adapter and new tap handlers, a banner response refills bannerList,
 * and switching the radio tab changes vehicleType and sends the price request again.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.BannerAdapter;
import com.talsatix.dfssclub.adapter.TrainpriceAdapter;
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
 * 选择车型界面
 */
public class CarChooseActivity extends DataLoadActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ListView listview_car_type;
	private LinearLayout layout_no_data;
	private TextView mDrivingSchoolName;
	/**
	 * Value of the "from" extra, or null when the intent has no extras; back navigation uses it to
	 * choose between returning to MainActivity and a normal back.
	 */
	private String label;
	private AutoFlowView mAutoFlowView;
	private BannerAdapter bannerAdapter;
	/**
	 * Same list instance given to bannerAdapter in initView; banner responses refill it in place.
	 */
	private List<Banner> bannerList;
    private RadioGroup rgTab;
    /**
     * Vehicle type code sent with each train price request; starts at 0 and onCheckedChanged sets
     * 0, 1 or 2 depending on the tab.
     */
    private int vehicleType=0;

	/**
	 * Order matters: initView must assign the views before the price request is sent, because
	 * disposeResult and setListener use layout_no_data, listview_car_type and rgTab.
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

	/**
	 * Price request with true as the second argument; the banner request in init passes false.
	 */
	private void getTrainPrice() {
		loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
	}

	private void loadExtraData() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		label = extras.getString("from");
	}

	/**
	 * Called back with the request for one API: adds that API's parameters, then hands the request
	 * to loadData(MParam). Any other API is sent with no added parameters.
	 */
	@Override
	protected void initParams(MParam param) {
		switch (param.getApi()) {
		case GET_ENROLLMENT_TRAINPRICE:
			param.addParam("drivingSchoolId", F.drivingSchoolId);
			param.addParam("vehicleType", vehicleType);
			break;

		case BANNER_LIST: {
			param.addParam("drivingSchoolId", F.drivingSchoolId);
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
		// mAutoFlowView is assigned in initView, so scrolling only starts once the views exist;
		// onStop stops it again.
		mAutoFlowView.startAutoScroll();
	}

	@Override
	public void onStop() {
		super.onStop();
		mAutoFlowView.stopAutoScroll();
	}

	private void setListener() {
		// Only the back button is wired here; the radio group gets its own checked-change
		// listener.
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
		// Banner height is 25/72 of the display width, multiplied before the integer division; for
		// example a width of 1080 gives 1080 * 25 / 72 = 375.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				F.mDisplayWidth * 25 / 72);
		mAutoFlowView.setLayoutParams(params);
		bannerAdapter = new BannerAdapter(this, bannerList);
		mAutoFlowView.setAdapter(bannerAdapter);
		rgTab=(RadioGroup)findViewById(R.id.car_choose_rg_tab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// A non-empty label containing the enrollment text opens MainActivity and finishes
			// this screen; an empty label or any other label does a normal back.
			if(!TextUtils.isEmpty(label))
				if (label.contains("在线报名")) {
					switchActivity(MainActivity.class, null);
					finish();
				}else{
					onBackPressed();
				}
			else{
				onBackPressed();
			}
			break;

		default:
			break;
		}
	}

	
	
	/**
	 * Repeats the back-button routing for the hardware back key. A repeat count of 0 acts only on
	 * the first key-down of a held key, and returning true consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(!TextUtils.isEmpty(label)){
				if (label.contains("在线报名")) {
					switchActivity(MainActivity.class, null);
					finish();
				}else{
					onBackPressed();
				}
			}else{
			onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void disposeResult(API api, String response) {
		// A null response is ignored and the screen keeps what it shows.
		if (response == null) {
			return;
		}
		switch (api) {

		case GET_ENROLLMENT_TRAINPRICE:
			final EnrollmentTrainPrice enrollmentTrainPrice = fromJson(response,
					EnrollmentTrainPrice.class);
			// On a failed result, the server's friendly message is shown and the current list
			// stays as it is.
			if (!enrollmentTrainPrice.isSuccess()) {
				showToast(enrollmentTrainPrice.getFriendlyMessage());
				return;
			}
			// Missing data, a missing price list and an empty price list all show the no-data
			// layout and hide the list.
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
			// A non-empty price list brings the list back and hides the no-data layout before the
			// template is checked.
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
			// Each price response builds a new adapter from that response, so the rows match the
			// latest vehicleType request.
			TrainpriceAdapter adapter = new TrainpriceAdapter(this,
					enrollmentTrainPrice);
			listview_car_type.setAdapter(adapter);
			adapter.setMyClickLisener(new TrainpriceAdapter.MyClickLisener() {
				
				// The row's picture opens VideoDetailActivity with only the video id when
				// vodVideoId is non-empty. Otherwise it opens CarChooseIntroduceActivity with the
				// same details a row tap sends, plus the whole response and the position.
				@Override
				public void imageClick(int position) {
					String vodVideoId = enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getVodVideoId();
					if (vodVideoId != null && !vodVideoId.isEmpty()) {
						Bundle bundle = new Bundle();
						bundle.putString("vodVideoId", vodVideoId);
						switchActivity(VideoDetailActivity.class, bundle);
					
					
					
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("FchrCarTypePhotoPath",enrollmentTrainPrice.getData()
								.getTrainPrices().get(position).getFchrCarTypePhotoPath());// 车型图片路径
						bundle.putString("FchrCarTypeName",enrollmentTrainPrice.getData()
								.getTrainPrices().get(position).getFchrCarTypeName());// 车型名称
						bundle.putString("FchrTrainPriceName",enrollmentTrainPrice.getData()
								.getTrainPrices().get(position).getFchrTrainPriceName());// 培训价格名称
						bundle.putString("FchrPerDriveTypeName",enrollmentTrainPrice.getData()
								.getTrainPrices().get(position).getFchrPerDriveTypeName());// 报名类型名称
						// String concatenation turns the price into text for the bundle; a null
						// description likewise arrives as the text "null".
						bundle.putString("FlotPrice",enrollmentTrainPrice.getData()
								.getTrainPrices().get(position).getFlotPrice()
								+ "");// 价格
						bundle.putString("FchrDescription",enrollmentTrainPrice.getData()
								.getTrainPrices().get(position).getFchrDescription()
								+ "");// 描述
						bundle.putString("FlotRealPrice",enrollmentTrainPrice.getData()
								.getTrainPrices().get(position)
								.getFlotRealPrice()
								+ "");// 真实价格
						bundle.putSerializable("enrollmentTrainPrice",
								enrollmentTrainPrice);
						bundle.putInt("position", position);
						bundle.putInt("enrollmentTemplate", enrollmentTemplate);
						bundle.putString("contractTemplateUrl",enrollmentTrainPrice.getData()
								.getTrainPrices().get(position)
								.getContractTemplateUrl());

						switchActivity(CarChooseIntroduceActivity.class,
								bundle);
					}
				}
			});

			// Re-registers the row listener with this response, so taps index into the price list
			// just shown.
			itemClick(enrollmentTrainPrice);
			break;
		// A failed banner result leaves the current banners in place; a successful one replaces
		// them all, and an empty list clears the banner view.
		case BANNER_LIST:
			ResultBannerList resultBannerList = fromJson(response,
					ResultBannerList.class);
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

	/**
	 * 列表条目点击事件
	 * 
	 * @param enrollmentTrainPrice
	 */
	private void itemClick(final EnrollmentTrainPrice enrollmentTrainPrice) {
		// position is used directly as the index into the response's price list. Each bundle
		// carries the price fields as strings, the whole response, the template and the position.
		listview_car_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					final int enrollmentTemplate = enrollmentTrainPrice
							.getData().getEnrollmentTemplate();// 报名模板
					Bundle bundle = new Bundle();
					bundle.putString("FchrCarTypePhotoPath",enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getFchrCarTypePhotoPath());// 车型图片路径
					bundle.putString("FchrCarTypeName",enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getFchrCarTypeName());// 车型名称
					bundle.putString("FchrTrainPriceName",enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getFchrTrainPriceName());// 培训价格名称
					bundle.putString("FchrPerDriveTypeName",enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getFchrPerDriveTypeName());// 报名类型名称
					bundle.putString("FlotPrice",enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getFlotPrice() + "");// 价格
					bundle.putString("FchrDescription",enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getFchrDescription() + "");// 描述
					bundle.putString("FlotRealPrice",enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getFlotRealPrice() + "");// 真实价格
					bundle.putSerializable("enrollmentTrainPrice",
							enrollmentTrainPrice);
					bundle.putInt("enrollmentTemplate", enrollmentTemplate);
					bundle.putString("contractTemplateUrl",enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getContractTemplateUrl());// 合同模版

					bundle.putInt("position", position);
					String vodVideoId = enrollmentTrainPrice.getData()
							.getTrainPrices().get(position).getVodVideoId();
					// Both branches open CarChooseIntroduceActivity with the same bundle, whether
					// or not the price has a video.
					if(vodVideoId != null && !vodVideoId.isEmpty()){
						switchActivity(CarChooseIntroduceActivity.class, bundle);
					}else{
					switchActivity(CarChooseIntroduceActivity.class, bundle);
					}
			}
		});
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_car_choose;
	}

	/**
	 * Each tab sets the vehicleType code that initParams then reads: car_choose_rb_car gives 0,
	 * car_choose_rb_key_car gives 2 and car_choose_rb_motuo gives 1. Any other id changes nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {

		case R.id.car_choose_rb_car:
			vehicleType=0;
			loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
			break;
		case R.id.car_choose_rb_key_car:
			vehicleType=2;
			loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
			break;
		case R.id.car_choose_rb_motuo:
			vehicleType=1;
			loadData(API.GET_ENROLLMENT_TRAINPRICE, true);
			break;
		default:
			break;
		}
	}
}
