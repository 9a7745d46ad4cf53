/*
 * Lets the user type an address, looks up matching places in one city while they type, lists the
 * hits, and hands the chosen place's coordinates and name back to the calling screen. init runs
 * initView, which creates the shared list, the adapter over it and the search clients, and then
 * setListener, which wires the cancel button, the text watcher and row clicks. Each text change
 * starts a city POI search and empties the list. The asynchronous poiListener then refills the
 * same list, and a row tap returns that row's data through setResult and closes the screen.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.MyAdapter_StartAddr;
import com.talsatix.dfssclub.result.PoiSearchResults;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, text and item listener, so every handler below shares the fields
 * declared here.
 */
public class AddressSearchListCommonActivity extends DataLoadActivity implements View.OnClickListener,TextWatcher, AdapterView.OnItemClickListener {
    private String searchKey = "";
    private RelativeLayout searchBtn, searchEdit;
    private EditText etInput;
    private WaterDropListView video_list;
    private View view;
    private CircleProgressBar mCircleProgressBar;
    private LinearLayout layout_show, layout_no_data;
    private EditText start_adress;
    private ListView poi_lv;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private PoiCitySearchOption poiCitySearchOption = null;
    /**
     * Backing data for the adapter, and the index space for onItemClick. It is only cleared and
     * refilled in place, so the adapter always holds this same instance.
     */
    private List<PoiSearchResults> list = new ArrayList<PoiSearchResults>();
    private MyAdapter_StartAddr adapter = null;

    @Override
    protected void init() {
        // initView must run first: setListener uses start_adress and poi_lv, which stay null until
        // initView has found them.
        initView();
        setListener();
    }

    private void setListener() {
        int[] ids = {R.id.club_search_btn_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        //输入框TextWatcher
        start_adress.addTextChangedListener(this);
        poi_lv.setOnItemClickListener(this);
    }


    private void initView() {
        // Built over the same list the search callback fills, so refilling the list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new MyAdapter_StartAddr(this, list);
        layout_no_data = findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);
        searchEdit = (RelativeLayout) findViewById(R.id.layout_search_edit);
        //初始化建议搜索模块，注册建议搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mSuggestionSearch = SuggestionSearch.newInstance();
        start_adress = (EditText) findViewById(R.id.start_et);
        poi_lv = (ListView) findViewById(R.id.addre_poi);
    }

    /**
     * Receives the results of searchInCity. poiname and poiadd are fields of this listener,
     * overwritten for each entry in turn.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        private String poiname;
        private String poiadd;

        @Override
        public void onGetPoiResult(PoiResult result) {
            //获取POI检索结果
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                // A null response or a not-found error empties the list, so rows from an earlier
                // keyword do not stay on screen.
                list.clear();
                adapter.notifyDataSetChanged();
                return;
            }
            if (result != null) {

                // A response with no POI list is treated like no hits. The no-data layout is left
                // as it is.
                if (result.getAllPoi() == null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    layout_no_data.setVisibility(View.GONE);
                    // Cleared before the loop, so a second response replaces the rows instead of
                    // adding to them.
                    list.clear();
                    for (int i = 0; i < result.getAllPoi().size(); i++) {
                        poiname = result.getAllPoi().get(i).name;
                        poiadd = result.getAllPoi().get(i).address;
                        LatLng location = result.getAllPoi().get(i).location;
                        Double latitude = null;
                        Double longitude = null;
                        // Only entries with coordinates become rows. If three POIs come back and
                        // the second has no location, two rows are built, at positions 0 and 1.
                        if (location != null) {
                            latitude = location.latitude;
                            longitude = location.longitude;
                            // 以下是通过坐标反编译出地址信息
                            final GeoCoder mSearch = GeoCoder.newInstance();
                            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                            option.location(location);
                            mSearch.reverseGeoCode(option);
                            mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                                @Override
                                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                                    mSearch.destroy();
                                    poiadd = result.getAddress();
                                    System.out.println(result.toString());
                                }

                                @Override
                                public void onGetGeoCodeResult(GeoCodeResult result) {
                                    mSearch.destroy();
                                    System.out.println(result.toString());
                                }
                            });
                            // A row holds the name, the current poiadd value and the boxed
                            // coordinates, which are non-null on this path.
                            PoiSearchResults poi = new PoiSearchResults(poiname, poiadd, latitude, longitude);
                            list.add(poi);
                        } else {
                            // An entry without a location is skipped. Rows gathered so far in this
                            // pass are kept, and later entries are still added.
                            adapter.notifyDataSetChanged();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The adapter is attached to the list view here, on the first response that
                    // carries a POI list. Earlier notify calls only touch the adapter object.
                    poi_lv.setAdapter(adapter);
                }
            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            //获取Place详情页检索结果
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.club_search_btn_cancel:
                // The keyboard is hidden before leaving, so it does not stay open over the
                // previous screen.
                hideSoftInput();
                onBackPressed();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Needed because onTextChanged returns early on empty text. Without this, deleting the
        // whole entry would leave the last results showing.
        if (start_adress.getText().toString().equals("")) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        // Empty text starts no search.
        if (cs.length() <= 0) {
            return;
        }
        // The search city comes from F.drivingSchoolCityName. A null or empty value falls back to
        // the fixed default city below.
        String city = F.drivingSchoolCityName;
        if (city == null || city.isEmpty()) {
            //默认为北京
            city = "北京";
        }
        /**
         * 使用建议搜索服务获取建议列表
         */
        mSuggestionSearch
                .requestSuggestion((new SuggestionSearchOption())
                        .keyword(cs.toString()).city(city));

        // The keyword is read from the EditText itself, which holds the same text as cs during
        // this callback.
        poiCitySearchOption = new PoiCitySearchOption().city(city).keyword(
                start_adress.getText().toString()); // 关键字
        mPoiSearch.searchInCity(poiCitySearchOption);
        // The list is cleared synchronously, before the asynchronous result arrives, and the
        // adapter is notified at once so its view stays in step with the data.
        list.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Only the PoiSearch instance is released here. The SuggestionSearch is not destroyed;
        // each per-POI GeoCoder is destroyed in its own callback.
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent();
        // arg2 is the tapped row's position and indexes list directly, so list and the adapter's
        // rows must stay aligned. The keys "long", "wei" and "address" are what the caller reads,
        // and "address" carries the POI name.
        intent.putExtra("long", list.get(arg2).getMlongitude());
        intent.putExtra("wei", list.get(arg2).getMlatitude());
        intent.putExtra("address", list.get(arg2).getMname());
        setResult(RESULT_OK, intent);
        finish();
    }

    public boolean onMapPoiClick(MapPoi arg0) {
        // Always reports the tap as not handled.
        return false;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_address_search_common_list;
    }
}
