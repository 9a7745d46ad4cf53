package com.talsatix.dfssclub.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultBannerList;

/**
 * 汽车陪练 page: its callers open it when the LADDER banner carries an http link; this screen loads
 * that banner list again and shows the first banner's link.
 */
public class LadderPublicActivity extends DataLoadActivity implements View.OnClickListener {
    private WebView mWebView;
    private TextView tvTitle;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void init() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(BannerDisplayPosition.LADDER.getName());
        findViewById(R.id.btn_back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        loadData(API.BANNER_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("displayPosition", BannerDisplayPosition.LADDER.getPosition());
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultBannerList result = fromJson(json, ResultBannerList.class);
        if (!result.isSuccess() || result.getData() == null || result.getData().getBanners().isEmpty()) {
            showToast("正在建设中");
            return;
        }
        Banner banner = result.getData().getBanners().get(0);
        if (banner.getTitle() != null) {
            tvTitle.setText(banner.getTitle());
        }
        mWebView.loadUrl(banner.getDetailLink());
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
