/*
 * Shows the user's orders under four radio tabs, each backed by its own fragment placed in one
 * content frame. init reads the launch extra, builds the views and the first fragment, then wires
 * the listeners. Checking a tab swaps the visible fragment through switchContent, which tracks the
 * shown one in currentFragment. The badge counts on three tabs come only from a GET_ORDER_COUNT
 * request, sent whenever an OrderCountRefreshEvent is posted while the activity is registered
 * between onCreate and onDestroy.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.fragment.MyOrderAllOrderFragment;
import com.talsatix.dfssclub.fragment.MyOrderNoConsumeFragment;
import com.talsatix.dfssclub.fragment.MyOrderNoEvaluateFragment;
import com.talsatix.dfssclub.fragment.MyOrderNoPayFragment;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.OrderCountRefreshEvent;
import com.talsatix.dfssclub.result.ResultGetOrderCount;

import de.greenrobot.event.EventBus;

public class MyOrderActivity extends DataLoadActivity
    implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

  private RadioGroup rgTab;
  private RadioButton rbAllOrder;
  private RadioButton rbNoPay;
  private RadioButton rbNoConsume;
  private RadioButton rbNoEvaluate;

  private TextView noConsumeMsgCount;
  private TextView noPayMsgCount;
  private TextView noEvaluateMsgCount;

  private TextView tvNewMsgFlag;
  /**
   * Fragment now shown in the content frame; switchContent hides it before showing the next, so it
   * must be set whenever a fragment is first added.
   */
  private Fragment currentFragment;
  private MyOrderAllOrderFragment allOrderFragment;
  private MyOrderNoPayFragment noPayFragment;
  private MyOrderNoConsumeFragment noConsumeFragment;
  private MyOrderNoEvaluateFragment noEvaluateFragment;

  /**
   * Launch extra read in loadExtraData; only the value 1 opens the evaluation tab, while a missing
   * key reads as 0 and opens the all-orders tab.
   */
  int eva;

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_my_order;
  }

  @Override
  protected void init() {
    // eva must be read before initView picks the first fragment, and the listener is attached
    // afterwards so the programmatic rgTab.check does not fire onCheckedChanged and add a second
    // fragment.
    loadExtraData();
    initView();
    setListener();
  }

  private void loadExtraData() {
    Bundle data = getIntent().getExtras();
    if (data == null) {
      return;
    }
    eva = data.getInt("eva");
  }

  private void initView() {
    rgTab = (RadioGroup) findViewById(R.id.my_order_rg_tab);
    rbAllOrder = (RadioButton) findViewById(R.id.my_order_rb_all);
    rbNoPay = (RadioButton) findViewById(R.id.my_order_rb_no_payment);
    rbNoConsume = (RadioButton) findViewById(R.id.my_order_rb_no_consume);
    rbNoEvaluate = (RadioButton) findViewById(R.id.my_order_rb_no_evalu);

    noPayMsgCount = (TextView) findViewById(R.id.no_pay_order_msg_flag);
    noConsumeMsgCount = (TextView) findViewById(R.id.no_consume_order_msg_flag);
    noEvaluateMsgCount = (TextView) findViewById(R.id.no_evalute_order_msg_flag);

    allOrderFragment = new MyOrderAllOrderFragment();
    noPayFragment = new MyOrderNoPayFragment();
    noConsumeFragment = new MyOrderNoConsumeFragment();
    noEvaluateFragment = new MyOrderNoEvaluateFragment();

    if (eva == 1) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.order_content_frame, noEvaluateFragment)
          .commitAllowingStateLoss();
      currentFragment = noEvaluateFragment;
      rgTab.check(R.id.my_order_rb_no_evalu);

    } else {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.order_content_frame, allOrderFragment)
          .commitAllowingStateLoss();
      currentFragment = allOrderFragment;
    }
  }

  private void setListener() {
    int[] clickIds = new int[] {R.id.setting_btn_back};
    for (int id : clickIds) {
      findViewById(id).setOnClickListener(this);
    }
    rgTab.setOnCheckedChangeListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.setting_btn_back:
        finish();
        break;
    }
  }

  @Override
  protected void initParams(MParam mParam) {
    // No case adds parameters, so the request goes to loadData as built.
    switch (mParam.getApi()) {}
    loadData(mParam);
  }

  @Override
  protected void disposeResult(API api, String jsonStr) {
    // A null body, like an unsuccessful result below, leaves the badges as they were.
    if (jsonStr == null) {
      return;
    }
    switch (api) {
      case GET_ORDER_COUNT:
        ResultGetOrderCount resultGetOrderCount =
            fromJson(jsonStr, ResultGetOrderCount.class);
        if (!resultGetOrderCount.isSuccess()) {
          return;
        }
        // Each badge shows only for a count above zero, and INVISIBLE rather than GONE keeps its
        // space in the tab row. For example, counts 2, 0 and 1 show the payment and evaluation
        // badges and hide the consumption one. The text comes from the separate Txt field, not
        // from the number.
        noPayMsgCount.setVisibility(
            resultGetOrderCount.getData().getPendingPaymentCount() > 0
                ? View.VISIBLE
                : View.INVISIBLE);
        noPayMsgCount.setText(
            resultGetOrderCount.getData().getPendingPaymentCountTxt());

        noConsumeMsgCount.setVisibility(
            resultGetOrderCount.getData().getPendingConsumptionCount() > 0
                ? View.VISIBLE
                : View.INVISIBLE);
        noConsumeMsgCount.setText(
            resultGetOrderCount.getData().getPendingConsumptionCountTxt());

        noEvaluateMsgCount.setVisibility(
            resultGetOrderCount.getData().getPendingEvaluationCount() > 0
                ? View.VISIBLE
                : View.INVISIBLE);
        noEvaluateMsgCount.setText(
            resultGetOrderCount.getData().getPendingEvaluationCountTxt());
        break;
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    switch (checkedId) {
      case R.id.my_order_rb_all:
        // A new instance is made on every check, so switchContent never finds it already added and
        // always takes the add branch.
        allOrderFragment = new MyOrderAllOrderFragment();
        switchContent(allOrderFragment);
        break;
      case R.id.my_order_rb_no_consume:
        noConsumeFragment = new MyOrderNoConsumeFragment();
        switchContent(noConsumeFragment);
        break;

      case R.id.my_order_rb_no_evalu:
        noEvaluateFragment = new MyOrderNoEvaluateFragment();
        switchContent(noEvaluateFragment);
        break;

      case R.id.my_order_rb_no_payment:
        noPayFragment = new MyOrderNoPayFragment();
        switchContent(noPayFragment);
        break;
    }
  }

  private void switchContent(Fragment to) {
    // When nothing is shown yet or the target is already current, the call does nothing, so the
    // only visible fragment is never hidden.
    if (currentFragment == null || to == null || currentFragment == to) {
      return;
    }
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    // A first visit adds the fragment over the hidden one, and later visits only toggle
    // visibility. commitAllowingStateLoss lets the switch run even after state was saved.
    if (!to.isAdded()) {
      transaction.hide(currentFragment).add(
              R.id.order_content_frame,
              to).commitAllowingStateLoss();
    } else {
      transaction.hide(currentFragment).show(to).commitAllowingStateLoss();
    }
    currentFragment = to;
  }

  /**
   * 订单数量刷新事件，重新加载订单数量
   *
   * @param event 事件
   */
  public void onEventMainThread(OrderCountRefreshEvent event) {
    // EventBus calls onEventMainThread on the UI thread, so the result can update the badge views
    // directly.
    loadData(API.GET_ORDER_COUNT, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so refresh events stop reaching the activity once
    // it is destroyed.
    EventBus.getDefault().unregister(this);
  }
}
