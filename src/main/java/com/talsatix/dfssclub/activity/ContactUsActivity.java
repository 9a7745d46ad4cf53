/*
 * Shows a driving school's contact details and location, and offers phone dialing and navigation
 * in an external map app. init builds the views and requests the school detail. disposeResult
 * fills the text views, stores the coordinates and phone number in fields, and, if location
 * permission is granted, marks and centres the map. The navigation action sheet and the phone
 * dialog read those same fields later, so they only have real data after a successful reply. The
 * lifecycle overrides pass resume, pause and destroy on to the embedded MapView.
 */
package com.talsatix.dfssclub.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetSchoolDetail;
import com.talsatix.dfssclub.util.CoodinateCovertor;
import com.talsatix.dfssclub.util.LngLat;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.view.alertview.AlertView;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来联系驾校
 */
public class ContactUsActivity extends DataLoadActivity implements View.OnClickListener{

	private LinearLayout layout_phone;
	private TextView  tv_company_name,tv_post_code,tv_address,tv_fax,text_phone;
	private String phone;
	/**
	 * Destination coordinates copied from the server reply; they stay 0.0 until a successful reply
	 * arrives, and showOverlay, lockView and both map launchers read them.
	 */
	private double longitude, latitude;
	/**
	 * Action sheet offering the two navigation apps, built once in initView and shown from the
	 * navigation row's click.
	 */
	private AlertView mMapOptionView;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_contact_us;
	}

	@Override
	protected void init() {
		// initView must run before loadData, because disposeResult writes into the views it looks
		// up; setListener runs last, so the click targets exist by then.
		initView();
		loadData(API.GET_DRIVING_SCHOOL_DETAIL, true);
		setListener();
	}

	MapView mMapView;
	BaiduMap mBaiduMap;

	private void initView(){
		mMapView = findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		text_phone = (TextView)findViewById(R.id.text_phone);

		tv_company_name = (TextView)findViewById(R.id.tv_company_name);
		tv_post_code = (TextView)findViewById(R.id.tv_post_code);
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_fax = (TextView) findViewById(R.id.tv_fax);

		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);

		// The option indexes follow this array: 0 is the Baidu entry and 1 is the Gaode entry,
		// matching the switch below.
		mMapOptionView = new AlertView(null, null, "取消", null, new String[]{"使用百度地图导航", "使用高德地图导航"},
				this, AlertView.Style.ActionSheet, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				// A position of -1 is not one of the two options, so nothing is launched for it.
				if (position == -1) {
					return;
				}
				if (o == mMapOptionView) {
					switch (position) {
						case 0:
							launchBaiduMap();
							break;
						case 1:
							launchGaoDeMap();
							break;
					}
				}
			}
		});
	}

	/**
	 * Adds a marker at the stored coordinates and then animates the camera there. It is called
	 * only from the permission callback in disposeResult, after latitude and longitude are set.
	 */
	private void showOverlay() {

		// 图标
		LatLng latLng = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
		mBaiduMap.addOverlay(option);
		lockView();
		// popupText is given a background and a text colour here but is not attached to the map in
		// this class.
		popupText =new TextView(ContactUsActivity.this);
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setTextColor(Color.BLACK);

	}

	private TextView popupText;

	/**
	 * Opens a driving route in the Baidu map app when its package is installed; otherwise shows a
	 * toast and opens a download page in the browser.
	 */
	private void launchBaiduMap() {
		if (isAvilible(ContactUsActivity.this, "com.baidu.BaiduMap")) {
			try {

				// The origin comes from F.latitude and F.longitude, and the destination comes from
				// this school's stored coordinates, both as "lat,lng" strings.
				String slatLng = F.latitude + "," + F.longitude;
				String dlatLng = String.valueOf(latitude) + "," + String.valueOf(longitude);
				Intent intent = Intent.parseUri("intent://map/direction?" +
						"origin=latlng:"+slatLng+"|name:我的位置" +
						"&destination=latlng:"+dlatLng+"|name:终点&mode=driving&region=上海" +
						"&src=com.talsatix.dfssclub#Intent;" +
						"scheme=bdapp;package=com.baidu.BaiduMap;end",
						0);

				startActivity(intent); //启动调用
			} catch (URISyntaxException e) {
				// A malformed URI is only logged, so the tap does nothing visible.
				Log.e("intent", e.getMessage());
			}

		} else {//未安装
			showToast("请安装百度地图后查看！");
			Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");//此为百度地图的下载地址
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			startActivity(intent);
		}
	}

	/**
	 * Same pattern as launchBaiduMap, for the package com.autonavi.minimap. The school's
	 * coordinates go through CoodinateCovertor.bd_decrypt first, whereas the Baidu intent uses
	 * them unchanged.
	 */
	private void launchGaoDeMap() {
		LngLat lngLat = new LngLat(longitude, latitude);
		LngLat newLngLat = CoodinateCovertor.bd_decrypt(lngLat);
		if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
			try {
				Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例驾校&poiname=我的目的地&lat="
						+ newLngLat.getLantitude() + "&lon=" + newLngLat.getLongitude() + "&dev=0");
				startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} else {
			showToast("请安装高德地图后查看！");
			Uri uri = Uri.parse("http://mobile.amap.com/");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * Gets the installed-package list, copies every package name into a list and checks it for
	 * packageName. A null package list leaves the name list empty, so the result is false.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
		//从pinfo中将包名字逐一取出，压入pName list中
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String packName = pinfo.get(i).packageName;
				pName.add(packName);
			}
		}
		return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * Centres the map on the school at zoom level 15 with an animation rather than an instant
	 * jump.
	 */
	private void lockView(){
		LatLng latLng = new LatLng(latitude,longitude);
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 15f);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
	}

	private void setListener(){
		findViewById(R.id.company_profile_back).setOnClickListener(this);
		findViewById(R.id.layout_navigation).setOnClickListener(this);
		findViewById(R.id.text_phone).setOnClickListener(this);
		findViewById(R.id.qr_code_summary).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The navigation row opens the map chooser, the back button closes the screen, the phone
		// number asks for confirmation before dialing, and the QR row opens QRCodeActivity.
		switch (view.getId()) {
			case R.id.layout_navigation: {
				if (mMapOptionView != null) {
					mMapOptionView.show();
				}
			}
				break;
			case R.id.company_profile_back:
				onBackPressed();
				break;
			case R.id.text_phone:
				showPhoneDialog();
				break;
			case R.id.qr_code_summary:
				switchActivity(QRCodeActivity.class,null);
				break;
		}
	}

	@Override
	protected void initParams(MParam params) {

		// Called back with the request parameters for an API. The school-detail request gets the
		// drivingSchoolId from F before the parameters go on to loadData(params).
		switch (params.getApi()){
			case GET_DRIVING_SCHOOL_DETAIL:
				params.addParam("drivingSchoolId", F.drivingSchoolId);
				break;
		}
		loadData(params);
	}

	@Override
	protected void disposeResult(API api, String result) {
		// A null result is ignored, so the screen keeps its empty layout.
		if (result == null) return;
		ResultGetSchoolDetail resultGetSchoolDetail;
		switch (api){
			case GET_DRIVING_SCHOOL_DETAIL:
				resultGetSchoolDetail = fromJson(result,ResultGetSchoolDetail.class);
				// On a failed reply the server's message is shown and no field or view is changed.
				if(!resultGetSchoolDetail.isSuccess()){
					showToast(resultGetSchoolDetail.getFriendlyMessage());
					return;
				}
				// The coordinates are stored before the permission request, because its callback
				// calls showOverlay, which reads them.
				latitude = resultGetSchoolDetail.getData().getLatitude();
				longitude = resultGetSchoolDetail.getData().getLongitude();
				tv_company_name.setText(resultGetSchoolDetail.getData().getCompanyName());
				tv_post_code.setText("邮编："+resultGetSchoolDetail.getData().getPostCode());
				tv_address.setText("地址："+resultGetSchoolDetail.getData().getAddress());
				tv_fax.setText("传真："+resultGetSchoolDetail.getData().getFax());
				phone = resultGetSchoolDetail.getData().getContactPhone();
				text_phone.setText(phone);
				// The marker and centring only happen once both location permissions are granted;
				// a refusal leaves the map without a marker and shows a toast.
				RxPermissions rxPermissions = new RxPermissions(this);
				rxPermissions.request(
						android.Manifest.permission.ACCESS_COARSE_LOCATION,
						android.Manifest.permission.ACCESS_FINE_LOCATION)
						.subscribe(granted -> {
							if(granted){
								showOverlay();
							}else{
								showToast("定位权限授权失败，请到设置里开启权限");
							}
						});
				// Each detail row is hidden when its value is null or empty. For example, a
				// postCode of "" sets tv_post_code to GONE even though "邮编：" was written into it
				// above.
				tv_post_code.setVisibility(resultGetSchoolDetail.getData().getPostCode() != null&&!"".equals(resultGetSchoolDetail.getData()
						.getPostCode()) ? View.VISIBLE:View.GONE);
				tv_address.setVisibility(resultGetSchoolDetail.getData().getAddress() != null&&!"".equals(resultGetSchoolDetail.getData()
						.getAddress()) ? View.VISIBLE:View.GONE);
				tv_fax.setVisibility(resultGetSchoolDetail.getData().getFax() != null&&!"".equals(resultGetSchoolDetail.getData().getFax())
						? View.VISIBLE:View.GONE);
				layout_phone.setVisibility(phone != null&&!"".equals(phone) ? View.VISIBLE:View.GONE);
				break;

		}
	}
	/**
	 * Asks for confirmation before dialing. The left button only closes the dialog, and the right
	 * button opens the dialer with the phone number taken from the last successful reply.
	 */
	private void showPhoneDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(ContactUsActivity.this);

		dialog.setLeftButton(R.string.cancel);
		dialog.setRightButton(R.string.ok);
		TextView contentView = new TextView(this);
		contentView.setGravity(Gravity.CENTER);
		contentView.setTextSize(16);
		contentView.setText("确认拨打电话？");
		contentView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		));
		dialog.addContentView(contentView);
		dialog.setOnNewClickListener(new OnNewClickListener() {
			@Override
			public void onLeftClick() {
			}

			@Override
			public void onRightClick() {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The MapView is destroyed before super.onDestroy, while the activity is still intact.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
