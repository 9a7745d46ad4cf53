/*
 * Loads the bookable times through ItemListActivity with GET_LADDER_TIMER and merchantOrderSkuId.
 * A tap asks for confirmation before GET_APPT_ADD is sent. The tapped item is kept in chosen so
 * initParams can copy its fields into the booking. A successful booking closes the screen, and a
 * failed one leaves it open for another pick.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Books a partner-training lesson for one bought SKU (extra merchantOrderSkuId): lists the
 * available times and books the one tapped, sending the slot as the server gave it.
 */
public class SubscribeLadderActivity extends ItemListActivity {

    private int merchantOrderSkuId;
    private JSONObject chosen;

    public SubscribeLadderActivity() {
        // Names the three fields of each time item that are handed to ItemListActivity.
        super("apptDate", "dayOfWeek", "timeSlot");
    }

    @Override
    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        merchantOrderSkuId = bundle.getInt("merchantOrderSkuId");
    }

    @Override
    protected API getListApi() {
        return API.GET_LADDER_TIMER;
    }

    @Override
    protected String getScreenTitle() {
        return "预约陪练";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("merchantOrderSkuId", merchantOrderSkuId);
    }

    @Override
    protected void onItemClick(JSONObject item) {
        // Kept before the dialog opens. A later tap replaces it, so the booking uses the last item
        // tapped.
        chosen = item;
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(R.string.confirm_to_date);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(this);
        textView.setPadding(16, 16, 16, 16);
        textView.setText("确认预约该时间？");
        dialog.addContentView(textView);
        dialog.setOnRightClick(() -> loadData(API.GET_APPT_ADD, true));
        dialog.show();
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.GET_APPT_ADD) {
            Iterator<String> keys = chosen.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = chosen.opt(key);
                // Only plain values are copied; nested objects, arrays and JSONObject.NULL are
                // left out.
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    param.addParam(key, value);
                }
            }
            // Added after the copied keys, taken from the extra rather than from the item.
            param.addParam("merchantOrderSkuId", merchantOrderSkuId);
        }
        super.initParams(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Only the booking reply is handled here; list replies, and a null booking reply, go to
        // the base class.
        if (api == API.GET_APPT_ADD && result != null) {
            Result r = fromJson(result, Result.class);
            showToast(r.getFriendlyMessage());
            if (r.isSuccess()) {
                finish();
            }
            return;
        }
        super.disposeResult(api, result);
    }
}
