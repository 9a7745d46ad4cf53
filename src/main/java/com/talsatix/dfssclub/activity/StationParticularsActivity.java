/*
 * Shows one school-bus station's details: its name, introduction, a timetable of departure and
 * arrival times, its photos, and a row that hands its coordinates to a map app for driving
 * directions. The intent extra "key" picks the data source: a Stations object, a station chosen by
 * index from a nearest-line result, or that result's nearest station. init finds the views first,
 * then loadExtraData fills them and runs gridViewInit, which sets imgSize and the thumbnail.
 * configImage later uses imgSize to build a full-screen swipeable gallery, and tapping any gallery
 * photo brings the details back.
 */
package com.talsatix.dfssclub.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.Photo;
import com.talsatix.dfssclub.model.ResultGetSchoolBusNearestLine;
import com.talsatix.dfssclub.model.StationTimes;
import com.talsatix.dfssclub.model.Stations;
import com.talsatix.dfssclub.util.CoodinateCovertor;
import com.talsatix.dfssclub.util.IBrowsePhotos;
import com.talsatix.dfssclub.util.LngLat;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.alertview.AlertView;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.neusmart.common.view.photoview.Info;
import com.neusmart.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen built on DataLoadActivity, with its layout from getLayoutResID and its setup in init. It
 * is also the click listener for the back button, the photo thumbnail and the navigation row.
 */
public class StationParticularsActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * text_beginN and text_arriveN hold the school time and arrival time of timetable slot N, and
     * text_imgamount shows the photo count.
     */
    private TextView text_station_describe, text_station_name,  text_arrive1,
            text_arrive2, text_arrive3, text_arrive4, text_arrive5, text_arrive6, text_arrive7, text_arrive8, text_arrive9, text_arrive10, text_arrive11, text_arrive12, text_imgamount;
    private FrameLayout frame_layout;
    private List<Bitmap> images;
    private ListView listview_drive_time;
    private GridView gridView;
    private int gridposition;
    private ResultGetSchoolBusNearestLine nearestLine;
    private Stations BusStation;
    private LayoutInflater inflater;
    /**
     * key selects the source: 0 is BusStation, 1 is the station at clickPosition in nearestLine,
     * and 2 is nearestLine's nearest station. clickPosition is read only when key is 1.
     */
    private int key, clickPosition;
    private PhotoView image_magnify;
    private LinearLayout layout_particulars, layout_show_image, show_img,
            layout_navigation;
    /**
     * Photo count of the shown station, set in gridViewInit. configImage uses it both as its loop
     * bound and as the pager's page count.
     */
    private int imgSize;
    private IBrowsePhotos iBrowsePhotos;
    /**
     * Destination coordinates from the extras. Bundle.getDouble reads a missing extra as 0.0.
     */
    private Double mLatitude, mLongitude;
    /**
     * Fade animations, each given a 500 ms duration in initView.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    private AlertView mMapOptionView;
    private DisplayImageOptions options;
    private Info infoTo;
    private LinearLayout layoutPhotos;

    /**
     * PhotoViews built by configImage. The pager adapter takes its pages from this list by
     * position.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private CirclePageIndicator mIndicator;
    private ViewPager mPhotoPager;
    /**
     * Container of the full-screen gallery. configImage shows it, and tapping a photo hides it
     * again.
     */
    private View mParent;
    private View mBg;
    /**
     * The navigation row is visible only when the "ShowGoThere" extra is true. Otherwise this
     * stays false and the row stays invisible.
     */
    private boolean showGoThere = false;
    private TextView text_begin1;
    private TextView text_begin2;
    private TextView text_begin3;
    private TextView text_begin4;
    private TextView text_begin5;
    private TextView text_begin6;
    private TextView text_begin7;
    private TextView text_begin8;
    private TextView text_begin9;
    private TextView text_begin10;
    private TextView text_begin11;
    private TextView text_begin12;
    /**
     * llJzShow2 wraps slots 5 to 8 and llJzShow3 wraps slots 9 to 12. The code only ever makes
     * them visible, and only when F.drivingSchoolId is 5 and there are enough time entries.
     */
    private View llJzShow2;
    private View llJzShow3;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_station_particulars;

    }

    @Override
    protected void init() {
        // The views must be found before loadExtraData writes into them, and the click listeners
        // are attached last.
        initView();
        loadExtraData();
        setListener();
    }

    /**
     * 拉取最近地址的线路
     */
    private void getNearSchoolBusline() {
        loadData(API.GET_SCHOOLBUS_NEARESTLINE, false);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_SCHOOLBUS_NEARESTLINE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("lbsLongitude", F.longitude);
                param.addParam("lbsLatitude", F.latitude);
                break;
        }
        loadData(param);
    }

    private void loadExtraData() {
        // With no extras the method returns early: no text is filled, gridViewInit does not run,
        // and the thumbnail area keeps its layout state.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // A missing "key" reads as 0, which selects the Stations path.
        key = extras.getInt("key");
        mLatitude = extras.getDouble("mLatitude");
        mLongitude = extras.getDouble("mLongitude");
        showGoThere = extras.getBoolean("ShowGoThere", false);
        // INVISIBLE, not GONE, so the hidden navigation row still keeps its space in the layout.
        layout_navigation.setVisibility(showGoThere ? View.VISIBLE : View.INVISIBLE);
        // The three key checks are separate ifs. A key outside 0 to 2 fills no text here.
        if (key == 0) {
            BusStation = (Stations) extras.getSerializable("BusStation");
            busStationShow();
        }
        if (key == 1) {
            nearestLine = (ResultGetSchoolBusNearestLine) extras.getSerializable("nearestLine");
            clickPosition = extras.getInt("clickposition");
            busLineShow();
        }
        if (key == 2) {
            nearestLine = (ResultGetSchoolBusNearestLine) extras.getSerializable("nearestLine");
            nearestStationShow();
        }
        // Runs after the show method and reads the photo list of the same source that the key
        // chose.
        gridViewInit();
    }

    /**
     * Fills the name, introduction, timetable slots and list from nearestLine's nearest station.
     * busLineShow and busStationShow repeat this pattern for the other two sources.
     */
    private void nearestStationShow() {
        ResultGetSchoolBusNearestLine.Data.NearestStation nearestStation = nearestLine.getData().getNearestStation();
        text_station_describe.setText(nearestStation.getIntroduction());
        text_station_name.setText(nearestStation.getStation());
        List<ResultGetSchoolBusNearestLine.Data.NearestStation.stationTime> stationTimes = nearestStation.getStationTimes();
        // The first four time slots are shown; a slot the station does not have is left empty.
        text_begin1.setText(stationTimes.size() > 0 ? stationTimes.get(0).getSchooltime() : "");
        text_begin2.setText(stationTimes.size() > 1 ? stationTimes.get(1).getSchooltime() : "");
        text_begin3.setText(stationTimes.size() > 2 ? stationTimes.get(2).getSchooltime() : "");
        text_begin4.setText(stationTimes.size() > 3 ? stationTimes.get(3).getSchooltime() : "");
        text_arrive1.setText(stationTimes.size() > 0 ? stationTimes.get(0).getArrivalTime() : "");
        text_arrive2.setText(stationTimes.size() > 1 ? stationTimes.get(1).getArrivalTime() : "");
        text_arrive3.setText(stationTimes.size() > 2 ? stationTimes.get(2).getArrivalTime() : "");
        text_arrive4.setText(stationTimes.size() > 3 ? stationTimes.get(3).getArrivalTime() : "");
        // Slots 5 to 12 are filled only when F.drivingSchoolId is 5. Example with 6 times: block 2
        // becomes visible and slots 5 and 6 get entries 4 and 5. Slots 7 and 8 keep their current
        // text, and block 3 is left alone because 6 is not above 8.
        if (F.drivingSchoolId == 5) {
            if (stationTimes.size() > 4) {
                llJzShow2.setVisibility(View.VISIBLE);
                text_begin5.setText(stationTimes.get(4).getSchooltime());
                text_arrive5.setText(stationTimes.get(4).getArrivalTime());
                if (stationTimes.size() > 5) {
                    text_begin6.setText(stationTimes.get(5).getSchooltime());
                    text_arrive6.setText(stationTimes.get(5).getArrivalTime());
                }
                if (stationTimes.size() > 6) {
                    text_begin7.setText(stationTimes.get(6).getSchooltime());
                    text_arrive7.setText(stationTimes.get(6).getArrivalTime());
                }
                if (stationTimes.size() > 7) {
                    text_begin8.setText(stationTimes.get(7).getSchooltime());
                    text_arrive8.setText(stationTimes.get(7).getArrivalTime());
                }
            }
            // Checked apart from the first block. Any size above 8 is also above 4, so block 2 is
            // already filled whenever this branch runs.
            if (stationTimes.size() > 8) {
                llJzShow3.setVisibility(View.VISIBLE);
                text_begin9.setText(stationTimes.get(8).getSchooltime());
                text_arrive9.setText(stationTimes.get(8).getArrivalTime());
                if (stationTimes.size() > 9) {
                    text_begin10.setText(stationTimes.get(9).getSchooltime());
                    text_arrive10.setText(stationTimes.get(9).getArrivalTime());
                }
                if (stationTimes.size() > 10) {
                    text_begin11.setText(stationTimes.get(10).getSchooltime());
                    text_arrive11.setText(stationTimes.get(10).getArrivalTime());
                }
                if (stationTimes.size() > 11) {
                    text_begin12.setText(stationTimes.get(11).getSchooltime());
                    text_arrive12.setText(stationTimes.get(11).getArrivalTime());
                }
            }
        }

        // Each time entry becomes one row map, and the station's single distance is copied into
        // every row.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < stationTimes.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("schooltime", stationTimes.get(i).getSchooltime());
            map.put("distanceFromSchool", nearestStation.getDistanceFromSchool());
            map.put("arrivalTime", stationTimes.get(i).getArrivalTime());
            data.add(map);
        }

        // SimpleAdapter pairs the from-keys with the to-ids by index, so distanceFromSchool fills
        // both class_3 and class_4. Example: schooltime "7:00" and arrivalTime "7:30" go to
        // class_1 and class_2, and the distance's text goes to the other two.
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item_school_time,
                new String[]{"schooltime", "arrivalTime", "distanceFromSchool", "distanceFromSchool"}, new int[]{R.id.text_school_class_1,
                R.id.text_school_class_2, R.id.text_school_class_3, R.id.text_school_class_4});
        listview_drive_time.setAdapter(adapter);
    }

    /**
     * Takes the station at clickPosition in nearestLine's station list. clickPosition must be
     * inside that list, or get throws.
     */
    private void busLineShow() {
        ResultGetSchoolBusNearestLine.Data.Station station = nearestLine.getData().getStations()
                .get(clickPosition);
        text_station_describe.setText(station.getIntroduction());
        text_station_name.setText(station.getStation());
        List<ResultGetSchoolBusNearestLine.Data.Station.StationTime> stationTimes = station.getStationTimes();
        // Same rule as the nearest-station view: missing slots of the first four are left empty.
        text_begin1.setText(stationTimes.size() > 0 ? stationTimes.get(0).getSchooltime() : "");
        text_begin2.setText(stationTimes.size() > 1 ? stationTimes.get(1).getSchooltime() : "");
        text_begin3.setText(stationTimes.size() > 2 ? stationTimes.get(2).getSchooltime() : "");
        text_begin4.setText(stationTimes.size() > 3 ? stationTimes.get(3).getSchooltime() : "");
        text_arrive1.setText(stationTimes.size() > 0 ? stationTimes.get(0).getArrivalTime() : "");
        text_arrive2.setText(stationTimes.size() > 1 ? stationTimes.get(1).getArrivalTime() : "");
        text_arrive3.setText(stationTimes.size() > 2 ? stationTimes.get(2).getArrivalTime() : "");
        text_arrive4.setText(stationTimes.size() > 3 ? stationTimes.get(3).getArrivalTime() : "");
        // Same school 5 row expansion as in nearestStationShow; keep the three show methods in step when
        // changing the slot layout.
        if (F.drivingSchoolId == 5) {
            if (stationTimes.size() > 4) {
                llJzShow2.setVisibility(View.VISIBLE);
                text_begin5.setText(stationTimes.get(4).getSchooltime());
                text_arrive5.setText(stationTimes.get(4).getArrivalTime());
                if (stationTimes.size() > 5) {
                    text_begin6.setText(stationTimes.get(5).getSchooltime());
                    text_arrive6.setText(stationTimes.get(5).getArrivalTime());
                }
                if (stationTimes.size() > 6) {
                    text_begin7.setText(stationTimes.get(6).getSchooltime());
                    text_arrive7.setText(stationTimes.get(6).getArrivalTime());
                }
                if (stationTimes.size() > 7) {
                    text_begin8.setText(stationTimes.get(7).getSchooltime());
                    text_arrive8.setText(stationTimes.get(7).getArrivalTime());
                }
            }
            if (stationTimes.size() > 8) {
                llJzShow3.setVisibility(View.VISIBLE);
                text_begin9.setText(stationTimes.get(8).getSchooltime());
                text_arrive9.setText(stationTimes.get(8).getArrivalTime());
                if (stationTimes.size() > 9) {
                    text_begin10.setText(stationTimes.get(9).getSchooltime());
                    text_arrive10.setText(stationTimes.get(9).getArrivalTime());
                }
                if (stationTimes.size() > 10) {
                    text_begin11.setText(stationTimes.get(10).getSchooltime());
                    text_arrive11.setText(stationTimes.get(10).getArrivalTime());
                }
                if (stationTimes.size() > 11) {
                    text_begin12.setText(stationTimes.get(11).getSchooltime());
                    text_arrive12.setText(stationTimes.get(11).getArrivalTime());
                }
            }
        }
        // One row per time entry, each carrying this station's distance, bound the same way as in
        // nearestStationShow.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < stationTimes.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("schooltime", stationTimes.get(i).getSchooltime());
            map.put("distanceFromSchool", station.getDistanceFromSchool());
            map.put("arrivalTime", stationTimes.get(i).getArrivalTime());
            data.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item_school_time,
                new String[]{"schooltime", "arrivalTime", "distanceFromSchool", "distanceFromSchool"}, new int[]{R.id.text_school_class_1,
                R.id.text_school_class_2, R.id.text_school_class_3, R.id.text_school_class_4});
        listview_drive_time.setAdapter(adapter);
    }

    /**
     * Fills the views from BusStation, the Stations extra read for key 0. Its times come as
     * StationTimes objects rather than the nested result types.
     */
    private void busStationShow() {
        text_station_describe.setText(BusStation.getIntroduction());
        text_station_name.setText(BusStation.getStation());
        List<StationTimes> stationTimes = BusStation.getStationTimes();
        // Same rule, here on the serialized Stations object passed with key 0.
        text_begin1.setText(stationTimes.size() > 0 ? stationTimes.get(0).getSchooltime() : "");
        text_begin2.setText(stationTimes.size() > 1 ? stationTimes.get(1).getSchooltime() : "");
        text_begin3.setText(stationTimes.size() > 2 ? stationTimes.get(2).getSchooltime() : "");
        text_begin4.setText(stationTimes.size() > 3 ? stationTimes.get(3).getSchooltime() : "");
        text_arrive1.setText(stationTimes.size() > 0 ? stationTimes.get(0).getArrivalTime() : "");
        text_arrive2.setText(stationTimes.size() > 1 ? stationTimes.get(1).getArrivalTime() : "");
        text_arrive3.setText(stationTimes.size() > 2 ? stationTimes.get(2).getArrivalTime() : "");
        text_arrive4.setText(stationTimes.size() > 3 ? stationTimes.get(3).getArrivalTime() : "");
        if (F.drivingSchoolId == 5) {
            if (stationTimes.size() > 4) {
                llJzShow2.setVisibility(View.VISIBLE);
                text_begin5.setText(stationTimes.get(4).getSchooltime());
                text_arrive5.setText(stationTimes.get(4).getArrivalTime());
                if (stationTimes.size() > 5) {
                    text_begin6.setText(stationTimes.get(5).getSchooltime());
                    text_arrive6.setText(stationTimes.get(5).getArrivalTime());
                }
                if (stationTimes.size() > 6) {
                    text_begin7.setText(stationTimes.get(6).getSchooltime());
                    text_arrive7.setText(stationTimes.get(6).getArrivalTime());
                }
                if (stationTimes.size() > 7) {
                    text_begin8.setText(stationTimes.get(7).getSchooltime());
                    text_arrive8.setText(stationTimes.get(7).getArrivalTime());
                }
            }
            if (stationTimes.size() > 8) {
                llJzShow3.setVisibility(View.VISIBLE);
                text_begin9.setText(stationTimes.get(8).getSchooltime());
                text_arrive9.setText(stationTimes.get(8).getArrivalTime());
                if (stationTimes.size() > 9) {
                    text_begin10.setText(stationTimes.get(9).getSchooltime());
                    text_arrive10.setText(stationTimes.get(9).getArrivalTime());
                }
                if (stationTimes.size() > 10) {
                    text_begin11.setText(stationTimes.get(10).getSchooltime());
                    text_arrive11.setText(stationTimes.get(10).getArrivalTime());
                }
                if (stationTimes.size() > 11) {
                    text_begin12.setText(stationTimes.get(11).getSchooltime());
                    text_arrive12.setText(stationTimes.get(11).getArrivalTime());
                }
            }
        }
        // Builds the same rows as the other two show methods, with BusStation's distance in each
        // one.
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < stationTimes.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("schooltime", stationTimes.get(i).getSchooltime());
            map.put("distanceFromSchool", BusStation.getDistanceFromSchool());
            map.put("arrivalTime", stationTimes.get(i).getArrivalTime());
            data.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.item_school_time,
                new String[]{"schooltime", "arrivalTime", "distanceFromSchool", "distanceFromSchool"}, new int[]{R.id.text_school_class_1,
                R.id.text_school_class_2, R.id.text_school_class_3, R.id.text_school_class_4});
        listview_drive_time.setAdapter(adapter);
    }

    /**
     * Registers this activity for three views. The map-choice action sheet is built once here, so
     * every tap on the navigation row reuses it.
     */
    private void setListener() {
        int[] ids = new int[]{R.id.company_profile_back, R.id.image_magnify,
                R.id.layout_navigation};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // A sheet with a cancel button and two entries. Position 0 runs launchBaiduMap and
        // position 1 runs launchGaoDeMap, following the array order.
        mMapOptionView = new AlertView(null, null, "取消", null,
                new String[]{"使用百度地图导航", "使用高德地图导航"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {

            @Override
            public void onItemClick(Object obj, int position) {
                // Position -1 returns early. The obj check then limits handling to this one sheet.
                if (position == -1) {
                    return;
                }
                if (obj == mMapOptionView) {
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
    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed, the thumbnail opens the gallery, and the navigation row
        // shows the map-choice sheet.
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.image_magnify:
                // The details are hidden before configImage shows mParent. The tap handler on each
                // photo reverses both steps.
                layout_particulars.setVisibility(View.GONE);
                configImage();
                break;
            case R.id.layout_navigation:
                mMapOptionView.show();
                break;
            default:
                break;

        }
    }

    // 初始化视图元素
    private void initView() {
        // The default avatar mipmap covers loading, an empty URL and a failed load. Images are
        // cached in memory and on disc and decoded as RGB_565, two bytes per pixel.
        options = new DisplayImageOptions.Builder().showImageOnLoading( // 设置图片下载期间显示的图片
                R.mipmap.ic_avatar_default).showImageForEmptyUri(R.mipmap.ic_avatar_default).showImageOnFail(// 设置图片加载或解码过程中发生错误显示的图片
                R.mipmap.ic_avatar_default).cacheInMemory(true).// 设置下载的图片是否缓存在内存中
                cacheOnDisc(true).// 设置下载的图片是否缓存在SD卡中
                bitmapConfig(Bitmap.Config.RGB_565).build();

        layout_navigation = (LinearLayout) findViewById(R.id.layout_navigation);
        // 默认隐藏导航按钮
        layout_navigation.setVisibility(View.INVISIBLE);
        text_station_describe = (TextView) findViewById(R.id.text_station_describe);
        text_station_name = (TextView) findViewById(R.id.text_station_name);
        listview_drive_time = (ListView) findViewById(R.id.listview_drive_time);
        layoutPhotos = (LinearLayout) findViewById(R.id.my_profile_ll_photo_layout);
        image_magnify = (PhotoView) findViewById(R.id.image_magnify);
        layout_particulars = (LinearLayout) findViewById(R.id.layout_particulars);

        text_begin1 = (TextView) findViewById(R.id.text_begin1);
        text_begin2 = (TextView) findViewById(R.id.text_begin2);
        text_begin3 = (TextView) findViewById(R.id.text_begin3);
        text_begin4 = (TextView) findViewById(R.id.text_begin4);
        text_arrive1 = (TextView) findViewById(R.id.text_arrive1);
        text_arrive2 = (TextView) findViewById(R.id.text_arrive2);
        text_arrive3 = (TextView) findViewById(R.id.text_arrive3);
        text_arrive4 = (TextView) findViewById(R.id.text_arrive4);

        llJzShow2 = findViewById(R.id.station_particulars_ll_jz_show_2);
        text_begin5 = (TextView) findViewById(R.id.text_begin5);
        text_begin6 = (TextView) findViewById(R.id.text_begin6);
        text_begin7 = (TextView) findViewById(R.id.text_begin7);
        text_begin8 = (TextView) findViewById(R.id.text_begin8);
        text_arrive5 = (TextView) findViewById(R.id.text_arrive5);
        text_arrive6 = (TextView) findViewById(R.id.text_arrive6);
        text_arrive7 = (TextView) findViewById(R.id.text_arrive7);
        text_arrive8 = (TextView) findViewById(R.id.text_arrive8);

        llJzShow3 = findViewById(R.id.station_particulars_ll_jz_show_3);
        text_begin9 = (TextView) findViewById(R.id.text_begin9);
        text_begin10 = (TextView) findViewById(R.id.text_begin10);
        text_begin11 = (TextView) findViewById(R.id.text_begin11);
        text_begin12 = (TextView) findViewById(R.id.text_begin12);
        text_arrive9 = (TextView) findViewById(R.id.text_arrive9);
        text_arrive10 = (TextView) findViewById(R.id.text_arrive10);
        text_arrive11 = (TextView) findViewById(R.id.text_arrive11);
        text_arrive12 = (TextView) findViewById(R.id.text_arrive12);

        text_imgamount = (TextView) findViewById(R.id.text_imgamount);
        frame_layout = (FrameLayout) this.findViewById(R.id.frame_layout);
        show_img = (LinearLayout) findViewById(R.id.show_img);
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // Gap between pages is 15 dp converted to pixels, so a density of 2.0 gives 30 px.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);

    }

    // 初始化View
    private void gridViewInit() {
        // Picks the photo list that matches key. With photos, it loads the first one into
        // image_magnify and shows the count followed by 张, so 3 photos give "3张". With none, it
        // hides the thumbnail, count and show_img, so the gallery cannot be opened.
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // frame_layout is shown whether or not the station has photos.
        frame_layout.setVisibility(View.VISIBLE);
        if (key == 0) {
            imgSize = BusStation.getImgs().size();
            // 如果后台返回了图片，就显示首图和数量
            if (BusStation.getImgs().size() != 0) {
                ImageLoaderUtil.display(StationParticularsActivity.this,
                        BusStation.getImgs().get(0), image_magnify, options);
                text_imgamount.setText(imgSize + "张");

            } else {
                image_magnify.setVisibility(View.GONE);
                text_imgamount.setVisibility(View.GONE);
                show_img.setVisibility(View.GONE);
            }
        } else if (key == 1) {
            imgSize = nearestLine.getData().getStations().get(clickPosition).getImgs().size();
            // 如果后台返回了图片，就显示首图和数量
            if (nearestLine.getData().getStations().get(clickPosition).getImgs().size() != 0) {
                ImageLoaderUtil.display(StationParticularsActivity.this,
                        nearestLine.getData().getStations().get(clickPosition).getImgs().get(0), image_magnify, options);
                text_imgamount.setText(imgSize + "张");
            } else {
                image_magnify.setVisibility(View.GONE);
                text_imgamount.setVisibility(View.GONE);
                show_img.setVisibility(View.GONE);
            }
        } else {
            imgSize = nearestLine.getData().getNearestStation().getImgs().size();
            // 如果后台返回了图片，就显示首图和数量
            if (nearestLine.getData().getNearestStation().getImgs().size() != 0) {
                ImageLoaderUtil.display(StationParticularsActivity.this,
                        nearestLine.getData().getNearestStation().getImgs().get(0), image_magnify, options);
                text_imgamount.setText(imgSize + "张");
            } else {
                image_magnify.setVisibility(View.GONE);
                text_imgamount.setVisibility(View.GONE);
                show_img.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void disposeResult(API act, String jsonStr) {
        // A null response is dropped before the api switch.
        if (jsonStr == null) {
            return;
        }
        switch (act) {
            case GET_SCHOOLBUS_NEARESTLINE:

                break;

            default:
                break;
        }
    }

    // 展示点击View 显示的大图
    private void configImage() {
        // Makes one Photo for each URL of the source gridViewInit used, for indices 0 to imgSize -
        // 1. It then makes one zoom-enabled, fit-centered PhotoView per photo, and tapping any of
        // them closes the gallery.
        List<Photo> photoSource = new ArrayList<>();
        for (int i = 0; i < imgSize; i++) {
            Photo t = new Photo();
            if (key == 0) {
                t.setUrl(BusStation.getImgs().get(i));
            } else if (key == 1) {
                t.setUrl(nearestLine.getData().getStations().get(clickPosition).getImgs().get(i));
            } else {
                t.setUrl(nearestLine.getData().getNearestStation().getImgs().get(i));
            }
            photoSource.add(t);
        }
        for (Photo photo : photoSource) {
            PhotoView photoView = new PhotoView(this);
            photoView.enable();
            ImageLoaderUtil.display(photo.getUrl(), photoView);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParent.setVisibility(View.GONE);
                    layout_particulars.setVisibility(View.VISIBLE);
                }
            });
            // The pager reads its pages from this list by position, starting at index 0.
            viewContainer.add(photoView);
        }

        // instantiateItem adds the stored view itself and returns it as the page key, so
        // isViewFromObject can compare by identity. destroyItem removes the view from the
        // container so it can be added again later.
        mPhotoPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgSize;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        // Opens on the first photo. The indicator is attached after the adapter is set so it reads
        // the page count.
        mPhotoPager.setCurrentItem(0);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    // 唤起百度地图
    private void launchBaiduMap() {
        // Builds an intent: URI for the Baidu map app's driving directions. The origin is
        // F.latitude,F.longitude and the destination is mLatitude,mLongitude, so 31.2 and 121.4
        // become "31.2,121.4". Intent.parseUri with flags 0 turns the string into an Intent bound
        // to that package.
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            try {
                String latlngMy = F.latitude + "," + F.longitude;
                String latlngTo = mLatitude + "," + mLongitude;
                Intent intent = Intent
                        .parseUri("intent://map/direction?origin=latlng:"
                                + latlngMy
                                + "|name:我的位置&destination=latlng:"
                                + latlngTo
                                + "|name:终点&mode=driving&region="
                                + "上海"
                                + "&src=com.talsatix.dfssclub#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
                startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {
            // If the app is not installed, a toast is shown and a web page is opened through
            // ACTION_VIEW.
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent Webintent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(Webintent);
        }
    }

    private void launchGaoDeMap() {
        // The destination goes through CoodinateCovertor.bd_decrypt before use, with longitude
        // passed first to LngLat. The conversion runs even when the app is absent.
        LngLat lngLatD = CoodinateCovertor.bd_decrypt(new LngLat(mLongitude,
                mLatitude));
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            try {
                // Intent.getIntent parses the URI string. Its lat and lon come from the converted
                // point, not the raw extras.
                Intent intent = Intent
                        .getIntent("androidamap://navi?sourceApplication="
                                + "示例应用"
                                + "&poiname=我的目的地&lat="
                                + lngLatD.getLantitude() + "&lon="
                                + lngLatD.getLongitude() + "&dev=0");
                startActivity(intent);
            } catch (URISyntaxException e) {
                // A parse failure is only printed, and nothing starts.
                e.printStackTrace();
            }

        } else {
            // If the app is missing, a toast is shown and the web page opens, as in
            // launchBaiduMap.
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent intentWeb = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intentWeb);
        }
    }

    /**
     * Asks PackageManager for the installed packages with no extra flags, collects their names,
     * and reports whether the given name matches one exactly. A null package list gives false.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }
}
