package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.dialog.ShareMenuForWebViewDialog;

/**
 * Loads the "MsgUrl" extra under the "title" extra. The share button offers the share menu with
 * the "shareTitle", "content", "imgUrl" and "linkUrl" extras; without a linkUrl the page itself is
 * shared.
 */
public class CommonWebViewActivity extends ShareBaseActivity implements View.OnClickListener,
        ShareMenuForWebViewDialog.OnShareMenuItemClickListener {
    private WebView mWebView;
    private String msgUrl, shareTitle, content, imgUrl, linkUrl;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        msgUrl = bundle.getString("MsgUrl");
        shareTitle = bundle.getString("shareTitle");
        content = bundle.getString("content");
        imgUrl = bundle.getString("imgUrl");
        linkUrl = bundle.getString("linkUrl");
        ((TextView) findViewById(R.id.tv_title)).setText(bundle.getString("title"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_share).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(msgUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(this);
                dialog.setOnShareMenuItemClickListener(this);
                dialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private String shareLink() {
        return linkUrl != null && !linkUrl.isEmpty() ? linkUrl : msgUrl;
    }

    @Override
    public void onWeChatShare() {
        shareViaWeChat(shareTitle, content, imgUrl, shareLink());
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(shareTitle, content, imgUrl, shareLink());
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(shareTitle, content, imgUrl, shareLink());
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(shareTitle, content, imgUrl, shareLink());
    }

    @Override
    public void onQqShare() {
        shareViaQq(shareTitle, content, imgUrl, shareLink());
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(shareTitle, content, imgUrl, shareLink());
    }

    @Override
    public void onRefresh() {
        mWebView.reload();
    }

    @Override
    public void onOpenBrowser() {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(shareLink())), "请选择浏览器"));
    }
}
