/*
 * Shows the user's saved vehicles for limit reminders in a list, with add, edit and delete. Each
 * onResume requests GET_AUTO_AUTOPLATENUM_LIST, and disposeResult replaces carInfos with the
 * returned list and switches between the list and the no-data layout. Add and edit both open
 * AddLimitRemingingActivity with extras. Deleting goes from deleteItem to a confirmation dialog
 * and then to GET_AUTO_AUTOPLATENUM_REMOVW, whose parameter is added in initParams. The fields
 * autoPlateNumId and deletePosition carry the chosen row from the adapter callback to the request
 * and its result, so they must be set before the delete request is sent.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.LimitedRemindingAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.CarInfo;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultCarInfo;
import com.neusmart.common.dialog.OnNewClickListener;

import java.util.ArrayList;
import java.util.List;

public class LimitedRemindingActivity extends DataLoadActivity implements View.OnClickListener,
        LimitedRemindingAdapter.OnAddClickListener {


    /**
     * Backing list for the adapter; a successful fetch swaps it for the returned list, and a
     * successful delete removes one row from it.
     */
    private List<CarInfo> carInfos;
    private LimitedRemindingAdapter limitedRemindingAdapter;
    private ListView limitedList;
    private LinearLayout layoutNoData;
    /**
     * Set in deleteItem (autoPlateNumId also in editItem) and read later: initParams sends
     * autoPlateNumId, and disposeResult removes the row at deletePosition.
     */
    private int autoPlateNumId, deletePosition;
    /**
     * Passed as the usageScenario extra on both add and edit; it starts true and is never changed
     * in this class.
     */
    private Boolean usageScenario = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_limited_reminding;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        carInfos = new ArrayList<CarInfo>();
        layoutNoData = (LinearLayout) findViewById(R.id.layout_no_data);
        // The adapter starts on the empty list and is pointed at fetched data later through
        // setData.
        limitedRemindingAdapter = new LimitedRemindingAdapter(LimitedRemindingActivity.this, carInfos);
        limitedList = (ListView) findViewById(R.id.limited_list);
        limitedList.setAdapter(limitedRemindingAdapter);
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.id_add_car_info,
                R.id.btn_back,
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Row taps reported by the adapter come back to editItem and deleteItem.
        limitedRemindingAdapter.setOnAddClickListener(this);
    }

    @Override
    protected void initParams(MParam request) {
        switch (request.getApi()) {
            case GET_AUTO_AUTOPLATENUM_REMOVW:
                // Only the delete call gets a parameter here; the list call is forwarded with none
                // added.
                request.addParam("autoPlateNumId", autoPlateNumId);
                break;
        }
        loadData(request);
    }

    @Override
    protected void disposeResult(API api, String json) {
        super.disposeResult(api, json);
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_AUTO_AUTOPLATENUM_LIST:
                ResultCarInfo resultLimitedReminding = fromJson(json, ResultCarInfo.class);
                if (resultLimitedReminding.isSuccess()) {
                    // On a non-empty result, setData points the adapter at this same list, so the
                    // later removal in the delete branch acts on the rows shown.
                    carInfos = resultLimitedReminding.getData().getCarInfos();
                    // On an empty result only visibility changes; the adapter is not given the
                    // empty list, but the ListView is hidden.
                    if (carInfos.size() == 0) {
                        layoutNoData.setVisibility(View.VISIBLE);
                        limitedList.setVisibility(View.GONE);
                    } else {
                        layoutNoData.setVisibility(View.GONE);
                        limitedList.setVisibility(View.VISIBLE);
                        limitedRemindingAdapter.setData(carInfos);
                        limitedRemindingAdapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(resultLimitedReminding.getFriendlyMessage());
                }
                break;
            case GET_AUTO_AUTOPLATENUM_REMOVW:
                Result result = fromJson(json, Result.class);
                if (result.isSuccess()) {
                    // Removes the row locally instead of refetching; deletePosition is the index
                    // captured in deleteItem when the dialog opened.
                    carInfos.remove(deletePosition);
                    if (carInfos.size() == 0) {
                        layoutNoData.setVisibility(View.VISIBLE);
                        limitedList.setVisibility(View.GONE);
                    } else {
                        layoutNoData.setVisibility(View.GONE);
                        limitedList.setVisibility(View.VISIBLE);
                    }
                    limitedRemindingAdapter.setData(carInfos);
                    limitedRemindingAdapter.notifyDataSetChanged();
                } else {
                    showToast(result.getFriendlyMessage());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.id_add_car_info:
                // Adding sends only usageScenario, with no autoPlateNumId or plate extras.
                Intent intent = new Intent(LimitedRemindingActivity.this, AddLimitRemingingActivity.class);
                intent.putExtra("usageScenario", usageScenario);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void editItem(int position) {
        // Also stores the id in the shared field; the row's values go to the editor as extras, and
        // onResume refetches the list when the user comes back.
        autoPlateNumId = carInfos.get(position).getAutoPlateNumId();
        Intent intent = new Intent(this, AddLimitRemingingActivity.class);
        intent.putExtra("autoPlateNumId", autoPlateNumId);
        intent.putExtra("vin", carInfos.get(position).getVin());
        intent.putExtra("engineNum", carInfos.get(position).getEngineNum());
        intent.putExtra("usageScenario", usageScenario);
        intent.putExtra("prefixProvinceStr", carInfos.get(position).getPlateNumPrefixProvince());
        intent.putExtra("prefixLetterStr", carInfos.get(position).getPlateNumPrefixLetter());
        intent.putExtra("carNumStr", carInfos.get(position).getPlateNumLeft());
        intent.putExtra("numTypeStr", carInfos.get(position).getPlateNumClassfication());
        intent.putExtra("limitCityStr", carInfos.get(position).getLimitCityName());
        startActivity(intent);
    }

    private void showDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确定");
        TextView tv = new TextView(LimitedRemindingActivity.this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("您是否删除该车辆？");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(tv);
        dialog.setOnNewClickListener(new OnNewClickListener() {

            @Override
            public void onRightClick() {
                // The dialog is not hidden here; the request uses the autoPlateNumId that
                // deleteItem stored.
                loadData(API.GET_AUTO_AUTOPLATENUM_REMOVW, true);
            }

            @Override
            public void onLeftClick() {
                dialog.hide();
            }
        });
        dialog.show();
    }

    @Override
    public void deleteItem(int position) {
        // Both fields are stored before the dialog opens, because the confirm callback and the
        // later result read them instead of receiving the position.
        deletePosition = position;
        autoPlateNumId = carInfos.get(position).getAutoPlateNumId();
        showDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume reloads the list after returning from the add or edit screen.
        loadData(API.GET_AUTO_AUTOPLATENUM_LIST, true);
    }
}
