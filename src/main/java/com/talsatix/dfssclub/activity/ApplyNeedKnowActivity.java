/*
 * init starts the request at once; initParams adds the school and type 16, and disposeResult picks
 * what to show. The server's title, when present, replaces the fixed one. A failed or empty
 * response leaves the page blank and shows the server's message as a toast.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultArticle;

/**
 * 报名须知: the school's enrollment notice, article type 16, fetched by ARTICLE_DETAIL. Its redirect
 * URL, or else its content, is shown: a content starting with "http" is loaded as a page, any
 * other content as HTML.
 */
public class ApplyNeedKnowActivity extends DataLoadActivity implements View.OnClickListener {
    private WebView mWebView;
    private TextView tvTitle;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_web;
    }

    @Override
    protected void init() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("报名须知");
        findViewById(R.id.btn_back).setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links open inside this WebView instead of in an outside
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        loadData(API.ARTICLE_DETAIL, true);
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        param.addParam("articleType", 16);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultArticle result = fromJson(json, ResultArticle.class);
        if (!result.isSuccess() || result.getData() == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        ResultArticle.Data article = result.getData();
        if (article.getTitle() != null) {
            tvTitle.setText(article.getTitle());
        }
        // An empty redirect URL counts as none: redirectUrl "" with content "<p>…</p>" shows that
        // HTML.
        String url = article.getRedirectUrl() != null && !article.getRedirectUrl().isEmpty()
                ? article.getRedirectUrl() : article.getContent();
        if (url == null) {
            return;
        }
        // The prefix test also accepts https addresses.
        if (url.startsWith("http")) {
            mWebView.loadUrl(url);
        } else {
            // With a null base URL, relative links and images in the HTML have no page address to
            // resolve against.
            mWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any click goes back.
        onBackPressed();
    }
}
