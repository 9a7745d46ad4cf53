/*
 * Lets the user pick a province and then a city, and returns both names to the caller. The
 * province list comes from the shared cache in F.geoProvinces when it is set, and otherwise from a
 * GEO_PROVINCES request whose non-empty result also fills that cache. Tapping a province copies
 * its cities into the city list and opens the right-hand drawer that holds that list. Tapping a
 * city puts province_name and city_name into the result intent and finishes the screen.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.GeoCityAdapter;
import com.talsatix.dfssclub.adapter.GeoProvinceAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.GeoCity;
import com.talsatix.dfssclub.model.GeoProvince;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetGeoProvince;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择界面
 */
public class RegionSelectActivity extends DataLoadActivity implements DrawerLayout.DrawerListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private DrawerLayout mDrawerLayout;
    private ListView lvProvince;
    private GeoProvinceAdapter geoProvinceAdapter;
    /**
     * Backing list shared with geoProvinceAdapter. It is changed in place and the adapter is then
     * notified, so this list object must not be replaced.
     */
    private List<GeoProvince> provinces;

    private ListView lvCity;
    private GeoCityAdapter geoCityAdapter;
    /**
     * Backing list of geoCityAdapter. It stays empty until a province is tapped, so a city tap
     * always comes after a province tap and provinceName is already set by then.
     */
    private List<GeoCity> cities;

    private String provinceName;
    private String cityName;

    @Override
    protected void init() {
        initView();
        setListener();
        // Both branches append to the list created in initView, so initView must have run first.
        // The cached path makes no request at all.
        if (F.geoProvinces == null) {
            // 获取服务端省份城市信息
            loadData(API.GEO_PROVINCES, true);
        } else {
            // Copies the cached entries into the adapter's own list, so provinces and
            // F.geoProvinces stay separate list objects.
            provinces.addAll(F.geoProvinces);
            geoProvinceAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        // Locked closed so the city drawer cannot be swiped open before a province is chosen. The
        // first province tap unlocks it, and it stays unlocked afterwards.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        provinces = new ArrayList<>();
        lvProvince = (ListView) findViewById(R.id.region_select_lv_province);
        geoProvinceAdapter = new GeoProvinceAdapter(this, provinces);
        lvProvince.setAdapter(geoProvinceAdapter);

        cities = new ArrayList<>();
        lvCity = (ListView) findViewById(R.id.region_select_lv_city);
        geoCityAdapter = new GeoCityAdapter(this, cities);
        lvCity.setAdapter(geoCityAdapter);
    }

    private void setListener() {
        int clickIds[] = new int[]{
                R.id.region_select_btn_back
        };

        for (int i = 0; i < clickIds.length; i++) {
            findViewById(clickIds[i]).setOnClickListener(this);
        }

        lvProvince.setOnItemClickListener(this);
        lvCity.setOnItemClickListener(this);

        mDrawerLayout.setDrawerListener(this);
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.region_select_btn_back) {
            onBackPressed();
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GEO_PROVINCES:
                // Each GEO_PROVINCES request asks for provinces whether or not they have a branch
                // school; any other API gets no extra parameter here.
                param.addParam("mustHaveBranchSchool", false);
                break;
            default:
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(final API api, String responseResult) {
        // A null response changes nothing, and the province list stays as it was.
        if (responseResult == null) {
            return;
        }
        switch (api) {
            case GEO_PROVINCES:
                ResultGetGeoProvince resultGetGeoProvince = fromJson(responseResult, ResultGetGeoProvince.class);
                if (!resultGetGeoProvince.isSuccess()) {
                    return;
                }

                List<GeoProvince> geoProvinces = resultGetGeoProvince.getData().getProvinces();
                // An empty province list leaves F.geoProvinces null, so the next time this screen
                // opens, init requests the list again instead of caching an empty one.
                if (geoProvinces.size() > 0) {
                    F.geoProvinces = new ArrayList<>();
                    F.geoProvinces.addAll(geoProvinces);
                    this.provinces.addAll(geoProvinces);
                }
                geoProvinceAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView == lvProvince) {
            // Position i indexes the adapter's own backing list, so provinces.get(i) is the tapped
            // row.
            GeoProvince geoProvince = provinces.get(i);
            // Cleared first so that cities from a previously tapped province do not remain in the
            // list.
            cities.clear();
            cities.addAll(geoProvince.getCities());
            geoCityAdapter.notifyDataSetChanged();

            provinceName = geoProvince.getName();

            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerLayout.openDrawer(Gravity.RIGHT);

        } else if (adapterView == lvCity) {
            GeoCity geoCity = cities.get(i);
            cityName = geoCity.getName();

            // The result pairs the province tapped last with the city tapped now, and RESULT_OK
            // tells the caller that both names are set.
            mDrawerLayout.closeDrawers();
            Intent data = new Intent();
            data.putExtra("province_name", provinceName);
            data.putExtra("city_name", cityName);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_region_select;
    }
}
