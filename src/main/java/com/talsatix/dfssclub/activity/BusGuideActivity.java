/*
 * Shows one school-bus station on a Baidu map, together with its timetable, photos and a sheet
 * that opens turn-by-turn navigation in an external map app. init() first has initView read the
 * station's coordinates, names, times and nearestLine from the launching Intent's extras and build
 * the map, location, list and photo views; lockMapView then marks the station and fills the
 * timetable. After the location permission is granted, a LocationClient reports fixes every second
 * to MyLocationListenner, which centres the map once. Network results arrive through
 * disposeResult. GET_SCHOOL_BUS_LINES fills a grid of lines and a station list, and
 * GET_SCHOOLBUS_NEARESTLINE places one tappable marker per located station, whose tap refreshes
 * the header through showStationTimes.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talsatix.dfssclub.AppConfig;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.SchoolBusAdapter;
import com.talsatix.dfssclub.adapter.SchoolBusGridAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.Photo;
import com.talsatix.dfssclub.model.ResultGetSchoolBusLines;
import com.talsatix.dfssclub.model.ResultGetSchoolBusNearestLine;
import com.talsatix.dfssclub.util.BusLineOverlay;
import com.talsatix.dfssclub.util.CoodinateCovertor;
import com.talsatix.dfssclub.util.LngLat;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.alertview.AlertView;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.neusmart.common.view.photoview.Info;
import com.neusmart.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnGetRoutePlanResultListener so that mSearch, created in initlistview, can report to
 * this activity; the six route callbacks at the end of the class are where those reports land.
 */
public class BusGuideActivity extends DataLoadActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

    private static final String LTAG = "BusGuideActivity";
    private AlertView mMapOptionView;

    private View mParent;
    private View mBg;

    private FrameLayout frame_layout;

    private TextView title, text_station_name, text_begin1, text_begin2, text_begin3, text_begin4, text_station_describe, text_arrive1, text_arrive2, text_arrive3, text_arrive4, text_imgamount, text_hint;

    private GridView grid;
    /**
     * Registered with mLocClient in location() once permission is granted; it is created with the
     * activity so it exists before the permission result arrives.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private ListView list_line;
    BaiduMap mBaiduMap;
    MapView mMapView;
    private ImageView image_list, image_map, image_magnify;
    private ViewPager mPhotoPager;

    private LinearLayout layout_particulars, show_img;
    private LinearLayout layout_mapview, layout_list, hidden_layout;
    private Double latitude;
    private Double longitude;
    /** 当前站点图片的数量 */
    private int imgSize;
    private int clickposition;
    private Info infoTo;
    private CirclePageIndicator mIndicator;
    private Context mContext;
    LocationClient mLocClient;
    /**
     * Grid position of the highlighted line cell, or -1 before the first grid tap; the grid click
     * handler uses it to restore the previous cell to white.
     */
    private int oldClickPosition = -1;
    /**
     * Guards getSchoolBusline() so that only the first location fix calls it.
     */
    private boolean OnceCount = true;
    /**
     * Chooses which bundle the site_live click sends: true sends key 1 with checkposition, false
     * sends key 2 without a station position. It starts true and a marker tap sets it true again.
     */
    private boolean boolkey = true;
    /**
     * Gate for the site_live click: while false, the click returns immediately; the nearest-line
     * result sets it back to true.
     */
    private boolean upload = true;


    /**
     * Line whose station list is indexed by checkposition, by marker extras and by the timetable;
     * initView loads it from the Intent extra "nearestLine", and a GET_SCHOOLBUS_NEARESTLINE
     * result replaces it.
     */
    private ResultGetSchoolBusNearestLine nearestLine;
    /**
     * Parsed GET_SCHOOL_BUS_LINES result; grid positions index its line list and station-list
     * positions index that line's stations.
     */
    private ResultGetSchoolBusLines BusLines;


    RadioGroup.OnCheckedChangeListener radioButtonListener;

    Button requestLocButton;
    /**
     * Cycled by requestLocButton in the order NORMAL, FOLLOWING, COMPASS and back to NORMAL; each
     * step pushes a new MyLocationConfiguration to the map.
     */
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Icon for the location layer; null makes the map SDK fall back to its default icon.
     */
    BitmapDescriptor mCurrentMarker;
    Bitmap bitmap;
    /**
     * ARGB colours for the accuracy circle, passed only when the custom icon is chosen; the 0xAA
     * high byte makes both partly transparent.
     */
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;
    private TextView popupText;
    /**
     * Cleared by the first location fix, so the camera animates to the station only once; later
     * fixes only update the location layer.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private DisplayImageOptions options;

    /**
     * Station coordinates read from the Intent extras. They serve as the marker position, the map
     * centre, the navigation destination and the "my location" point fed to the map.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mStationnName;
    private String mStart1;
    private String mStart2;
    private String mStart3;
    private String mStart4;
    private String mEnd1;
    private String mEnd2;
    private String mEnd3;
    private String mEnd4;
    private String mIntroduction;
    BusLineOverlay overlay;
    /**
     * Created in initlistview with this activity registered as its route-result listener.
     */
    RoutePlanSearch mSearch = null;
    /** 取得对应站点的值 */
    private int checkposition = 0;

    /**
     * Fade animations whose durations are set to 500 ms in initGridView.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * PhotoViews created by configImage in photo order; the pager adapter hands out the element at
     * each page position.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    private ListView listview_drive_time;

    private PlanNode stNode;
    private PlanNode enNode;





    /**
     * Android creates activities through this public no-argument constructor.
     */
    public BusGuideActivity() {

    }

    /**
     * Stores the context and the line directly. The system creates activities through the
     * no-argument constructor, and initView later overwrites nearestLine from the Intent extras.
     */
    public BusGuideActivity(Context context, ResultGetSchoolBusNearestLine nearestLine) {
        this.mContext = context;
        this.nearestLine = nearestLine;
    }


    public ResultGetSchoolBusNearestLine getNearestLine() {
        return nearestLine;
    }

    public void setNearestLine(ResultGetSchoolBusNearestLine nearestLine) {
        this.nearestLine = nearestLine;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bus_guide;
    }

    /**
     * Order matters. initView sets mLatitude, mLongitude, nearestLine, mBaiduMap and the list
     * views, and both setListener and lockMapView read them, so initView must run first.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        lockMapView();
    }

    /**
     * Hook that MyLocationListenner calls once, on the first location fix, through the OnceCount
     * flag.
     */
    public void getSchoolBusline() {
    }


    /**
     * Binds BusLines to the grid, one cell per line. Tapping a cell highlights it orange, shows
     * that line's stations in list_line and rebinds the station tap so it opens
     * StationParticularsActivity for a station of the tapped line.
     */
    private void gridviewshow() {
        layout_particulars = (LinearLayout) findViewById(R.id.layout_particulars);
        grid = (GridView) findViewById(R.id.grid01);
        SchoolBusGridAdapter adapter = new SchoolBusGridAdapter(this, BusLines, list_line);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int gridposition, long id) {
                // First tap ever: cell 0 starts out as the highlighted one, so it is reset to
                // white. For example, a first tap on cell 2 whitens cell 0, colours cell 2 and
                // stores 2.
                if (oldClickPosition == -1) {
                    grid.getChildAt(0).setBackgroundColor(Color.WHITE);
                    grid.getChildAt(gridposition).setBackgroundColor(Color.rgb(255, 195, 0));
                    oldClickPosition = gridposition;
                }
                // Later taps move the highlight. With 2 stored, a tap on 3 colours 3, whitens 2
                // and stores 3; a second tap on 2 skips both branches because the stored position
                // equals the tapped one.
                if (oldClickPosition != gridposition && oldClickPosition != -1) {
                    // 将之前点击后改变颜色的item设为默认颜色
                    grid.getChildAt(gridposition).setBackgroundColor(Color.rgb(255, 195, 0));
                    grid.getChildAt(oldClickPosition).setBackgroundColor(Color.WHITE);
                    oldClickPosition = gridposition;
                }
                // A new adapter and listener are set on each tap so that the station handler
                // captures the current gridposition.
                SchoolBusAdapter adapter = new SchoolBusAdapter(BusGuideActivity.this, BusLines, gridposition);

                list_line.setAdapter(adapter);

                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("gridposition", gridposition);
                        bundle.putInt("clickposition", position);
                        bundle.putBoolean("ShowGoThere", true);
                        bundle.putString("key", "0");
                        // The station is looked up by the same grid and list positions, so the
                        // list order must match the line's station order.
                        bundle.putSerializable("BusStation", BusLines.getData().getLines().get(gridposition).getStations().get(position));
                        switchActivity(StationParticularsActivity.class, bundle);
                    }
                });
            }
        });

    }

    /**
     * Requires the launching Intent to carry extras, since getExtras() is dereferenced directly.
     * Absent numeric keys read as 0 and absent strings as null, which leaves their text fields
     * empty.
     */
    public void initView() {

        text_hint = (TextView) findViewById(R.id.text_hint);

        text_begin1 = (TextView) findViewById(R.id.text_begin1);
        text_begin2 = (TextView) findViewById(R.id.text_begin2);
        text_begin3 = (TextView) findViewById(R.id.text_begin3);
        text_begin4 = (TextView) findViewById(R.id.text_begin4);

        text_arrive1 = (TextView) findViewById(R.id.text_arrive1);
        text_arrive2 = (TextView) findViewById(R.id.text_arrive2);
        text_arrive3 = (TextView) findViewById(R.id.text_arrive3);
        text_arrive4 = (TextView) findViewById(R.id.text_arrive4);
        text_station_name = (TextView) findViewById(R.id.text_station_name);
        text_station_describe = (TextView) findViewById(R.id.text_station_describe);

        title = (TextView) findViewById(R.id.title_bus_station);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // getDouble returns 0.0 for a missing key, so a launch without coordinates centres the map
        // and places the marker at latitude 0, longitude 0.
        mLatitude = bundle.getDouble("mLatitude");
        mLongitude = bundle.getDouble("mLongitude");
        checkposition = bundle.getInt("checkposition");

        text_station_name.setText(bundle.getString("mStationnName"));
        text_station_describe.setText(bundle.getString("mIntroduction"));


        text_begin1.setText(bundle.getString("mStart1"));
        text_begin2.setText(bundle.getString("mStart2"));
        text_begin3.setText(bundle.getString("mStart3"));
        text_begin4.setText(bundle.getString("mStart4"));

        text_arrive1.setText(bundle.getString("mEnd1"));
        text_arrive2.setText(bundle.getString("mEnd2"));
        text_arrive3.setText(bundle.getString("mEnd3"));
        text_arrive4.setText(bundle.getString("mEnd4"));

        title.setText(bundle.getString("title"));
        // nearestLine must be present: gridViewInit and lockMapView both dereference it during
        // init.
        nearestLine = (ResultGetSchoolBusNearestLine) bundle.getSerializable("nearestLine");
        // initmap sets mBaiduMap before location() installs its listeners. initlistview creates
        // list_line, listview_drive_time and hidden_layout, which disposeResult and
        // showLineTimetable use. initGridView comes last because it reads nearestLine and
        // checkposition.
        initmap();
        location();
        initlistview();

        initGridView();

    }


    /**
     * Shows the photo area for station checkposition. If the station has photos, the first one
     * goes into the thumbnail and the count is shown, for example 3 photos give "3张". With no
     * photos, the thumbnail, the count and show_img are hidden.
     */
    private void gridViewInit() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;//屏幕密度

        frame_layout.setVisibility(View.VISIBLE);
        // checkposition must be a valid index into nearestLine's station list, or get() throws.
        imgSize = nearestLine.getData().getStations().get(checkposition).getImgs().size();
        if (nearestLine.getData().getStations().get(checkposition).getImgs().size() != 0) {
            ImageLoaderUtil.display(this, nearestLine.getData().getStations().get(checkposition).getImgs().get(0), image_magnify, options);
            text_imgamount.setText(imgSize + "张");
        } else {
            image_magnify.setVisibility(View.GONE);
            text_imgamount.setVisibility(View.GONE);
            show_img.setVisibility(View.GONE);
        }


    }

    private void initGridView() {

        // Shows the default avatar while loading, for a missing URL and on failure, and caches in
        // memory and on disk. RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
                .build();

        // The thumbnail is a PhotoView, which configImage relies on when it casts image_magnify to
        // read getInfo().
        image_magnify = (PhotoView) findViewById(R.id.image_magnify);
        text_imgamount = (TextView) findViewById(R.id.text_imgamount);
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        show_img = (LinearLayout) findViewById(R.id.show_img);

        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // A 15 dp page gap converted to pixels; at density 3.0 this gives 45 px.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        // Runs after every view it touches has been looked up above.
        gridViewInit();
    }

    private void initlistview() {

        listview_drive_time = (ListView) findViewById(R.id.listview_drive_time);
        hidden_layout = (LinearLayout) findViewById(R.id.hidden_layout);
        image_map = (ImageView) findViewById(R.id.image_map);
        image_list = (ImageView) findViewById(R.id.image_list);
        layout_mapview = (LinearLayout) findViewById(R.id.layout_mapview);
        layout_list = (LinearLayout) findViewById(R.id.layout_list);
        list_line = (ListView) findViewById(R.id.list_line);
        // Results of any route search started with mSearch are delivered to this activity's
        // OnGetRoutePlanResultListener methods.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

    }

    /**
     * Opens driving directions in the Baidu map app, from the device position stored in AppConfig
     * to the station. If that package is not installed, it shows a toast and opens a download page
     * in the browser.
     */
    private void launchBaiduMap() {
        if (isAvilible(this, "com.baidu.BaiduMap")) {
            //传入指定应用包名
            try {
                // Both endpoints use "lat,lng" order. For example, latitude 31.2 and longitude
                // 121.4 give "31.2,121.4".
                String origin = AppConfig.latitude + "," + AppConfig.longitude;
                String destination = mLatitude + "," + mLongitude;
                // 组合数据
                String intent = "intent://map/direction?" +
                        "origin=latlng:" + origin + "|name:" + "我的位置&" +
                        "destination=latlng:" + destination + "|name:" + "终点&" +
                        "mode=driving&" +
                        "region=" + "上海" + "&" +
                        "src=" + "com.talsatix.dfssclub" + "#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end";
                startActivity(Intent.parseUri(intent, 0));
            } catch (URISyntaxException e) {
                Log.e("intent", e.getMessage());
            }
        } else {//未安装
            showToast("请安装百度地图后查看！");
            Uri uri = Uri.parse("http://map.baidu.com/zt/client/index/?fr=pinzhuan&qd=1012337a");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }


    /**
     * Converts the station coordinates with CoodinateCovertor.bd_decrypt before handing them to
     * the app with package com.autonavi.minimap. LngLat takes longitude first, so the arguments
     * run in the opposite order from LatLng.
     */
    private void launchGaoDeMap() {
        LngLat newLngLat = CoodinateCovertor.bd_decrypt(new LngLat(mLongitude, mLatitude));
        if (isAvilible(getApplicationContext(), "com.autonavi.minimap")) {
            //传入指定应用包名
            try {
                //POI名称
                // 位置纬度
                // 位置经度
                startActivity(Intent.getIntent("androidamap://navi?sourceApplication=示例驾校&poiname=" +
                        "我的目的地" + "&lat=" + newLngLat.getLantitude() + "&lon=" + newLngLat.getLongitude() +
                        "&dev=0"));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {//未安装
            showToast("请安装高德地图后查看！");
            Uri uri = Uri.parse("http://mobile.amap.com/");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * Lists every installed package and checks whether any has packageName exactly; a null list
     * yields false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * Sets up the location-mode button, the icon radio group, the popup view, the marker tap
     * handler and the location client. The client starts only after the permission request
     * succeeds, so no fixes arrive before that.
     */
    private void location() {

        requestLocButton = (Button) findViewById(R.id.button1);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        requestLocButton.setText("普通");
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap advances the mode and the label shown for the new mode: NORMAL goes to
                // FOLLOWING, FOLLOWING to COMPASS and COMPASS back to NORMAL.
                switch (mCurrentMode) {
                    case NORMAL:
                        requestLocButton.setText("跟随");
                        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
                        mBaiduMap
                                .setMyLocationConfigeration(new MyLocationConfiguration(
                                        mCurrentMode, true, mCurrentMarker));
                        break;
                    case COMPASS:
                        requestLocButton.setText("普通");
                        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
                        mBaiduMap
                                .setMyLocationConfigeration(new MyLocationConfiguration(
                                        mCurrentMode, true, mCurrentMarker));
                        break;
                    case FOLLOWING:
                        requestLocButton.setText("罗盘");
                        mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
                        mBaiduMap
                                .setMyLocationConfigeration(new MyLocationConfiguration(
                                        mCurrentMode, true, mCurrentMarker));
                        break;
                    default:
                        break;
                }
            }
        };
        requestLocButton.setOnClickListener(btnClickListener);

        RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
        radioButtonListener = new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The default-icon choice passes null to restore the SDK icon; only the
                // custom-icon choice also sets the accuracy circle colours.
                if (checkedId == R.id.defaulticon) {
                    // 传入null则，恢复默认图标
                    mCurrentMarker = null;
                    mBaiduMap
                            .setMyLocationConfigeration(new MyLocationConfiguration(
                                    mCurrentMode, true, null));
                }
                if (checkedId == R.id.customicon) {
                    // 修改为自定义marker
                    mCurrentMarker = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_gcoding);
                    mBaiduMap
                            .setMyLocationConfigeration(new MyLocationConfiguration(
                                    mCurrentMode, true, mCurrentMarker,
                                    accuracyCircleFillColor, accuracyCircleStrokeColor));
                }
            }
        };
        group.setOnCheckedChangeListener(radioButtonListener);


        // Re-fetches the same MapView and map that initmap already stored.
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // 初始化自定义View
        popupText = new TextView(this);
        popupText.setBackgroundResource(R.drawable.popup);
        popupText.setTextColor(Color.BLACK);
        popupText.setGravity(Gravity.CENTER);
        // 监听标注覆盖物点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolkey = true;
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    // The index is the station's position in nearestLine's station list.
                    int busStationIndex = bundle.getInt("busStationIndex"); // 从0开始
                    popupText.setText(nearestLine.getData().getStations().get(busStationIndex).getStation());
                    Double popupLongitude = mLongitude;
                    Double popupLatitude = mLatitude;
                    LatLng ll = new LatLng(popupLatitude, popupLongitude);
                    mBaiduMap.showInfoWindow(new InfoWindow(popupText, ll,
                            -90));
                    showStationTimes(busStationIndex);
                }
                // Returning true consumes the tap in the map's click handling.
                return true;
            }
        });

        // RxPermissions emits a single true only when both location permissions are granted. After
        // that the client is started with GPS, bd09ll coordinates and a 1000 ms scan span, so
        // fixes come about once a second. An exception while creating the client is printed and
        // leaves the layer enabled without updates.
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) { // 在android 6.0之前会默认返回true
                        // 已经获取权限
                        // 开启定位图层
                        mBaiduMap.setMyLocationEnabled(true);
                        try {
                            mLocClient = new LocationClient(BusGuideActivity.this);
                            // 注册监听函数
                            mLocClient.registerLocationListener(myListener);
                            LocationClientOption option = new LocationClientOption();
                            option.setOpenGps(true);
                            option.setCoorType("bd09ll"); // 设置坐标类型
                            option.setScanSpan(1000);
                            mLocClient.setLocOption(option);
                            mLocClient.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // 未获取权限
                        showToast("定位权限授权失败，请到设置里开启权限");
                    }
                });

    }


    /**
     * Shows up to four timetable entries of the station at index stationIndex. Missing entries leave the
     * matching fields empty.
     */
    private void showStationTimes(int stationIndex) {
        clickposition = stationIndex;

        text_station_describe.setText(nearestLine.getData().getStations().get(stationIndex).getIntroduction());
        text_station_name.setText(nearestLine.getData().getStations().get(stationIndex).getStation());

        // n bounds each slot. For example, with 2 times, slots 1 and 2 get that station's school
        // and arrival times and slots 3 and 4 are cleared to "", so stale times from a previous
        // station don't remain.
        int n = nearestLine.getData().getStations().get(stationIndex).getStationTimes().size();
        text_begin1.setText(n > 0 ? nearestLine.getData().getStations().get(stationIndex).getStationTimes().get(0).getSchooltime() : "");
        text_begin2.setText(n > 1 ? nearestLine.getData().getStations().get(stationIndex).getStationTimes().get(1).getSchooltime() : "");
        text_begin3.setText(n > 2 ? nearestLine.getData().getStations().get(stationIndex).getStationTimes().get(2).getSchooltime() : "");
        text_begin4.setText(n > 3 ? nearestLine.getData().getStations().get(stationIndex).getStationTimes().get(3).getSchooltime() : "");

        text_arrive1.setText(n > 0 ? nearestLine.getData().getStations().get(stationIndex).getStationTimes().get(0).getArrivalTime() : "");
        text_arrive2.setText(n > 1 ? nearestLine.getData().getStations().get(stationIndex).getStationTimes().get(1).getArrivalTime() : "");
        text_arrive3.setText(n > 2 ? nearestLine.getData().getStations().get(stationIndex).getStationTimes().get(2).getArrivalTime() : "");
        text_arrive4.setText(n > 3 ? nearestLine.getData().getStations().get(stationIndex).getStationTimes().get(3).getArrivalTime() : "");

    }

    /**
     * Hides the zoom buttons and decodes the station icon into the bitmap field.
     */
    private void initmap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_gcoding);

    }

    /**
     * Routes clicks from these six views to onClick. Each id must exist in the layout, or
     * findViewById returns null and the call throws.
     */
    public void setListener() {
        int[] ids = {R.id.image_list, R.id.image_map, R.id.company_profile_back, R.id.site_live, R.id.layout_navigation, R.id.image_magnify};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // image_list and image_map form a toggle: each hides itself and the other panel's button
        // appears, switching between the map panel and the list panel.
        switch (v.getId()) {
            case R.id.image_list:
                image_list.setVisibility(View.GONE);
                image_map.setVisibility(View.VISIBLE);
                layout_list.setVisibility(View.GONE);
                layout_mapview.setVisibility(View.VISIBLE);
                break;
            case R.id.image_map:
                image_map.setVisibility(View.GONE);
                layout_mapview.setVisibility(View.GONE);
                layout_list.setVisibility(View.VISIBLE);
                image_list.setVisibility(View.VISIBLE);
                break;
            case R.id.image_magnify:
                configImage();
                break;
            case R.id.site_live:
                if(!upload) {
                    return;
                }
                // Key 1 also sends checkposition as clickposition; key 2 sends only the
                // coordinates and the whole line.
                if (boolkey==false){
                    Bundle bundle = new Bundle();
                    bundle.putDouble("mLatitude", mLatitude);
                    bundle.putDouble("mLongitude", mLongitude);
                    bundle.putSerializable("nearestLine",nearestLine);
                    bundle.putInt("key", 2);
                    bundle.putBoolean("ShowGoThere", true);
                    switchActivity(StationParticularsActivity.class, bundle);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("mLatitude", mLatitude);
                    bundle.putDouble("mLongitude", mLongitude);
                    bundle.putInt("clickposition", checkposition);
                    bundle.putSerializable("nearestLine",nearestLine);
                    bundle.putInt("key", 1);
                    bundle.putBoolean("ShowGoThere", true);
                    switchActivity(StationParticularsActivity.class, bundle);
                }
                break;
            case R.id.company_profile_back:// 返回
                onBackPressed();
                break;
            case R.id.layout_navigation:// 导航

                // mMapOptionView is only created in showLineTimetable(), so navigation depends on
                // lockMapView() having run during init().
                mMapOptionView.show();
                break;
        }
    }

    /**
     * Builds a full-screen pager of the station's photos. It captures the thumbnail's PhotoView
     * info, creates one zoomable PhotoView per URL of station checkposition, sets the adapter and
     * indicator, and shows the mParent overlay. Tapping any photo hides that overlay again.
     */
    private void configImage() {
        infoTo = ((PhotoView) image_magnify).getInfo();
        List<Photo> listP = new ArrayList<Photo>();
        // imgSize was set by gridViewInit for the same checkposition, so the loop stays within
        // that station's image list.
        for (int i = 0; i < imgSize; i++) {
            Photo tp = new Photo();
            tp.setUrl(nearestLine.getData().getStations().get(checkposition).getImgs().get(i));
            listP.add(tp);
        }
        for (Photo p : listP) {
            PhotoView imageView = new PhotoView(this);
            imageView.enable();
            ImageLoaderUtil.display(p.getUrl(), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mParent.setVisibility(View.GONE);
                }
            });
            viewContainer.add(imageView);
        }

        // Pages reuse the prebuilt views: instantiateItem adds the view and returns it as the page
        // key, isViewFromObject compares by identity, and destroyItem detaches the view so it can
        // be added again.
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
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }


        });
        mPhotoPager.setCurrentItem(0);
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Uses only the fix's accuracy radius. The position fed to the location layer is the
         * station's mLatitude and mLongitude with a fixed direction of 100, so the location marker
         * sits on the station. The mMapView check stops work once onDestroy has nulled the view.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(mLatitude).longitude(mLongitude)
                    .build();
            mBaiduMap.setMyLocationData(locData);

            // Only the first fix animates the camera to the station at zoom 18.0.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(mLatitude,
                        mLongitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            }
            if (OnceCount) {
                getSchoolBusline();
                Log.i("TAG", "12345");
                OnceCount = false;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }


    /**
     * Stops the client first so no more fixes arrive, then turns off the location layer and
     * destroys the map view. Nulling mMapView makes any late callback return early.
     */
    @Override
    public void onDestroy() {
        if (mLocClient != null)
            mLocClient.stop();
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();

    }


    /**
     * The map SDK needs the MapView paused and resumed together with its activity, which these two
     * overrides forward.
     */
    @Override
    public void onPause() {
        if (mMapView != null)
            mMapView.onPause();
        super.onPause();
    }


    @Override
    public void onResume() {
        if (mMapView != null)
            mMapView.onResume();
        super.onResume();
    }

    /**
     * Adds the driving school id to both requests. The nearest-line request also carries the
     * device longitude and latitude from AppConfig. Other APIs reach loadData with no added
     * parameters.
     */
    @Override
    protected void initParams(MParam params) {
        switch (params.getApi()) {
            case GET_SCHOOL_BUS_LINES:
                params.addParam("drivingSchoolId", AppConfig.drivingSchoolId);
                break;
            case GET_SCHOOLBUS_NEARESTLINE:
                params.addParam("drivingSchoolId", AppConfig.drivingSchoolId);
                params.addParam("lbsLongitude", AppConfig.longitude);
                params.addParam("lbsLatitude", AppConfig.latitude);
                break;
        }
        loadData(params);
    }


    /**
     * A null result is ignored, so a failed request leaves the current views unchanged.
     */
    @Override
    protected void disposeResult(API api, String result) {
        if (result == null)
            return;
        switch (api) {
            case GET_SCHOOL_BUS_LINES:
                BusLines = fromJson(result, ResultGetSchoolBusLines.class);
                gridviewshow();
                SchoolBusAdapter adapter = new SchoolBusAdapter(BusGuideActivity.this, BusLines, 0);
                list_line.setAdapter(adapter);
                list_line.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("clickposition", position);
                        bundle.getInt("key", 0);
                        bundle.putSerializable("BusStation", BusLines.getData().getLines().get(0).getStations().get(position));
                        bundle.putBoolean("ShowGoThere", true);
                        switchActivity(StationParticularsActivity.class, bundle);
                    }
                });
                break;
            case GET_SCHOOLBUS_NEARESTLINE:
                nearestLine = fromJson(result, ResultGetSchoolBusNearestLine.class);
                List<LatLng> nearestLines = new ArrayList<LatLng>();
                for (int i = 0; i < nearestLine.getData().getStations().size(); i++) {
                    Double latitude = nearestLine.getData().getStations().get(i).getLatitude();
                    Double longitude = nearestLine.getData().getStations().get(i).getLongitude();
                    // Stations with a zero latitude or longitude get no marker.
                    if (latitude != 0 && longitude != 0) {
                        nearestLines.add(new LatLng(nearestLine.getData().getStations().get(i).getLatitude(),
                                nearestLine.getData().getStations().get(i).getLongitude()));

                    }
                }
                // Stations with coordinates (0,0), (31,121) and (31.1,121.2) give two points;
                // drawmap tags them with full indices 1 and 2. lockMapView then adds the station
                // marker again, recentres and rebuilds the timetable and the navigation sheet.
                drawmap(nearestLines, nearestLine);
                lockMapView();
                text_hint.setText("根据您的位置已选择出最近的路线");
                upload = true;
                break;
        }
    }

    /**
     * Adds a station marker without extra info, animates to it at zoom 18.0 and rebuilds the
     * timetable. Every call adds another overlay rather than replacing one.
     */
    private void lockMapView() {
        LatLng ll = new LatLng(mLatitude, mLongitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        OverlayOptions option = new MarkerOptions().position(ll)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 18.0f);
        mBaiduMap.animateMapStatus(u);
        showLineTimetable();
    }

    /**
     * Flattens the times of every station into one list, one row per departure. For example, two
     * stations with 3 and 1 times give 4 rows, and each row repeats its station's
     * distanceFromSchool.
     */
    private void showLineTimetable() {
        List<Map<String, Object>> list = new ArrayList<>();

        for (int i = 0; i < nearestLine.getData().getStations().size(); i++) {
            for (int j = 0; j < nearestLine.getData().getStations().get(i).getStationTimes().size(); j++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("schooltime", nearestLine.getData().getStations().get(i).getStationTimes().get(j).getSchooltime());
                map.put("distanceFromSchool", nearestLine.getData().getStations().get(i).getDistanceFromSchool());
                map.put("arrivalTime", nearestLine.getData().getStations().get(i).getStationTimes().get(j).getArrivalTime());
                list.add(map);
            }
        }
        // Keys map to views by array position, so distanceFromSchool fills both the third and
        // fourth columns.
        SimpleAdapter recordAdapter = new SimpleAdapter(this, list, R.layout.item_school_time,
                new String[]{"schooltime", "arrivalTime", "distanceFromSchool","distanceFromSchool"},
                new int[]{R.id.text_school_class_1, R.id.text_school_class_2, R.id.text_school_class_3,R.id.text_school_class_4});
        listview_drive_time.setAdapter(recordAdapter);
        hidden_layout.setVisibility(View.VISIBLE);
        // The only place mMapOptionView is assigned; each call makes a new sheet. Position -1 is
        // ignored, 0 opens the Baidu map app and 1 calls launchGaoDeMap, and the identity check
        // limits handling to events from this sheet.
        mMapOptionView = new AlertView(null, null, "取消", null,
                new String[]{"使用百度地图导航", "使用高德地图导航"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) return;
                if (o == mMapOptionView) {
                    if (position == 0) {
                        launchBaiduMap();
                    } else if (position == 1) {
                        launchGaoDeMap();
                    }
                }
            }
        });

    }

    /**
     * 根据站点个数在地图上标注
     */
    private void drawmap(List<LatLng> nearestLines, ResultGetSchoolBusNearestLine nearestLine) {

        // One icon descriptor is shared by all markers. The points in nearestLines skip stations
        // without coordinates, so each marker's index is mapped back to the full station list
        // before it is stored.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);

        LatLng ll = new LatLng(mLatitude, mLongitude);

        for (int i = 0; i < nearestLines.size(); i++) {

            Bundle bundle = new Bundle();
            // For the example of points B and C taken from stations 1 and 2, i = 0 stores 1 and i
            // = 1 stores 2.
            bundle.putInt("busStationIndex", fullStationIndex(nearestLine, i)); // 站点在公交线路中的序号 从0开始

            OverlayOptions option = new MarkerOptions()
                    .position(nearestLines.get(i)) // 气泡在地图上的经纬度
                    .icon(bitmap).extraInfo(bundle);// 气泡图片, 显示在地图上的标识
            mBaiduMap.addOverlay(option);

        }

    }


    /**
     * Returns the full-list position of the keptIndex-th station whose latitude and longitude are
     * both non-zero. Short-circuiting means keptIndex is decremented only for such stations.
     * Returns -1 when there are fewer of them, which cannot happen for indices drawmap takes from
     * a list built with the same filter.
     */
    private int fullStationIndex(ResultGetSchoolBusNearestLine line, int keptIndex) {
        for (int i = 0; i < line.getData().getStations().size(); i++) {
            Double lat = line.getData().getStations().get(i).getLatitude();
            Double lng = line.getData().getStations().get(i).getLongitude();
            // Trace for stations (0,0), (31,121), (31.1,121.2) and keptIndex 1: i = 0 is skipped
            // with no decrement, i = 1 compares 1 to 0 and decrements to 0, and i = 2 matches and
            // returns 2.
            if (lat != 0 && lng != 0 && keptIndex-- == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Route-plan callbacks required by OnGetRoutePlanResultListener; each one leaves its result
     * unhandled.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
