/*
 * Drives the home screen: a banner carousel, the user's avatar and a set of entry views. Banners
 * load on init and on every content refresh. The carousel scrolls on its own between onResume and
 * onStop, and the avatar image is reloaded on each resume. Most entries open an activity directly.
 * The enrollment and car-appointment entries first require login and then send a request, and
 * disposeResult reads that reply to choose which screen opens next.
 */
package com.talsatix.dfssclub.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CarChooseActivity;
import com.talsatix.dfssclub.activity.CompanyProfileActivity;
import com.talsatix.dfssclub.activity.EnrollmentOrdersActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.NearbyBusActivity;
import com.talsatix.dfssclub.activity.NewCenterActivity;
import com.talsatix.dfssclub.activity.PrepareExamFaguiActivity;
import com.talsatix.dfssclub.activity.RelatedIndustryActivity;
import com.talsatix.dfssclub.activity.SchoolLifeActivity;
import com.talsatix.dfssclub.activity.StudentPlanActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.adapter.BannerAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.EnrollmentOrders;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.result.ResultCarApptCheck;
import com.talsatix.dfssclub.view.AutoFlowView;
import com.talsatix.dfssclub.zxing.view.QRcordScanActivity;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class PrepareExamFragment extends DataLoadFragment implements View.OnClickListener {
	private AutoFlowView mAutoFlowView;
	private CustomShapeImageView imgAvatar;
	private BannerAdapter bannerAdapter;
	private int subjectId = 1;
	private List<Banner> bannerList;
	/**
	 * Set only when the hosting context is a MainActivity; an avatar tap calls toggle on it.
	 */
	private MainActivity mAct;
	private DisplayImageOptions options;
	
	@Override
	protected void init() {
		initView();
		setListener();
		loadData(API.BANNER_LIST, false);
	}

	private void initView() {
		// Loading, empty-URI and failure states all show the default avatar. RGB_565 uses 2 bytes
		// per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_avatar_default)		//设置图片下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.ic_avatar_default)	//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.ic_avatar_default)			//设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		if (mContext instanceof MainActivity) {
			mAct = (MainActivity) mContext;
		}
		imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);
		bannerList = new ArrayList<>();
		mAutoFlowView = (AutoFlowView) findViewById(R.id.prepare_exam_view_flow);
		// The banner height is 5/12 of the display width, so a 1080-pixel-wide screen gives 450
		// pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (F.mDisplayWidth * 5.0 / 12.0));
		mAutoFlowView.setLayoutParams(params);
		bannerAdapter = new BannerAdapter(mContext, bannerList);
		mAutoFlowView.setAdapter(bannerAdapter);
	}

	private void setListener() {
		imgAvatar.setOnClickListener(this);
		// The avatar and all nine entry views share the one onClick below.
		int[] views = new int[] { R.id.company_profile, R.id.campus_life, R.id.tv_scan_cord, R.id.apply_channel, R.id.price_channel,
				R.id.new_center, R.id.related_industry, R.id.online_about_car, R.id.shuttle_bus_route };
		for (int viewId : views) {
			findViewById(viewId).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prepare_exam_img_avatar:
			mAct.toggle();
			break;
		case R.id.apply_channel://在线报名
			// A user who is not logged in goes to the login screen; a logged-in user gets the
			// enrollment-orders request, whose reply picks the next screen.
			if(!F.isLogin()){
				switchActivity(LoginActivity.class,null);
			}else{
				loadData(API.GET_ENROLLMENTORDERS, true);
			}
			break;
		case R.id.campus_life:
			switchActivity(SchoolLifeActivity.class,null);
			break;
		case R.id.company_profile:
			switchActivity(CompanyProfileActivity.class, null);
			break;
		case R.id.new_center:
			switchActivity(NewCenterActivity.class, null);
			break;
			case R.id.related_industry:
			switchActivity(RelatedIndustryActivity.class, null);
			break;
		case R.id.online_about_car:
			// Same login gate as above; here the reply to the appointment check chooses between
			// the settle screen and the plan screen.
			if(!F.isLogin()){
				switchActivity(LoginActivity.class,null);
			}else {
				loadData(API.CAR_APPT_CHECK,true);
			}
			break;
			case R.id.shuttle_bus_route:
				switchActivity(NearbyBusActivity.class,null);
				break;
		case R.id.tv_scan_cord:
			switchActivity(QRcordScanActivity.class, null);
			break;
		case R.id.price_channel:
			switchActivity(PrepareExamFaguiActivity.class,null);
			break;
		default:
			break;
		}

	}

	@Override
	protected int getLayoutResID() {
		return R.layout.fragment_prepare_exam;
	}

	@Override
	protected void initParams(MParam param) {

		// Only the banner request gets an extra parameter, the index display position; other
		// requests are sent as built.
		switch (param.getApi()) {
		case BANNER_LIST:
			param.addParam("displayPosition", BannerDisplayPosition.INDEX.getPosition());
			break;
		default:
			break;
		}
		loadData(param);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll runs only while the fragment is between onResume and onStop.
		mAutoFlowView.startAutoScroll();
		// Reloaded on every resume so a changed avatar shows when the user returns to this screen.
		ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), imgAvatar, options);
	}

	@Override
	public void onStop() {
		super.onStop();
		mAutoFlowView.stopAutoScroll();
	}

	@Override
	protected void disposeResult(API api, String response) {
		if (response == null) {
			return;
		}
		Bundle bundle;
		switch (api) {
		case CAR_APPT_CHECK:
			ResultCarApptCheck resultSchool=fromJson(response, ResultCarApptCheck.class);
			// The not-posted-related-info case is checked before success and opens
			// StudentSettleActivity with bindScenario 1. On success the plan screen opens, and any
			// other failure opens nothing.
			if(resultSchool.isNotPostRelatedInfo()){
				bundle=new Bundle();
				bundle.putInt("bindScenario", 1);
				switchActivity(StudentSettleActivity.class, bundle);
			}else if(resultSchool.isSuccess()){
				resultSchool.getData();
				switchActivity(StudentPlanActivity.class, null);
			}
			break;
		case BANNER_LIST:
			ResultBannerList resultBannerList = fromJson(response, ResultBannerList.class);
			// On failure the banners already shown are kept.
			if (!resultBannerList.isSuccess()) {
				return;
			}
			// Clearing first makes each reply replace the banners instead of adding to them.
			bannerList.clear();
			List<Banner> list = resultBannerList.getData().getBanners();
			if (list.size() > 0) {
				bannerList.addAll(list);
			}
			bannerAdapter.notifyDataSetChanged();
			break;
			case GET_ENROLLMENTORDERS:
				EnrollmentOrders enrollmentOrders=fromJson(response, EnrollmentOrders.class);
				if (!enrollmentOrders.isSuccess()) {
					showToast(enrollmentOrders.getFriendlyMessage());
					return;
				}
				bundle=new Bundle();
				// With no enrollment history the user goes on to choose a car. Otherwise the whole
				// parsed result is passed, serialized, to the orders screen.
				if(enrollmentOrders.getData().getEnrollmentHistorys().size()==0){
					switchActivity(CarChooseActivity.class, null);
				}else{
					bundle.putSerializable("enrollmentOrders", enrollmentOrders);
					switchActivity(EnrollmentOrdersActivity.class, bundle);
				}
				break;
		}
	}

	@Override
	protected void onRefreshContent() {
		// A refresh while logged in also runs the car appointment check, which can open one of the
		// appointment screens.
		if (F.isLogin()) {
			loadData(API.CAR_APPT_CHECK,false);
		}
		// Banners reload on every refresh, whether or not the user is logged in.
		loadData(API.BANNER_LIST, false);
	}
}
