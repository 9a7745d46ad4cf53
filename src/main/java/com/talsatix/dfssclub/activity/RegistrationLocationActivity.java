/*
 * Shows one registration point's name, address, hours and phone from the intent extras, and marks
 * its coordinates on a Baidu map at zoom 18. Tapping the navigation area opens an action sheet.
 * Its first item starts driving directions in the Baidu Map app; its second converts the Baidu
 * coordinates and starts navigation in the Gaode app. If the chosen app is not installed, a toast
 * appears and that app's web page opens in the browser instead. The MapView follows the activity
 * lifecycle through onResume, onPause and onDestroy.
 */
package com.talsatix.dfssclub.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.talsatix.dfssclub.util.CoodinateCovertor;
import com.talsatix.dfssclub.util.LngLat;
import com.neusmart.common.view.alertview.AlertView;
import com.neusmart.common.view.alertview.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class RegistrationLocationActivity extends DataLoadActivity implements View.OnClickListener {

    MapView mMapView;
    BaiduMap mBaiduMap;

    private TextView text_title;

    private TextView text_point_name;
    private TextView text_geographical_location;
    private TextView text_business_hours;
    private TextView text_contactphone;

    private AlertView mMapOptionView;
    Bitmap bitmap;

    /**
     * Boxed coordinates of the point in Baidu's coordinate system, set from the extras. They stay
     * null if no extras arrive.
     */
    private Double latitude;
    private Double longitude;

    @Override
    protected void init() {
        initView();
        // Must come after initView, because loadExtraData writes into the text views and drawPoint
        // draws on mBaiduMap.
        loadExtraData();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        String pointName = bundle.getString("point_name");
        String geographicalLocation = bundle.getString("geographical_location");
        String businessHours = bundle.getString("business_hours");
        String contactPhone = bundle.getString("contactphone");

        // getDouble yields 0.0 for a missing key, so a point without coordinates is drawn at 0,0.
        latitude = bundle.getDouble("latitude");
        longitude = bundle.getDouble("longitude");

        text_title.setText(pointName);
        text_point_name.setText(pointName);
        text_geographical_location.setText(geographicalLocation);
        text_business_hours.setText(businessHours);
        // The phone number gets a fixed 电话： prefix, while the title and the name row show the same
        // point name.
        text_contactphone.setText("电话：" + contactPhone);

        drawPoint();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        text_point_name = (TextView) findViewById(R.id.text_point_name);
        text_geographical_location = (TextView) findViewById(R.id.text_geographical_location);
        text_business_hours = (TextView) findViewById(R.id.text_business_hours);
        text_contactphone = (TextView) findViewById(R.id.text_contactphone);

        // The action sheet is built once and reused on each navigation tap. Its item order defines
        // positions 0 and 1, which are handled below.
        mMapOptionView = new AlertView(null, null, "取消", null,
                new String[]{"使用百度地图导航","使用高德地图导航"}, this, AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // -1 表示点击了取消
                        if (position == -1) {
                            return;
                        } else if (o == mMapOptionView) {
                            switch (position) {
                                case 0:
                                    launchBaiduMap();
                                    break;
                                case 1:
                                    launchGaoDeMap();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ground_overlay);
        mBaiduMap = mMapView.getMap();
    }

    /**
     * 描点
     *
     */
    private void drawPoint() {
        LatLng latLng;
        BitmapDescriptor markerIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        // Unboxes latitude and longitude, so this must only run from loadExtraData after both are
        // set.
        latLng = new LatLng(latitude, longitude);

        MarkerOptions options = new MarkerOptions().position(latLng).icon(markerIcon);

        mBaiduMap.addOverlay(options);
        // Centers on the marker and animates to zoom 18 instead of jumping there.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLng, 18f);
        mBaiduMap.animateMapStatus(u);
    }

    private void setListener() {
        int clickIds[] = new int[] {
                R.id.setting_btn_back,
                R.id.layout_navigation
        };

        for (int i = 0; i < clickIds.length; i++) {
            findViewById(clickIds[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
            case R.id.layout_navigation:
                mMapOptionView.show();
                break;
        }
    }

    private void launchBaiduMap() {
        // If the Baidu Map package is installed, a bdapp intent is built; otherwise the user is
        // sent to a web page.
        if (isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
            try {
                // The origin is F.latitude and F.longitude and the destination is this point, both
                // written as "lat,lng"; for example, latitude 31.2 and longitude 121.5 give
                // destination "31.2,121.5". The region is fixed to 上海 and the mode to driving.
                String origin = F.latitude + "," + F.longitude;
                String destination = latitude + "," + longitude;
                // parseUri with flags 0 reads the #Intent;...;end form, which supplies the bdapp
                // scheme and the target package.
                Intent intent = Intent
                        .parseUri(
                                "intent://map/direction?origin=latlng:"
                                        + origin
                                        + "|name:我的位置&destination=latlng:"
                                        + destination
                                        + "|name:终点&mode=driving&region="
                                        + "上海"
                                        + "&src=com.talsatix.dfssclub#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                                0);//启动调用
                startActivity(intent);
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, and the tap then does nothing.
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            showToast("请安装百度地图后查看！");
            Uri uri = Uri
                    .parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    // 跳转至高德地图
    private void launchGaoDeMap() {
        // 目前设置的定位都是BD的，这里需要转换为高德的，从而执行事件

        LngLat mapLocation = new LngLat(longitude, latitude);
        mapLocation = CoodinateCovertor.bd_decrypt(mapLocation);

        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                // Gaode gets the converted coordinates in lat and lon, read through getLantitude
                // and getLongitude.
                String uri = "androidamap://navi?sourceApplication=示例驾校"
                        + "&poiname=" + "我的目的地" + "&lat=" + mapLocation.getLantitude()
                        + "&lon=" + mapLocation.getLongitude() +"&dev=0";
                // Intent.getIntent parses the androidamap URI into an intent; a parse failure is
                // only printed.
                Intent intent = Intent.getIntent(uri);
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

    private boolean isAvilible(Context context, String packageName) {
        // Decides by collecting every package name from getInstalledPackages(0), so the result is
        // true only for an exact package-name match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfos = packageManager
                .getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<>();

        // A null list counts as nothing installed, which gives false.
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_registration_location;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is resumed, paused and destroyed together with the activity, so the map view
        // follows the screen's lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
