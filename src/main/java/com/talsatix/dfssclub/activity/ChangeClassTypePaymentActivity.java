/*
 * Lets the student pick a new class type and pay for the change in a chain of requests. init
 * requests GET_CLASS_CHANGE. Each returned item goes into classTypes and the adapter in the same
 * order. A tapped row sets chosen. A pay button stores payApi and creates the order. The order's
 * id is kept in orderId, and then payApi's pay-info request runs. Its data goes to payByWechat or
 * payByAlipay. chosen, payApi and orderId must each be set before the request that reads them in
 * initParams.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultBuyHourLesson;
import com.talsatix.dfssclub.result.ResultGetAlipayInfo;
import com.talsatix.dfssclub.result.ResultGetWXPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班型变更: the student's current class type and the class types to change to (GET_CLASS_CHANGE).
 * After choosing one and a way to pay, the change order is created (POST_CLASS_CHANGE_CREATEORDER)
 * and paid through WeChat or Alipay; the screen closes once the payment succeeds.
 */
public class ChangeClassTypePaymentActivity extends ActPayBase implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Sent as "payMethod" with both pay-info requests, whichever of WeChat or Alipay is used.
     */
    private static final int PAY_METHOD = 2;
    /**
     * Runs parallel to the adapter's strings, so a list position is also an index into this list.
     */
    private final List<ClassType> classTypes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Stays null until a row is tapped; the pay buttons refuse to go on while it is null.
     */
    private ClassType chosen;
    /**
     * Set by the pay button that was pressed and read only once the order exists, to choose which
     * pay-info request follows.
     */
    private API payApi;
    /**
     * Filled from the create-order response before the pay-info request is sent, since initParams
     * reads it for that request.
     */
    private String orderId;

    /**
     * JSON shape of GET_CLASS_CHANGE: data.trainPriceName is the current class type and data.items
     * holds the types that can be chosen.
     */
    static class ClassChange extends Result {
        Data data;

        static class Data {
            String trainPriceName;
            List<ClassType> items;
        }
    }

    static class ClassType {
        String trainPriceId;
        String trainPriceName;
        String payAmount;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_change_class_type_payment;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("班型变更");
        int[] ids = {R.id.btn_back, R.id.payment_weixin, R.id.payment_zhifubao};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData(API.GET_CLASS_CHANGE, true);
    }

    @Override
    protected void initParams(MParam param) {
        // Called for each request, with the param already naming its API. Each case adds only the
        // fields that request needs. APIs not listed here are sent without extra fields.
        switch (param.getApi()) {
            case GET_CLASS_CHANGE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case POST_CLASS_CHANGE_CREATEORDER:
                // chosen is non-null here, because onClick starts this request only after checking
                // it.
                param.addParam("trainPriceId", chosen.trainPriceId);
                break;
            case GET_WWECHAT_INFO:
            case GET_ALIPAY_INFO:
                param.addParam("orderId", orderId);
                param.addParam("payMethod", PAY_METHOD);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null response ends handling silently, with no toast.
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_CLASS_CHANGE:
                ClassChange change = fromJson(json, ClassChange.class);
                // A failed call or a missing list leaves the list empty and shows the server's
                // message.
                if (!change.isSuccess() || change.data == null || change.data.items == null) {
                    showToast(change.getFriendlyMessage());
                    return;
                }
                ((TextView) findViewById(R.id.tv_header)).setText("当前班型：" + change.data.trainPriceName);
                // Each item is appended to classTypes and the adapter together, which keeps their
                // indexes aligned for onItemClick.
                for (ClassType classType : change.data.items) {
                    classTypes.add(classType);
                    // The row text joins name and price; for example, name "A" and payAmount "200"
                    // give "A  ¥200".
                    adapter.add(classType.trainPriceName + "  ¥" + classType.payAmount);
                }
                break;
            case POST_CLASS_CHANGE_CREATEORDER:
                ResultBuyHourLesson order = fromJson(json, ResultBuyHourLesson.class);
                if (!order.isSuccess()) {
                    showToast(order.getFriendlyMessage());
                    return;
                }
                // Stored before the next request, because initParams reads orderId when building
                // the pay-info parameters.
                orderId = order.getData().getOrderId();
                // Second step of the chain: the pay-info API picked at the button tap is requested
                // only after the order succeeds.
                loadData(payApi, true);
                break;
            case GET_WWECHAT_INFO:
                ResultGetWXPayInfo wxPayInfo = fromJson(json, ResultGetWXPayInfo.class);
                if (!wxPayInfo.isSuccess()) {
                    showToast(wxPayInfo.getFriendlyMessage());
                    return;
                }
                payByWechat(wxPayInfo.getData());
                break;
            case GET_ALIPAY_INFO:
                ResultGetAlipayInfo alipayInfo = fromJson(json, ResultGetAlipayInfo.class);
                if (!alipayInfo.isSuccess()) {
                    showToast(alipayInfo.getFriendlyMessage());
                    return;
                }
                payByAlipay(alipayInfo.getData());
                break;
        }
    }

    @Override
    protected void paySucceed() {
        // The base handling runs first, and then the screen closes.
        super.paySucceed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is valid for classTypes because rows were added to it and to the adapter in
        // the same order.
        chosen = classTypes.get(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.payment_weixin:
            case R.id.payment_zhifubao:
                if (chosen == null) {
                    showToast("请选择要变更的班型");
                    return;
                }
                // Only the pay-info API is decided here; the order itself is the same for both
                // ways to pay.
                payApi = v.getId() == R.id.payment_weixin ? API.GET_WWECHAT_INFO : API.GET_ALIPAY_INFO;
                loadData(API.POST_CLASS_CHANGE_CREATEORDER, true);
                break;
        }
    }
}
