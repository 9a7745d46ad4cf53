package com.talsatix.dfssclub.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talsatix.dfssclub.constants.Action;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's pay-result screen: WeChat opens it with the result, which it hands on as the
 * Action.WECHAT_PAY broadcast (extra "wechat_pay_result": 0 paid, -1 failed, -2 cancelled) that
 * ActPayBase waits for, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // Not an intent from WeChat, so there is no result to pass on.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that is reused keeps getIntent returning the latest result intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(Action.WECHAT_PAY);
        intent.putExtra("wechat_pay_result", resp.errCode);
        // Restricts the broadcast to this app's own receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}
