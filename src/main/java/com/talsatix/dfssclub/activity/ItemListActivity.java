/*
 * Each subclass names its list API, its title and, through the constructor, the fields shown in a
 * row. It may also add request parameters, read intent extras and handle taps. init calls
 * loadExtraData first, then builds the adapter over the shared items list and requests the list.
 * disposeResult checks success with Result, then reads the raw JSON again to rebuild items, and
 * RowAdapter turns each object into text and a picture.
 */
package com.talsatix.dfssclub.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the list screens whose rows come from one server list: the first array inside "data"
 * (data itself when it is an array, or data as the only row when it holds none). A row shows the
 * values of the fields its screen names, a time in milliseconds as a date, and the item's first http
 * link as the picture.
 */
public abstract class ItemListActivity extends DataLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The same list object is given to the adapter, so rows are changed only by editing this list
     * and calling notifyDataSetChanged; list positions index it directly.
     */
    protected List<JSONObject> items = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;
    private TextView tvEmpty;
    /**
     * The fields shown in each row, in this order; with none given, the row text is empty.
     */
    private final String[] rowFields;

    protected ItemListActivity(String... rowFields) {
        this.rowFields = rowFields;
    }

    protected abstract API getListApi();

    protected abstract String getScreenTitle();

    /**
     * Parameters of the list request.
     */
    protected void addListParams(MParam param) { }

    /**
     * A tap on a row; does nothing by default.
     */
    protected void onItemClick(JSONObject item) { }

    @Override
    protected void init() {
        // Runs before the title and the request, so a subclass can read its extras before
        // getScreenTitle, getListApi or addListParams use them.
        loadExtraData();
        ((TextView) findViewById(R.id.item_list_tv_title)).setText(getScreenTitle());
        findViewById(R.id.item_list_btn_back).setOnClickListener(this);
        tvEmpty = (TextView) findViewById(R.id.item_list_tv_empty);
        ListView listView = (ListView) findViewById(R.id.item_list_listview);
        adapter = new RowAdapter(this, items, rowFields);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(getListApi(), true);
    }

    protected void loadExtraData() { }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_list_btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is an index into items, which backs the adapter.
        onItemClick(items.get(position));
    }

    @Override
    protected void initParams(MParam param) {
        // Only the list request gets addListParams; any other request is sent unchanged.
        if (param.getApi() == getListApi()) {
            addListParams(param);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Responses to other APIs are ignored here.
        if (result == null || api != getListApi()) {
            return;
        }
        Result r = fromJson(result, Result.class);
        if (!r.isSuccess()) {
            showToast(r.getFriendlyMessage());
            return;
        }
        // Rows are rebuilt from scratch on each response; a JSON error partway through keeps the
        // rows read before it.
        items.clear();
        try {
            Object data = new JSONObject(result).opt("data");
            JSONArray array = data instanceof JSONArray ? (JSONArray) data : null;
            // For example, data {"total":3,"list":[...]} uses "list": "total" gives no array, so
            // the loop goes on, in the order keys() returns the names, until one key holds an
            // array.
            if (data instanceof JSONObject) {
                Iterator<String> keys = ((JSONObject) data).keys();
                while (array == null && keys.hasNext()) {
                    array = ((JSONObject) data).optJSONArray(keys.next());
                }
                if (array == null) {
                    // An object with no array value becomes the only row; data that is null or a
                    // plain value gives no rows.
                    items.add((JSONObject) data);
                }
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                Object o = array.get(i);
                // A non-object element is wrapped as {"value": element}, so a subclass that lists
                // "value" among its fields shows it.
                items.add(o instanceof JSONObject ? (JSONObject) o : new JSONObject().put("value", o));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // The empty label shows whenever the rebuilt list has no rows, including after a failed
        // parse.
        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_item_list;
    }

    private static class RowAdapter extends ArrayAdapter<JSONObject> {
        private final String[] fields;

        RowAdapter(Context context, List<JSONObject> objects, String[] fields) {
            super(context, 0, objects);
            this.fields = fields;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every visible part is set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_row, parent, false);
            }
            JSONObject item = getItem(position);
            StringBuilder text = new StringBuilder();
            for (String field : fields) {
                Object value = item.opt(field);
                // A Long is taken as milliseconds and shown as a year-month-day date; a missing or
                // JSON-null field gives "", and any other value is shown as its string.
                String s = value instanceof Long ? TimeUtil.getTimeByFormat((Long) value, TimeUtil.DATE_FORMAT_YMD)
                        : item.isNull(field) ? "" : String.valueOf(value);
                if (s.length() > 0) {
                    // Empty values are skipped, so separators never double up; for example, the
                    // values "A", "" and "B" give "A  B".
                    text.append(text.length() > 0 ? "  " : "").append(s);
                }
            }
            String imgUrl = null;
            Iterator<String> keys = item.keys();
            // Every field is searched, not just rowFields; the first string starting with "http",
            // in keys() order, becomes the picture, and "https" links match too.
            while (imgUrl == null && keys.hasNext()) {
                Object value = item.opt(keys.next());
                if (value instanceof String && ((String) value).startsWith("http")) {
                    imgUrl = (String) value;
                }
            }
            ((TextView) convertView.findViewById(R.id.item_list_row_text)).setText(text);
            ImageView img = (ImageView) convertView.findViewById(R.id.item_list_row_img);
            // The picture is hidden when no link is found, so a recycled row doesn't keep the
            // previous row's state.
            img.setVisibility(imgUrl == null ? View.GONE : View.VISIBLE);
            if (imgUrl != null) {
                ImageLoaderUtil.display(imgUrl, img);
            }
            return convertView;
        }
    }
}
