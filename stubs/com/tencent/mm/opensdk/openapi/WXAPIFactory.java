// Stand-in for the WeChat OpenSDK's WXAPIFactory: WeChat is not installed, so no request is delivered (sendReq answers false).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "WeChat not installed, not sent for " + appId + ": " + req);
                return false;
            }
        };
    }
}
