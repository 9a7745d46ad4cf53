/*
 * Shows a payment web page for one order. orderId and payMethod are read from the intent extras,
 * and the page URL is built from the global credentials. An HTML5WebView is inserted into the
 * layout and loads that URL. The back key, the back button and the finish button all open
 * MainActivity and close this screen.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.util.HTML5WebView;
import com.talsatix.dfssclub.util.JavascriptBridge;
import com.talsatix.dfssclub.view.IconFontTextView;

/**
 * 京东白条支付界面
 *
 *
 */
public class JingDongWebViewActivity extends ShareBaseActivity implements View.OnClickListener{

    private String url;
    private HTML5WebView mWebView;
    private boolean mUseJSBack;
    private JavascriptBridge jsb;
    private String orderId;
    /**
     * Payment method read from extras with the key "payMethod" and appended to the URL.
     */
    private int methed;

    private RelativeLayout relative_title;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        // Order matters: loadExtraData builds url and initWebView creates mWebView, and both must
        // exist before loadUrl below.
        loadExtraData();

        initWebView();
        initData();

        mWebView.loadUrl(url);
    }


    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the method returns early and url keeps its previous value.
        if (bundle == null) {
            return;
        }
        orderId = bundle.getString("orderId");
        // Bundle.getInt returns 0 when the key is absent.
        methed = bundle.getInt("payMethod");
        url = initFileUrl();

    }

    private void initData() {

        IconFontTextView backTo = (IconFontTextView) findViewById(R.id.back_to);
        // This listener is replaced when setListener, which runs after initView, registers the
        // activity itself for back_to.
        backTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * 拼接京东白条支付地址及请求参数
     *
     * @return
     */
    private String initFileUrl() {
        String mDomain = F.domain;
        // apiKey starts the query with "?" and every later value is joined with "&". For example,
        // orderId "A1" with payMethod 2 ends the URL with "&orderId=A1&payMethod=2".
        String mAPIKey = "?apiKey=" + F.apiKey;
        String mAUthToken = "&authToken=" + F.authToken;
        String mDevicesId = "&DeviceId=" + F.deviceId;
        String mAppOwnerId = "&appOwnerId=" + F.appOwnerId;
        String mOrderId = "&orderId=" + orderId;
        String mPayType = "&payMethod=" + methed;
        String mUrl = mDomain + "api/v1/Ecommerce/Pay/JDBaiTiaoWap" +
                mAPIKey + mAUthToken + mDevicesId + mAppOwnerId +
                mOrderId + mPayType;
        return mUrl;
    }


    /**
     * 初始化webview
     */
    private void initWebView() {
        mWebView = new HTML5WebView(this);
        LinearLayout frameLayout = (LinearLayout) findViewById(R.id.new_webview);
        // Added as a full-size child of the new_webview container.
        frameLayout.addView(mWebView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = mWebView.getSettings();
        //设置不用原生的控件显示缩放
        webSettings.setDisplayZoomControls(false);
        jsb = new JavascriptBridge(mWebView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed; all other keys keep their default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back leaves the payment page for MainActivity instead of returning through
                    // the page history.
                    switchActivity(MainActivity.class,null);
                    finish();
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    // region -- OnClickListener --

    private void setListener() {
        // share_tv is registered too, but onClick has no case for it, so it falls to default and
        // does nothing.
        findViewById(R.id.share_tv).setOnClickListener(this);
        findViewById(R.id.back_to).setOnClickListener(this);
        findViewById(R.id.web_btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to:
                switchActivity(MainActivity.class,null);
                finish();
                break;
            case R.id.web_btn_finish:
                switchActivity(MainActivity.class,null);
                finish();
                break;
            default:
                break;
        }

    }

    // endregion

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_jingdong_webview;
    }
}
