/*
 * Shows a list of enrollment records fetched from the server and routes each row's actions to
 * detail, payment, photo or cancel handling. Each onResume requests GET_ENROLLMENTORDERS, and
 * disposeResult refills the shared enrollmentHistorys list, which the inner adapter reads
 * directly, then updates the count line. The adapter binds each row by its status and flags. Its
 * button listeners write orderId and the payment fields on the activity before starting another
 * screen or a request, and initParams reads orderId for the continue-pay and cancel calls, so
 * those fields must be set before loadData runs.
 */
package com.talsatix.dfssclub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.EnrollmentOrders;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: EnrollmentOrdersActivity
 * @Description:报名记录列表
 */
public class EnrollmentOrdersActivity extends DataLoadActivity implements View.OnClickListener,
  AdapterView.OnItemClickListener{
    private EnrollmentOrders enrollmentOrders;
    private ListView listview_enrollment_orders;
    private EnrollmentOrdersAdapter enrollmentOrdersAdapter;
    private List<EnrollmentOrders.Data.EnrollmentHistory> enrollmentHistorys;
    private TextView text_record_count;
    /**
     * Set by the cancel and pay button listeners and read by initParams, so it holds the order of
     * the last row whose button was clicked.
     */
    private String orderId;
    private int listposition;
    private String realprice;
    private String jdBaiTiaoRealPrice;
    private String originalPrice;
    private String label;
    private String expireTime;
    /**
     * Row index of the last cancel click, written by the cancel listener.
     */
    private int clickPosition;
    private int isMotorbike;
    private int drivingSchoolId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_enrollment_orders;
    }

    @Override
    protected void init() {
        // initView must run first, because setListener attaches the item listener to the ListView
        // that initView looks up.
        initView();
        setListener();
    }

    private void initView() {
        text_record_count=(TextView)findViewById(R.id.text_record_count);
        listview_enrollment_orders=(ListView)findViewById(R.id.listview_enrollment_orders);
        // The list is created once and handed to the adapter by reference; disposeResult later
        // changes this same list in place, so putting a new list in the field would leave the
        // adapter showing the old one.
        enrollmentHistorys=new ArrayList<>();
        enrollmentOrdersAdapter=new EnrollmentOrdersAdapter(EnrollmentOrdersActivity.this,enrollmentHistorys);
        listview_enrollment_orders.setAdapter(enrollmentOrdersAdapter);
    }

    /**
     * Reads the serialized EnrollmentOrders under key "enrollmentOrders"; when there are no extras
     * the field keeps its current value.
     */
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        //先判断Bundle是否为空
        if (bundle == null) {
            return;
        } else {
            enrollmentOrders = (EnrollmentOrders) bundle.getSerializable("enrollmentOrders");
        }
    }

    @Override
    protected void initParams(MParam params) {
        // Both order actions send the same orderId parameter, taken from the field the row
        // listeners set; other APIs, such as GET_ENROLLMENTORDERS, go on to loadData with no
        // parameter added here.
        switch (params.getApi()){
            case ENROLLMENT_CONTINUEPAY:
                params.addParam("orderId",orderId);
                break;
            case POST_ENROLLMENT_CANCEL_ORDER:
                params.addParam("orderId",orderId);
        }
        loadData(params);
    }

    private void setListener() {
        // Each id must exist in this layout, since the findViewById result is used with no null
        // check.
        int[] views = {R.id.go_on_signup, R.id.btn_back};
        for (int view : views) {
            findViewById(view).setOnClickListener(this);
        }
        listview_enrollment_orders.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_on_signup:
                switchActivity(CarChooseActivity.class,null);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
        }
    }

    /**
     * No request code, including 37 from the photo button, gets handling here beyond super; the
     * list is reloaded by onResume when this screen comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onRefreshList() {
        loadData(API.GET_ENROLLMENTORDERS,true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets the list show changes made in the payment, detail or photo
        // screens once the user returns.
        onRefreshList();
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null body ends handling with no change to the list and no toast.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_ENROLLMENTORDERS:
                // This local shadows the field, so the response never touches the field. Clear
                // then addAll keeps the adapter's list reference; e.g. a response with three
                // histories replaces every old row and the count reads "您共有3次报名记录".
                EnrollmentOrders enrollmentOrders=fromJson(json,EnrollmentOrders.class);
                enrollmentHistorys.clear();
                enrollmentHistorys.addAll(enrollmentOrders.getData().getEnrollmentHistorys());
                enrollmentOrdersAdapter.notifyDataSetChanged();
                int i=enrollmentHistorys.size();
                text_record_count.setText("您共有"+i+"次报名记录");
                break;
            case POST_ENROLLMENT_CANCEL_ORDER:
                Result result=fromJson(json,Result.class);
                // On failure the server message is shown and the list is left as is; on success
                // the same message is shown and the list is reloaded so the cancelled order's new
                // status appears.
                if (!result.isSuccess()){
                    showToast(result.getFriendlyMessage());
                    return;
                }
                showToast(result.getFriendlyMessage());
                onRefreshList();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle extras = new Bundle();
        extras.putSerializable("EnrollmentHistory",enrollmentHistorys.get(position));
        // Rows with enrollmentTemplate 2 open OnlineOrderDetailForGaoAnActivity and all others
        // open OnlineOrderDetailActivity; both get the row under key "EnrollmentHistory".
        if (enrollmentHistorys.get(position).getEnrollmentTemplate() == 2) {
            switchActivity(OnlineOrderDetailForGaoAnActivity.class, extras);
        } else {
            switchActivity(OnlineOrderDetailActivity.class, extras);
        }
    }

    /**
     * Reads the activity's enrollmentHistorys list directly, so notifyDataSetChanged is needed
     * after each change to that list; as an inner class it also writes the activity's order fields
     * and calls its loadData and switchActivity.
     */
    class EnrollmentOrdersAdapter extends BaseAdapter{
        private Context mContext;
        private List<EnrollmentOrders.Data.EnrollmentHistory> enrollmentHistory;


        public EnrollmentOrdersAdapter(Context context, List<EnrollmentOrders.Data.EnrollmentHistory> enrollmentHistorys){
            mContext = context;
            enrollmentHistory= enrollmentHistorys;
        }

        @Override
        public int getCount() {
            return enrollmentHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return enrollmentHistory.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index serves as the id, so ids do not follow a record across refreshes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a view is inflated only when none is given, and its children are
            // cached in a ViewHolder tag. Every bind below therefore sets each visibility, color
            // and listener again, or a reused row would keep the state of the row it showed
            // before.
            if (convertView == null) {
                LayoutInflater mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView=mInflater.inflate(R.layout.item_order_enrollment,null);
                holder =new ViewHolder();
                holder.text_orderid=(TextView)convertView.findViewById(R.id.text_orderid);
                holder.text_name=(TextView) convertView.findViewById(R.id.text_name);
                holder.text_realPrice=(TextView) convertView.findViewById(R.id.text_realPrice);
                holder.text_trainpricename=(TextView) convertView.findViewById(R.id.text_trainpricename);
                holder.text_statustxt=(TextView)convertView.findViewById(R.id.text_statustxt);
                holder.btn_delete=(TextView)convertView.findViewById(R.id.btn_delete);
                holder.btn_submit=(TextView)convertView.findViewById(R.id.btn_submit);
                holder.btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);
                holder.btn_up_photo=(TextView)convertView.findViewById(R.id.btn_up_photo);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.layout_submit = (LinearLayout) convertView.findViewById(R.id.layout_submit);
                holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                holder.layout_real_price = (LinearLayout) convertView.findViewById(R.id.layout_real_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text_trainpricename.setText(enrollmentHistory.get(position).getTrainPriceName());
            holder.text_orderid.setText(enrollmentHistory.get(position).getOrderId());
            holder.text_name.setText(enrollmentHistory.get(position).getName());
            holder.text_realPrice.setText("￥"+enrollmentHistory.get(position).getPaymentAmount());
            holder.tv_time.setText(enrollmentHistory.get(position).getCreated());

            int status=enrollmentHistory.get(position).getStatus();
            // Cancel visibility depends only on isCanCancelOrder, whatever the status.
            holder.btn_cancel.setVisibility(enrollmentHistory.get(position).isCanCancelOrder() ? View.VISIBLE : View.GONE);
            // Status 1 and every status other than 2 get the same white row with submit, delete
            // and the button bar hidden; only status 2 gets the tinted background and the pay
            // button.
            if(status==1) {
                holder.layout_content.setBackgroundColor(getResources().getColor(R.color.white));
                holder.text_statustxt.setTextColor(getResources().getColor(R.color.order_text_black));
                holder.text_statustxt.setText(enrollmentHistory.get(position).getStatusTxt());
                holder.btn_submit.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.GONE);
                holder.layout_submit.setVisibility(View.GONE);
            }else if(status==2){
                holder.layout_content.setBackgroundColor(getResources().getColor(R.color.online_order_item_bg));
                holder.text_statustxt.setTextColor(getResources().getColor(R.color.tvTitle));
                holder.text_statustxt.setText(enrollmentHistory.get(position).getStatusTxt());
                holder.btn_delete.setVisibility(View.GONE);
                holder.btn_submit.setVisibility(View.VISIBLE);
                holder.layout_submit.setVisibility(View.VISIBLE);
                    // Set again on each status-2 bind so it captures this row's position; it reads
                    // the history at that index when clicked.
                    holder.btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isMotorbike = enrollmentHistory.get(position).getIsMotorbike();
                            drivingSchoolId = enrollmentHistory.get(position).getDrivingSchoolId();
                            orderId =enrollmentHistory.get(position).getOrderId();
                            realprice="" + enrollmentHistory.get(position).getPaymentAmount();
                            expireTime=enrollmentHistory.get(position).getExpireTime();
                            // The Bai Tiao price is the server's string parsed as a float minus
                            // the points-money deduction, e.g. "100.5" and 10 give "￥90.5". A
                            // non-numeric or null string leaves it null.
                            String baiTiaoPrice = enrollmentHistory.get(position).getJdBaiTiaoRealPrice();
                            // Reset first so a value from an earlier click is never passed on for
                            // a row whose price is null or not a number.
                            jdBaiTiaoRealPrice = null;
                            if (baiTiaoPrice != null) {
                                try {
                                    jdBaiTiaoRealPrice="￥"+(Float.parseFloat(baiTiaoPrice)-enrollmentHistory.get(position).getPaymentPointEqualMoeny());
                                } catch (NumberFormatException e) {
                                    jdBaiTiaoRealPrice = null;
                                }
                            }
                            originalPrice="￥"+enrollmentHistory.get(position).getOriginalPrice();
                            Bundle bundle=new Bundle();
                            bundle.putString("orderId", orderId);
                            bundle.putString("expireTime",expireTime);
                            bundle.putString("jdBaiTiaoRealPrice",jdBaiTiaoRealPrice);
                            bundle.putString("originalPrice",originalPrice);
                            // realprice holds the bare amount and the currency sign is added only
                            // here, e.g. a paymentAmount of 90 gives "￥90"; originalPrice already
                            // carries its sign.
                            bundle.putString("realprice","￥"+realprice);
                            bundle.putInt("drivingSchoolId",drivingSchoolId);
                            bundle.putInt("isMotorbike",isMotorbike);
                            switchActivity( ConfirmPaymentActivity.class,bundle);
                        }
                    });
            }else {
                holder.layout_content.setBackgroundColor(getResources().getColor(R.color.white));
                holder.text_statustxt.setText(enrollmentHistory.get(position).getStatusTxt());
                holder.text_statustxt.setTextColor(getResources().getColor(R.color.order_text_black));
                holder.btn_submit.setVisibility(View.GONE);
                holder.btn_delete.setVisibility(View.GONE);
                holder.layout_submit.setVisibility(View.GONE);
            }
            if(enrollmentHistory.get(position).getNeedUploadIdInfo()==true){
                holder.btn_up_photo.setVisibility(View.VISIBLE);
            }else {
                holder.btn_up_photo.setVisibility(View.GONE);
            }
            holder.btn_up_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnrollmentOrders.Data.EnrollmentHistory enrollmentHistory1 = enrollmentHistory.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", enrollmentHistory1);
                    // Request code 37 goes with the photo screen, and the whole row is passed
                    // under key "data".
                    switchActivityForResult(AddPhotoActivity.class, 37, bundle);
                }
            });

            // This replaces the layout_submit visibility set in the status branches: the bar shows
            // whenever Utils.isViewHide reports any of the four buttons as not hidden, e.g. a
            // status 1 row whose order can be cancelled still shows its bar with only the cancel
            // button.
            if (Utils.isViewHide(holder.btn_delete) && Utils.isViewHide(holder.btn_submit)
                    && Utils.isViewHide(holder.btn_cancel) && Utils.isViewHide(holder.btn_up_photo)) {
                holder.layout_submit.setVisibility(View.GONE);
            } else {
                holder.layout_submit.setVisibility(View.VISIBLE);
            }

            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initParams adds this orderId as the request parameter, so it must be
                    // assigned before loadData starts the cancel call; the reply is handled in
                    // disposeResult.
                    orderId = enrollmentHistory.get(position).getOrderId();
                    clickPosition = position;
                    loadData(API.POST_ENROLLMENT_CANCEL_ORDER, true);
                }
            });

            // 模板2不显示实际支付
            if (enrollmentHistory.get(position).getEnrollmentTemplate() == 2) {
                Utils.hideViewIfNeed(holder.layout_real_price);
            } else {
                Utils.showViewIfNeed(holder.layout_real_price);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated view instead of on
         * each bind.
         */
        class ViewHolder {
            TextView text_orderid, text_name, text_realPrice, text_trainpricename, text_statustxt,
                    btn_delete, btn_submit, btn_cancel, tv_time, btn_up_photo;
            LinearLayout layout_submit, layout_content, layout_real_price;
        }
    }
}
