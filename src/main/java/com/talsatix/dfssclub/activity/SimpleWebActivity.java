package com.talsatix.dfssclub.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

/**
 * Base of the pages on activity_simple_web: a title bar whose back button, like Back, goes back in
 * the page history first, over a WebView with JavaScript on. A page may offer sharing.
 */
public abstract class SimpleWebActivity extends ShareBaseActivity implements View.OnClickListener {
    protected WebView mWebView;
    protected TextView tvTitle;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_web;
    }

    protected void initWeb(String title) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of in another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onClick(View v) {
        // The title bar back button takes the same path as the system Back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // mWebView is null until initWeb runs, so a subclass must call initWeb before Back can be
        // pressed.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
