/*
 * Starts payments through Alipay, WeChat Pay or UnionPay and maps each provider's outcome to
 * paySucceed or payFailed, which subclasses can override. Alipay's blocking pay call runs on an
 * AsyncTask, and its status code is read back on the main thread. WeChat builds a PayReq from the
 * stored WXPayInfo and gets its answer through a broadcast receiver that is registered in onCreate
 * and removed in onDestroy. UnionPay opens its own screen and reports back through
 * onActivityResult. The info field must be set before any WeChat helper runs, because each helper
 * reads it.
 */
package com.talsatix.dfssclub.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.talsatix.dfssclub.model.AlipayInfo;
import com.talsatix.dfssclub.model.UnionPayInfo;
import com.talsatix.dfssclub.model.WXPayInfo;
import com.talsatix.dfssclub.pay.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

public abstract class ActPayBase extends DataLoadActivity {
    /**
     * Created while the activity's field initializers run, and used by the WeChat send path.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private WXPayInfo info;
    /**
     * Rebuilt for each WeChat payment and filled by genPayReq before sendPayReq sends it.
     */
    PayReq req;

    protected void payByAlipay(AlipayInfo info) {
        showToast("支付宝支付中...");
        payByAlipay(info.getOrderInfo());
    }

    protected void payByWechat(WXPayInfo info) {
        showToast("微信支付中...");
        // Stored first because payByWechat and its helpers read the app id and signing fields from
        // this field.
        this.info = info;
        payByWechat();
    }

    protected void payByUnionPay(UnionPayInfo unionPayInfo) {
        payByUnionPay(unionPayInfo.getTn(), unionPayInfo.getMode());
    }


    protected void paySucceed() {
        showToast("支付成功！");
    }

    protected void payFailed() {
        showToast("支付失败");
    }


    private void payByAlipay(final String orderInfo) {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                //支付任务
                PayTask alipay = new PayTask(ActPayBase.this);
                //调用支付接口
                String result = alipay.pay(params[0], true);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                PayResult payResult = new PayResult(s);
                //获取同步通知的结果
                payResult.getResult();
                //获取结果码
                String resultStatus = payResult.getResultStatus();
                // "9000" counts as success, and "8000" means the result is still pending, so it
                // only shows a toast and calls neither callback. Any other status, including null,
                // calls payFailed.
                if (TextUtils.equals(resultStatus, "9000")) {
                    //成功
                    paySucceed();

                } else if (TextUtils.equals(resultStatus, "8000")) {
                    showToast("支付结果确认中");
                } else {
                    payFailed();
                }
            }
        };

        task.execute(orderInfo);
    }

    private void payByWechat() {
        // When WeChat is missing or does not support the API, this shows a toast and returns
        // before any request is built.
        if (!isWXAppInstalledAndSupported()) {
            showToast("请您先安装微信客户端，再请求支付。");
            return;
        }
        req = new PayReq();
        msgApi.registerApp(info.getAppId());
        genPayReq();
    }


    //检查客户端是否存在，是否支持微信接口
    private boolean isWXAppInstalledAndSupported() {
        // A separate IWXAPI instance used only for this check.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(info.getAppId());
        boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
                && api.isWXAppSupportAPI();

        return sIsWXAppInstalledAndSupported;
    }

    //封装req
    private void genPayReq() {
        req.appId = info.getAppId();
        req.partnerId = info.getPartnerId();
        req.prepayId = info.getPrepayId();
        req.packageValue = info.getMpackage();
        req.nonceStr = info.getNonceStr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        sendPayReq();
    }

    //发送请求到微信
    private void sendPayReq() {
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.registerApp(info.getAppId());
        msgApi.sendReq(req);
    }

    private BroadcastReceiver mWechatPayReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to -1, and only 0 counts as success, so -1 and every other
            // code call payFailed.
            int code = intent.getIntExtra("wechat_pay_result", -1);
            switch (code) {
                case 0:
                    paySucceed();
                    break;
                case -1:
                    payFailed();
                    break;
                default:
                    payFailed();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the receiver to the activity's
        // lifetime; the broadcast action must match the filter string in registerReceiver.
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.talsatix.dfssclub.WECHAT_PAY");
        registerReceiver(mWechatPayReciver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        unregisterReceiver(mWechatPayReciver);
    }

    private void payByUnionPay(String tn, String mode) {
        // The outcome comes back through onActivityResult as a "pay_result" extra.
        UPPayAssistEx.startPay(this, null, null, tn, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent there is no outcome to report, so neither callback runs.
        if (data == null) {
            return;
        }

        // Request code 1 is skipped, and any other code is read as a payment result. "success" and
        // "fail" show a toast and then call paySucceed or payFailed, whose base versions show
        // their own toast as well. "cancel" only shows a toast.
        if (requestCode != 1) {
            Bundle bundle = data.getExtras();
            String str = bundle.getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                showToast("支付成功！");
                paySucceed();
            } else if (str.equalsIgnoreCase("fail")) {
                showToast("支付失败！");
                payFailed();
            } else if (str.equalsIgnoreCase("cancel")) {
                showToast("用户取消了支付");
            }
        }
    }
}
