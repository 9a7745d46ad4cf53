/*
 * Screen for school buses near the user, with two tabs: nearby stations and all bus lines. After
 * location permission is granted, a location client gets a fix. That fix is stored in the global
 * fields of F, the station fragment is told to refresh, and a RefreshLocation event is posted. The
 * bus QR button sends a TAKING_BUS_QRCODE request. initParams adds the parameters for each API,
 * and disposeResult opens BusQrCodeActivity with the returned code. GPS_Presenter reports changes
 * to the GPS switch through gpsSwitchState, which can restart location.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.NearbyBusLineAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.fragment.BusLineFragment;
import com.talsatix.dfssclub.fragment.NearByStationFragment;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshLocation;
import com.talsatix.dfssclub.model.ResultGetSchoolBusNearestLine;
import com.talsatix.dfssclub.result.ResultBusQrCode;
import com.talsatix.dfssclub.util.GPS_Presenter;
import com.neusmart.common.util.L;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NearbyBusActivity extends DataLoadActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, BDLocationListener, GPS_Presenter.GPS_Interface {
    private RadioGroup rgTab;
    private Fragment currentFragment;
    private NearByStationFragment nearByStationFragment;
    private BusLineFragment busLineFragment;
    private ListView listView;
    private TextView allBus;
    private LocationClient mLocClient;
    private GPS_Presenter gps_presenter;
    private NearbyBusLineAdapter nearbyBusLineAdapter;
    private ResultGetSchoolBusNearestLine nearestLine;
    private BusGuideActivity busGuideActivity;
    private List<ResultGetSchoolBusNearestLine.Data.Station> station;
    private String mStart1, mEnd1, mStart2, mEnd2, mStart3, mEnd3, mStart4, mEnd4;
    private String mIntroduction;
    private String mStationnName;
    private Double mLatitude, mLongitude;
    /**
     * Set from GPS_Presenter callbacks. While true, onReceiveLoc does not show the open-location
     * dialog when the address is empty.
     */
    private boolean gpsOpened = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.acrivity_nearby_bus;
    }

    @Override
    protected void init() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The request is asynchronous. Location starts only when both permissions are granted; if
        // they are refused, a toast points the user to settings.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                initLocation();
            } else {
                showToast("定位权限授权失败，请到设置里开启权限");
            }
        });
        // Runs right away, without waiting for the permission result, so the tabs and buttons work
        // even without location.
        initView();
        setListener();
    }


    private void initView() {
        gps_presenter = new GPS_Presenter(this, this);
        rgTab = (RadioGroup) findViewById(R.id.car_choose_rg_tab);
        nearByStationFragment = new NearByStationFragment();
        busLineFragment = new BusLineFragment();
        // Only the station fragment is added at start. busLineFragment is added the first time
        // switchContent selects it.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_real_time_station, nearByStationFragment).commit();
        currentFragment = nearByStationFragment;
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.company_profile_back,
                R.id.real_time,
                R.id.bus_qrcode
        };

        for (int i = 0; i < ids.length; i++) {

            findViewById(ids[i]).setOnClickListener(this);
        }
        rgTab.setOnCheckedChangeListener(this);
    }

    protected void initLocation() {
        // Gives privacy consent to the location SDK before the client is built below.
        LocationClient.setAgreePrivacy(true);
        try {
            // Removes any earlier client first, so a restart from gpsSwitchState does not leave
            // two clients both calling this listener.
            if (mLocClient != null) {
                mLocClient.unRegisterLocationListener(this);
                mLocClient.stop();
            }
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(this);
            // High-accuracy mode with GPS, bd09ll coordinates and a fix every 5000 ms. An address
            // is requested because onReceiveLoc only accepts a fix that has an address string.
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(5000);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } catch (Exception e) {
            openGPS();
            e.printStackTrace();
        }
    }

    private void openGPS() {
        new AlertDialog.Builder(this).setIcon(
                android.R.drawable.ic_dialog_info)
                .setTitle("打开定位")
                .setMessage("没有开启定位")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // 887 is the request code for the location settings screen.
                                startActivityForResult(intent, 887);
                                dialog.dismiss();

                            }
                        }).show();
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the request fields for each API, then loadData sends the filled param.
        switch (param.getApi()) {
            case TAKING_BUS_QRCODE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_SCHOOLBUS_NEARESTLINE:
                param.addParam("apiVersion", 2);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                // Coordinates come from the F fields written in onReceiveLoc, so they only reflect
                // this screen's fix after a location has arrived.
                param.addParam("lbsLongitude", F.longitude);
                param.addParam("lbsLatitude", F.latitude);
                break;
            default:
                break;

        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is ignored without any message.
        if (result == null) {
            return;
        }
        switch (api) {
            case TAKING_BUS_QRCODE:
                ResultBusQrCode resultQrCode = fromJson(result, ResultBusQrCode.class);
                if (resultQrCode.isSuccess()) {
                    // A successful response with an empty code does nothing, and no toast is
                    // shown. A non-empty code is passed under the bus_code and title keys.
                    if (!TextUtils.isEmpty(resultQrCode.getData().getQrCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("bus_code", resultQrCode.getData().getQrCode());
                        bundle.putString("title", "乘车二维码");
                        Intent intent = new Intent(this, BusQrCodeActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // On failure the server's friendly message is shown.
                    showToast(resultQrCode.getFriendlyMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.bus_qrcode:
                // Logged-out users go to the login screen instead of requesting a code.
                if (F.isLogin()) {
                    loadData(API.TAKING_BUS_QRCODE, true);
                } else {
                    switchActivity(LoginActivity.class, null);
                }
                break;
            case R.id.real_time:
                StatService.onEvent(this, "click_real_time", "实时位置", 1);
                switchActivity(RealTimeActivity.class, null);
                break;
            default:
                break;
        }

    }

    private void switchContent(Fragment id) {
        // Does nothing if either fragment is null or the target is already showing.
        if (currentFragment == null || id == null || currentFragment == id) return;
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // The target is hidden instead of removed, so each tab keeps its state. It is added on
        // first use and shown after that. commitAllowingStateLoss lets the switch go through even
        // after the activity state has been saved.
        if (!id.isAdded()) {
            ft.hide(currentFragment).add(R.id.frame_real_time_station, id).commitAllowingStateLoss();
        } else {
            ft.hide(currentFragment).show(id).commitAllowingStateLoss();
        }
        // Updated after the commit so the next switch hides the fragment that is now visible.
        currentFragment = id;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.all_bus:
                StatService.onEvent(this, "click_schoolbus_all", "全部班车", 1);
                switchContent(busLineFragment);
                break;
            case R.id.nearby_station:
                switchContent(nearByStationFragment);
                break;
        }

    }

    @Override
    public void gpsSwitchState(boolean gpsSwitchState) {
        // Turning GPS on rebuilds the location client through initLocation; turning it off only
        // clears the flag.
        if (gpsSwitchState) {
            gpsOpened = true;
            initLocation();
        } else {
            gpsOpened = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and stops the location client so no callbacks reach this
        // destroyed activity.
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
        // Attaches the same click and tab listeners again on each callback.
        setListener();
        if (null == location) {
            return;
        }
        // Stops the client at the first non-null fix, so the 5000 ms scan interval ends after one
        // delivered location.
        if (null != mLocClient) {
            mLocClient.stop();
        }
        onReceiveLoc(location);
    }

    protected void onReceiveLoc(BDLocation location) {
        // Only a fix with an address updates the globals, refreshes the station list and posts the
        // event. Other screens listening for RefreshLocation then read the new F values.
        if (!TextUtils.isEmpty(location.getAddrStr())) {
            F.latitude = location.getLatitude();
            F.longitude = location.getLongitude();
            F.lbsProvince = location.getProvince();
            F.lbsCity = location.getCity();
            F.location = location.getAddrStr();
            if (nearByStationFragment != null) {
                nearByStationFragment.refreshAddress();
            }
            EventBus.getDefault().post(new RefreshLocation());
        } else {
            // With no address and GPS not reported as on, the user is asked to enable location.
            if (!gpsOpened) {
                openGPS();
            }
        }
        // Logs latitude, longitude, province, city and address in every case, including fixes
        // without an address.
        L.d("Location", "纬度：" + location.getLatitude() + "\n" +
                "经度：" + location.getLongitude() + "\n" +
                "省份：" + location.getProvince() + "\n" +
                "城市：" + location.getCity() + "\n" +
                "位置：" + location.getAddrStr());
    }
}
