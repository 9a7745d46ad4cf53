/*
 * Hosts a WebView page under a title bar with back and share buttons. init reads the extras before
 * building views, because initView needs title, url and canShare; the share fields it fills are
 * inherited from ShareBaseActivity and feed the share dialog. Back, from the button or the key,
 * steps through the WebView history first and closes the screen only when no earlier page is left,
 * starting MainActivity first when directMain is set. The dialog's refresh and open-in-browser
 * choices reload the page or hand url to another app.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.Key;
import com.talsatix.dfssclub.dialog.ShareMenuForWebViewDialog;

/**
 * Shows the page link_url under link_title. With Can_Share the share button offers the page's
 * Share_* data; a page opened from the splash (Is_True) leads on to the main screen when closed.
 */
public class WebActivity extends ShareBaseActivity implements View.OnClickListener,
        ShareMenuForWebViewDialog.OnShareMenuItemClickListener {

    protected WebView mWebView;
    protected String title;
    protected String url;
    protected boolean canShare;
    private boolean directMain;

    @Override
    protected void init() {
        loadExtraData();
        initView();
    }

    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default: no title, no url, sharing off.
        if (bundle == null) return;
        title = bundle.getString("link_title");
        url = bundle.getString("link_url");
        canShare = bundle.getBoolean(Key.CAN_SHARE);
        menuTitle = bundle.getString(Key.Share_TITLE);
        menuText = bundle.getString(Key.Share_CONTEN);
        menuImage = bundle.getString(Key.Share_COVERIMG);
        menuLink = bundle.getString(Key.Share_LINK);
        directMain = bundle.getBoolean(Key.Is_DirectMain);
    }

    private void initView() {
        ((TextView) findViewById(R.id.web_tv_title)).setText(title);
        findViewById(R.id.web_btn_back).setOnClickListener(this);
        View share = findViewById(R.id.web_btn_share);
        share.setOnClickListener(this);
        // GONE hides the share button and frees its space when sharing is off.
        share.setVisibility(canShare ? View.VISIBLE : View.GONE);
        mWebView = (WebView) findViewById(R.id.web_webview);
        // JavaScript and DOM storage are both off by default in a WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // tel: links, in any letter case, go to the dialer instead of loading; returning
                // false lets the WebView load every other link itself.
                if (link.toLowerCase().startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(link)));
                    return true;
                }
                return false;
            }
        });
        // With no url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_btn_back:
                exit();
                break;
            case R.id.web_btn_share:
                ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(this);
                dialog.setOnShareMenuItemClickListener(this);
                dialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through exit so it steps back in page history instead of closing;
        // returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // With directMain, MainActivity is started before this screen finishes, so closing leads
        // to the main screen.
        if (directMain) {
            switchActivity(MainActivity.class, null);
        }
        finish();
    }

    @Override
    public void onRefresh() {
        // Reloads the current page, which may differ from url after navigation.
        mWebView.reload();
    }

    @Override
    public void onOpenBrowser() {
        // Opens the starting url, not the page currently shown.
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }
}
