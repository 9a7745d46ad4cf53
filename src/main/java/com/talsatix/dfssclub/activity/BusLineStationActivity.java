/*
 * Shows one bus stop: its name, line ends and times arrive as string extras, and the stop is
 * marked on a Baidu map view at zoom 18. The latitude and longitude extras are kept as strings for
 * the navigation URI and as doubles for the marker and the coordinate conversion. The navigation
 * button opens an action sheet with two choices; each launches the matching map app if it is
 * installed, or otherwise opens that app's web page in a browser. The map view's lifecycle is
 * forwarded from onResume, onPause and onDestroy.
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

public class BusLineStationActivity extends DataLoadActivity implements View.OnClickListener  {
    private TextView text_station_name,text_time_start,text_time_end,text_busline_start,text_busline_end,text_title_name;
    MapView mMapView ;
    BaiduMap mBaiduMap;
    Bitmap bitmap;
    /**
     * The stop position as received, in string form; it goes into the first navigation URI
     * unchanged.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Parsed copies of the coordinates, used for the marker and for the conversion before the
     * second navigation choice.
     */
    private Double latitude;
    private Double longitude;
    private AlertView mMapOptionView;

    @Override
    protected void init() {
        initView();
        // initView must run first, because loadExtraData writes into the text views and the map
        // that initView looks up.
        loadExtraData();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras=getIntent().getExtras();
        // Without extras, the screen keeps its layout defaults and no marker is drawn.
        if(extras==null)return;
        String busline_start = extras.getString("busline_start");
        String busline_end = extras.getString("busline_end");
        String busline_starttime = extras.getString("busline_starttime");
        String busline_endtime = extras.getString("busline_endtime");
        String station_name = extras.getString("station_name");
         mLatitude = extras.getString("latitude");
         mLongitude = extras.getString("longitude");
        // Both coordinate extras must hold decimal numbers such as "31.2"; Double.valueOf throws
        // NumberFormatException for other text and NullPointerException when an extra is absent.
        latitude = Double.valueOf(mLatitude);
        longitude = Double.valueOf(mLongitude);
        text_station_name.setText(station_name);
        text_time_start.setText(busline_starttime);
        text_time_end.setText(busline_endtime);
        text_busline_start.setText(busline_start);
        text_busline_end.setText(busline_end);
        text_title_name.setText(station_name);
        // drawPoint reads the latitude and longitude fields, so it has to follow the parsing
        // above.
        drawPoint();

        // Action sheet with a cancel button and two entries; the listener gets the sheet itself
        // plus an index: -1 for cancel, 0 for launchBaiduMap and 1 for launchGaoDeMap.
        mMapOptionView = new AlertView(null, null, "取消", null, new String[]{
                "使用百度地图导航",
                "使用高德地图导航",
        },
                this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1)//取消
                    return;
                // Comparing o with mMapOptionView makes the listener act only on this sheet's
                // clicks.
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

    private void initView() {
        text_station_name = (TextView) findViewById(R.id.text_station_name);
        text_time_start = (TextView) findViewById(R.id.text_time_start);
        text_time_end = (TextView) findViewById(R.id.text_time_end);
        text_busline_start= (TextView) findViewById(R.id.text_busline_start);
        text_busline_end= (TextView) findViewById(R.id.text_busline_end);
        text_title_name= (TextView) findViewById(R.id.text_title_name);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ground_overlay);
    }

    /**
     * Adds one marker at the stop and animates the camera to it at zoom 18; the local
     * BitmapDescriptor shadows the bitmap field.
     */
    private void drawPoint() {
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        //构建MarkerOption，用于在地图上添加Marker
        LatLng point = new LatLng(latitude, longitude);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(point, 18.0f);
        mBaiduMap.animateMapStatus(msu);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_line_station;
    }

    @Override
    protected void onResume() {
        // The MapView needs the activity lifecycle forwarded to it; each override calls super
        // first and then the map view.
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
        super.onDestroy();
        mMapView.onDestroy();
    }

    private void setListener() {
        int[] ids = new int[] { R.id.station_back,R.id.layout_navigation};
        for (int i = 0; i < ids.length; i++) {
            this.findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.station_back:
                onBackPressed();
                break;
            case R.id.layout_navigation:
                mMapOptionView.show();
                break;
        }
    }
    /**
     * 首先判断 手机是否安装百度地图 如果安装了则开启导航 没有安装则开启网页
     */
    private void launchBaiduMap() {
        boolean baidu = isAvilible(this, "com.baidu.BaiduMap");
        if (baidu) {
            Intent intent = null;
            try {
                // Both points are "lat,lng" strings. For example, F.latitude 31.2 and F.longitude
                // 121.5 give origin latlng:31.2,121.5, and the destination uses the raw extras.
                String start = F.latitude + "," + F.longitude;//自己的位置点
                String end = mLatitude + "," + mLongitude;//要导航的位置点
                String url = "intent://map/direction?origin=latlng:" + start + "|name:我的位置&destination=latlng:" + end + "|name:终点&mode=driving&region=上海&src=com.talsatix.dfssclub#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                // parseUri reads the #Intent;...;end suffix, so the resulting intent carries the
                // bdapp scheme and is limited to the map package.
                intent = Intent.parseUri(url, 0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                // A malformed URI is only logged, and nothing is opened.
                Log.e("intent", e.getMessage());
            }
        } else {
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    /**
     * 首先判断 手机是否安装高德地图 如果安装了则开启导航 没有安装则开启网页
     */
    private void launchGaoDeMap() {
        // The coordinates go through CoodinateCovertor.bd_decrypt (longitude first, as LngLat
        // takes them), and only the converted values enter the URI, unlike the first choice, which
        // uses the raw strings.
        LngLat GDLanlon = CoodinateCovertor.bd_decrypt(new LngLat(longitude, latitude));
        boolean baidu = isAvilible(getApplicationContext(), "com.autonavi.minimap");
        if (baidu) {
            try {
                String loc = "androidamap://navi?sourceApplication=" + "示例应用"
                        + "&poiname=" + "我的目的地"
                        + "&lat=" + GDLanlon.getLantitude()
                        + "&lon=" + GDLanlon.getLongitude()
                        + "&dev=0";
                // getIntent parses the androidamap URI; on a URISyntaxException the trace is
                // printed and nothing opens.
                Intent intent = Intent.getIntent(loc);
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
     * 判断该包名地图应用是否存在
     * @param context
     * @param packageName 该地图应用包名
     * @return
     */
    private boolean isAvilible(Context context, String packageName) {
        // Lists every installed package with flags 0 and looks for an exact package-name match; a
        // null list gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
