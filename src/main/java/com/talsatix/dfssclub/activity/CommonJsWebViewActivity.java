package com.talsatix.dfssclub.activity;

/**
 * Web page with JavaScript and DOM storage on: shows the "title" extra and loads the "url" extra.
 * Back goes back in the page history first.
 */
public class CommonJsWebViewActivity extends SimpleWebActivity {

    @Override
    protected void init() {
        initWeb(getIntent().getStringExtra("title"));
        // Set before loadUrl, so the first page load already has DOM storage.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
