/*
 * Shows school-bus stations near a location and lets the user open a route guide for one of them.
 * init copies the global coordinates from F into mLatitude/mLongitude and requests the
 * nearest-line list and a notice article. Each request's MParam reaches initParams, which adds
 * fields for that API and hands it to loadData(param); replies come back to disposeResult keyed by
 * API. The coordinates change in two ways. A RefreshLocation event on EventBus, registered for the
 * fragment's lifetime, reloads the list once. Picking an address with request code 24 reloads it
 * with the returned coordinates. Other buttons open web articles, a transfer screen, or a dial
 * dialog whose number comes from the ARTICLE_DETAIL reply.
 */
package com.talsatix.dfssclub.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AddressSearchListCommonActivity;
import com.talsatix.dfssclub.activity.BusGuideActivity;
import com.talsatix.dfssclub.activity.NeuWebViewActivity;
import com.talsatix.dfssclub.activity.TrafficTransferActivity;
import com.talsatix.dfssclub.adapter.NearbyBusLineAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshLocation;
import com.talsatix.dfssclub.model.ResultGetSchoolBusNearestLine;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultArticleDetail;
import com.talsatix.dfssclub.util.Utils;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近站点
 */
public class NearByStationFragment extends DataLoadFragment implements View.OnClickListener {

    /**
     * Entry for the transfer screen; initView shows it only when the driving school id is 1.
     */
    private View layout_traffic_transfer;
    private TextView start_et, allBus, noteInfo, tvAddress, tv_no_detail;
    private ListView listView;
    /**
     * Coordinates sent as lbsLatitude/lbsLongitude. They are set from F in init, from F again on
     * the first usable RefreshLocation, or from the address picker's result.
     */
    private Double mLatitude;
    private Double mLongitude;
    /**
     * Last parsed nearest-line reply. It is passed whole to BusGuideActivity together with the
     * tapped position.
     */
    private ResultGetSchoolBusNearestLine nearestLine;
    /**
     * Handed to the adapter at construction and replaced in disposeResult. The item click reads
     * this field, so it must always be the list the adapter is showing, or positions would point
     * at the wrong station.
     */
    private List<ResultGetSchoolBusNearestLine.Data.Station> station;
    private NearbyBusLineAdapter nearbyBusLineAdapter;
    private String content;
    private LinearLayout layout_no_data;
    private GeoCoder geoCoder;
    private boolean getList = false;//定位刷新后只加载一次站点列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; onEventMainThread receives RefreshLocation only
        // between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_nearby_station;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        // The coordinates must be copied before the request below, because initParams reads these
        // fields when it builds the nearest-line parameters.
        mLongitude = F.longitude;          //经度
        mLatitude = F.latitude;
        loadData(API.GET_SCHOOLBUS_NEARESTLINE, false);
        loadData(API.GET_ARTICLE, false);
        // Records a usage event with Baidu statistics each time the screen is initialised.
        StatService.onEvent(getActivity(), "click_schoolbus_near", "班车附近站点", 1);
    }

    private void initView() {
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        Utils.hideViewIfNeed(layout_no_data);

        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddress.setVisibility(View.GONE);
        tv_no_detail = (TextView) findViewById(R.id.tv_no_detail);
        layout_traffic_transfer = findViewById(R.id.nearby_station_btn_traffic_transfer);
        layout_traffic_transfer.setVisibility(View.GONE);
        // The id is cast to int for the comparison; school 1 is the only one that shows
        // tv_no_detail and the transfer entry.
        if ((int)F.drivingSchoolId == 1) {
            tv_no_detail.setVisibility(View.VISIBLE);
            layout_traffic_transfer.setVisibility(View.VISIBLE);
        } else {
            tv_no_detail.setVisibility(View.GONE);
            layout_traffic_transfer.setVisibility(View.GONE);
        }
        // The list exists before the adapter is built, so the adapter starts over an empty list
        // until the reply arrives.
        station = new ArrayList<>();
        allBus = (TextView) findViewById(R.id.all_bus);
        listView = (ListView) findViewById(R.id.bus_line_list);
        noteInfo = (TextView) findViewById(R.id.note_info);
        nearbyBusLineAdapter = new NearbyBusLineAdapter(getActivity(), station);
        listView.setAdapter(nearbyBusLineAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler reads stationTimes 0 to 3; an entry the station does not have is
                // passed as an empty string.
                L.d("station", "station:" + station.get(position).toString());
                int timeCount = station.get(position).getStationTimes().size();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("title", station.get(position).getStation());
                bundle.putDouble("mLatitude", station.get(position).getLatitude());
                bundle.putDouble("mLongitude", station.get(position).getLongitude());
                bundle.putString("mStationnName", station.get(position).getStation());
                bundle.putString("mIntroduction", station.get(position).getIntroduction());
                bundle.putString("mStart1", timeCount > 0 ? station.get(position).getStationTimes().get(0).getSchooltime() : "");
                bundle.putString("mStart2", timeCount > 1 ? station.get(position).getStationTimes().get(1).getSchooltime() : "");
                bundle.putString("mStart3", timeCount > 2 ? station.get(position).getStationTimes().get(2).getSchooltime() : "");
                bundle.putString("mStart4", timeCount > 3 ? station.get(position).getStationTimes().get(3).getSchooltime() : "");
                bundle.putString("mEnd1", timeCount > 0 ? station.get(position).getStationTimes().get(0).getArrivalTime() : "");
                bundle.putString("mEnd2", timeCount > 1 ? station.get(position).getStationTimes().get(1).getArrivalTime() : "");
                bundle.putString("mEnd3", timeCount > 2 ? station.get(position).getStationTimes().get(2).getArrivalTime() : "");
                bundle.putString("mEnd4", timeCount > 3 ? station.get(position).getStationTimes().get(3).getArrivalTime() : "");
                // The whole reply plus checkposition lets the guide screen reach every station,
                // not just the tapped one.
                bundle.putSerializable("nearestLine", nearestLine);
                bundle.putInt("checkposition", position);
                intent.putExtras(bundle);
                switchActivity(BusGuideActivity.class, bundle);
            }
        });
        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(F.location);
    }

    /**
     * Guarded because tvAddress is only set once initView has run; before that the call does
     * nothing.
     */
    public void refreshAddress() {
        if (null != tvAddress) {
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(F.location);
        }
    }

    /**
     * 刷新地址
     */
    public void onEventMainThread(RefreshLocation event) {
        // Every event updates the address text. A list reload happens only the first time latitude
        // is positive: an event at latitude 0 updates only the text, a later one at 39.9 reloads
        // and sets getList, and any event after that updates only the text.
        tvAddress.setText(F.location);
        tvAddress.setVisibility(View.VISIBLE);
        if (!getList && F.latitude > 0) {
            // Copied before loadData because initParams reads the fields, not F.
            mLatitude = F.latitude;
            mLongitude = F.longitude;
            loadData(API.GET_SCHOOLBUS_NEARESTLINE, false);
            getList = true;
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Each API gets its own fields. GET_ARTICLE asks for type 37, whose content becomes the
        // notice text. ARTICLE_DETAIL asks for type 74, whose content is used as the office phone
        // number.
        switch (param.getApi()) {
            case GET_SCHOOLBUS_NEARESTLINE:
                Log.i("TAG", "mLongitude:" + mLongitude);
                Log.i("TAG", "mLatitude:" + mLatitude);
                param.addParam("apiVersion", 2);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("lbsLongitude", mLongitude);
                param.addParam("lbsLatitude", mLatitude);
                break;
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", 37);
                break;
            case ARTICLE_DETAIL:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", 74);
                break;
        }
        // Runs for every API, so an API without a case is sent with no added fields.
        loadData(param);
    }

    private void setListener() {
        // Every id here must exist in the layout; all of them are routed to onClick.
        int[] ids = new int[]{
                R.id.layout_contact_bus_operation_office,
                R.id.tv_selected_address,
                R.id.btn_search,
                R.id.nearby_station_btn_reminder,
                R.id.nearby_station_btn_passenger_notice,
                R.id.start_et,
                R.id.nearby_station_btn_bus_late,
                R.id.nearby_station_btn_traffic_transfer

        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is dropped without any message.
        if (json == null) return;
        switch (api) {
            case GET_SCHOOLBUS_NEARESTLINE:
                // The empty state is shown when data is null, stations is null, or stations is
                // empty. In each case the list keeps whatever it showed before but is hidden.
                nearestLine = fromJson(json, ResultGetSchoolBusNearestLine.class);//转化为对象
                // On failure only a toast is shown, and the list and empty state are left as they
                // were.
                if (!nearestLine.isSuccess()) {
                    showToast(nearestLine.getFriendlyMessage());
                    return;
                }
                if (nearestLine.getData() == null) {
                    Utils.showViewIfNeed(layout_no_data);
                    Utils.hideViewIfNeed(listView);
                    return;
                } else if (nearestLine.getData().getStations() == null) {
                    Utils.showViewIfNeed(layout_no_data);
                    Utils.hideViewIfNeed(listView);
                    return;
                } else if (nearestLine.getData().getStations().size() == 0) {
                    Utils.showViewIfNeed(layout_no_data);
                    Utils.hideViewIfNeed(listView);
                    return;
                } else {
                    Utils.showViewIfNeed(listView);
                    Utils.hideViewIfNeed(layout_no_data);
                }
                // Replacing the field keeps the item click in step with the rows the adapter now
                // shows.
                station = nearestLine.getData().getStations();//返回的数据
                nearbyBusLineAdapter.setNearbyBusLineAdapter(station);
                nearbyBusLineAdapter.notifyDataSetChanged();
                break;
            case GET_ARTICLE:
                ResultArticle article = fromJson(json, ResultArticle.class);
                // A failed reply still shows its message, and its content is used if data is
                // present.
                if (!article.isSuccess()) showToast(article.getFriendlyMessage());
                if (article.getData() == null) return;
                content = article.getData().getContent();
                // A null or empty content hides the notice instead of showing a blank line.
                if (content != null && !content.isEmpty()) {
                    noteInfo.setText(content);
                    noteInfo.setVisibility(View.VISIBLE);
                } else {
                    noteInfo.setVisibility(View.GONE);
                }
                break;
            case ARTICLE_DETAIL:
                ResultArticleDetail articleDetail = fromJson(json, ResultArticleDetail.class);
                // A failed contact request gives no feedback.
                if (!articleDetail.isSuccess()) {
                    return;
                }
                if (articleDetail.getData() == null) {
                    showToast("您所处的校区暂未开通该服务或功能!");
                    return;
                }
                // The article content is taken as the phone number. When it is empty, the same
                // "service not available" toast is shown as when data is null.
                String telephone = articleDetail.getData().getContent();
                if (!TextUtils.isEmpty(telephone)) {
                    showPhoneDialog(telephone);
                } else {
                    showToast("您所处的校区暂未开通该服务或功能!");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 24 matches the address picker launched in onClick. The picker returns its
        // coordinates under "long" and "wei" and the label under "address".
        if (Activity.RESULT_OK == resultCode && requestCode == 24) {
            mLongitude = data.getExtras().getDouble("long");
            mLatitude = data.getExtras().getDouble("wei");
            String addressDetail = data.getExtras().getString("address");
            tvAddress.setText(addressDetail == null ? "" : addressDetail);
            // A missing key reads as 0.0 from a Bundle. If either coordinate is 0.0, the label is
            // updated but the list is not reloaded.
            if (mLatitude != 0.0 && mLongitude != 0.0) {
                loadData(API.GET_SCHOOLBUS_NEARESTLINE, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One bundle is shared by all cases; the address and contact cases leave it unused.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_selected_address:
            case R.id.btn_search:
            case R.id.start_et:
                // The chosen address comes back through onActivityResult with request code 24.
                switchActivityForResult(AddressSearchListCommonActivity.class, 24, null);
                break;
            case R.id.layout_contact_bus_operation_office:
                //联系校区班车运营办
                loadData(API.ARTICLE_DETAIL, false);
                break;
            case R.id.nearby_station_btn_reminder:
                //温馨提示
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("title", "温馨提示");
                bundle.putInt("articleType", 71);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NeuWebViewActivity.class, bundle);
                break;
            case R.id.nearby_station_btn_passenger_notice:
                //乘车须知
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("title", "乘车须知");
                bundle.putInt("articleType", 72);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NeuWebViewActivity.class, bundle);
                break;
            case R.id.nearby_station_btn_bus_late:
                //班车晚点？
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("title", "班车晚点？");
                bundle.putInt("articleType", 73);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NeuWebViewActivity.class, bundle);
                break;
            case R.id.nearby_station_btn_traffic_transfer:
                //交通接驳
                switchActivity(TrafficTransferActivity.class, null);
                break;
        }
    }

    /**
     * 弹出拨打电话框
     *
     * @param phone
     */
    private void showPhoneDialog(final String phone) {
        // The confirm button opens the dialer with the number filled in; cancel does nothing
        // itself.
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("确认拨打" + phone + "？");
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                // ACTION_DIAL only opens the dialer with the number; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();
    }
}
