/*
 * Requests location permissions, runs the Baidu location client for one fix with an address, and
 * shows its latitude, longitude and address on screen. When permission is granted, initLocation
 * builds and starts the client with a 5000 ms scan span. onReceiveLocation stops the client after
 * the first non-null result and passes it to onReceiveLoc. That method either stores the values in
 * the static fields of F and fills the text views, or offers the system location settings when no
 * address came back. GPS_Presenter callbacks can restart location through gpsSwitchState, and
 * onDestroy releases both the presenter and the client.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.util.GPS_Presenter;
import com.neusmart.common.util.L;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class MyGPSActivity extends DataLoadActivity implements View.OnClickListener
        , BDLocationListener, GPS_Presenter.GPS_Interface {
    private LinearLayout layLatitude, layLongitude;
    private TextView tvLatitude, tvLongitude, tv_address;
    private LocationClient mLocClient;
    private Double mLatitude, mLongitude;
    private GPS_Presenter gps_presenter;

    @Override
    protected void init() {
        // initView and setListener run right after the request is issued. A grant starts location;
        // a denial only shows a toast and leaves mLocClient null.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        //启动定位
                        initLocation();
                    } else {
                        showToast("定位权限授权失败，请到设置里开启权限");
                    }
                });
        initView();
        setListener();
    }

    private void initView() {
        gps_presenter = new GPS_Presenter(this, this);
        tvLatitude = findViewById(R.id.tvLatitude);
        tvLongitude = findViewById(R.id.tvLongitude);
        tv_address = findViewById(R.id.tv_address);
    }

    /**
     * 初始化定位参数
     */
    protected void initLocation() {
        LocationClient.setAgreePrivacy(true);
        try {
            //定位初始化
            if (mLocClient != null) {
                // Any earlier client is unregistered and stopped before it is replaced. Otherwise
                // repeated calls, such as a grant followed by gpsSwitchState(true), would leave
                // two clients delivering results to this activity.
                mLocClient.unRegisterLocationListener(this);
                mLocClient.stop();
            }
            mLocClient = new LocationClient(this);
            //设置定位回调监听
            mLocClient.registerLocationListener(this);
            LocationClientOption mLocationOption = new LocationClientOption();
            //开启gps
            mLocationOption.setOpenGps(true);
            //设置定位模式
            mLocationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            // bd09ll is Baidu's latitude/longitude system, so the values later stored in F are in
            // that system.
            mLocationOption.setCoorType("bd09ll");
            //设置发起定位请求的间隔，int类型，单位ms
            mLocationOption.setScanSpan(5000);

            //设置定位结果包含地址信息
            mLocationOption.setIsNeedAddress(true);
            //设置定位参数
            mLocClient.setLocOption(mLocationOption);
            //启动定位
            mLocClient.start();
        } catch (Exception e) {
            // Any exception during setup is handled as location being off, and the settings dialog
            // is shown.
            openGPS();
            e.printStackTrace();
        }
    }

    /**
     * 打开GPS定位设置
     */
    private void openGPS() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("打开定位")
                .setMessage("没有开启定位")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //转到系统设置GPS
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // 887 is the request code for the location settings screen.
                        startActivityForResult(intent, 887);// 设置完成后返回到源程序
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void setListener() {
        // Only the back button gets this activity as its click listener.
        int[] array = {R.id.company_profile_back};
        for (int view : array) {
            findViewById(view).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_gps;
    }

    @Override
    public void gpsSwitchState(boolean checkonly) {
        if (checkonly) {
            //启动定位
            initLocation();
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is unregistered before it is stopped, so no callback reaches the destroyed
        // activity's views.
        if (gps_presenter != null) {
            gps_presenter.onDestroy();
        }
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        // This re-attaches the same listener to the back button on every callback, so repeating it
        // changes nothing.
        setListener();

        // A null result is ignored and the client keeps running, so the next scan, 5000 ms later,
        // gets another try.
        if (null == location) {
            return;
        }

        // 收到一次结果后停止定位
        if (mLocClient != null) {
            // Stopping here turns the periodic scan into a single fix. A result without an address
            // also stops the client, so a retry needs a new call to initLocation.
            mLocClient.stop();
        }
        /**定位返回的地址**/
        onReceiveLoc(location);

    }

    /**
     * 根据数据显示UI
     * 如果在子类需要重新该方法
     */
    protected void onReceiveLoc(BDLocation location) {
        // A null or empty address counts as location unavailable, and F keeps its previous values.
        if (location.getAddrStr() == null || location.getAddrStr().isEmpty()) {
            openGPS();
        } else {
            // The fix goes into F's static fields so other code can read it. Each double is shown
            // through string concatenation, for example 31.2 becomes "31.2".
            F.latitude = location.getLatitude();
            F.longitude = location.getLongitude();
            F.lbsProvince = location.getProvince();
            F.lbsCity = location.getCity();//百度返回的
            F.location = location.getAddrStr();
            tvLatitude.setText(F.latitude + "");
            tvLongitude.setText(F.longitude + "");
            tv_address.setText(location.getAddrStr());
        }
        // The log runs in both branches, including when the address is missing.
        L.d("Location", "" + "纬度：" + location.getLatitude() + "" + "\n" + "经度：" + location.getLongitude() + "" + "\n"
                + "省份：" + location.getProvince() + "\n" + "城市：" + location.getCity() + "\n"
                + "位置：" + location.getAddrStr());

    }


}
