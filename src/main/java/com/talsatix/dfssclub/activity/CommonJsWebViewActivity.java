package com.talsatix.dfssclub.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

/**
 * Web page with JavaScript and DOM storage on: shows the "title" extra and loads the "url" extra.
 * Back goes back in the page history first.
 */
public class CommonJsWebViewActivity extends DataLoadActivity implements View.OnClickListener {
    private WebView mWebView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
