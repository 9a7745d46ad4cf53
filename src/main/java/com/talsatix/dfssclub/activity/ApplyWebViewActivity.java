/*
 * Shows a web page whose address comes from the server. init sends a GET_ARTICLE request with the
 * school id and article type, and disposeResult loads the returned content string into an
 * HTML5WebView built in initWebView. A JavascriptBridge on that view lets page scripts call back
 * into the activity, either to close it or to open ElectronicJournalActivity. The WebViewClient
 * routes link taps: phone links go to the system, PDF links go to a separate viewer activity, and
 * all others stay in the view. The back key and the back_to button share exitWeb, which (unless
 * mUseJSBack is set) walks page history first and then needs a second press within two seconds to
 * end the app.
 */
package com.talsatix.dfssclub.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.util.HTML5WebView;
import com.talsatix.dfssclub.util.JavascriptBridge;
import com.talsatix.dfssclub.view.IconFontTextView;
import com.neusmart.common.view.MyToast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ApplyWebViewActivity extends DataLoadActivity implements View.OnClickListener {

    private HTML5WebView mWebView;
    private JavascriptBridge jsb;
    /**
     * Set by the first back press once there is no page history left, and cleared by a timer 2000
     * ms later; while it is set, another press exits.
     */
    private boolean isExit;
    /**
     * When true, back presses go to the page's backCallback script instead of the WebView history.
     */
    private boolean mUseJSBack;
    private TextView share_tv;
    private String defaultSharedLogo = "http://cdn.school.example/logo_72_72.png";      //分享的logo

    private int drivingSchoolId = 0;
    private RelativeLayout relative_title;
    private String content;
    private int articleId;
    private String logo;
    private String share_Url;
    private String imgUrl;
    private String title;
    private String linkUrl;
    private String url;
    private String contentUrl;
    private Context context;

    /**
     * Sent as the articleType parameter of every GET_ARTICLE request made from this screen.
     */
    private int articleType = 51;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_news_webview;
    }

    @Override
    protected void init() {
        // The request is sent first. Its answer arrives in disposeResult, which loads into
        // mWebView, the view that initView creates next.
        loadData(API.GET_ARTICLE, true);
        initView();
        setListener();
        // Must follow initView, because jsb only exists once initWebView has run.
        addJavaMethods();
    }

    private void initView() {
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        share_tv = (TextView) findViewById(R.id.share_tv);
        initWebView();
        initData();
    }

    @Override
    protected void initParams(MParam param) {
        // Only GET_ARTICLE gets extra parameters; any other API goes on to loadData unchanged.
        switch (param.getApi()) {
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", articleType);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        if (response != null) {
            switch (api) {
                case GET_ARTICLE:
                    ResultArticle resultArticle = fromJson(response, ResultArticle.class);
                    // A failed result still falls through to the content check below, so the
                    // screen either loads the returned address or shows the fallback toast.
                    if (!resultArticle.isSuccess()) {
                        showToast(resultArticle.getFriendlyMessage());
                    }
                    // An empty content string counts as no page: the toast is shown and an empty
                    // address is loaded instead.
                    if (resultArticle.getData() != null && !"".equals(resultArticle.getData().getContent())) {
                        url = resultArticle.getData().getContent();
                        mWebView.loadUrl(url);
                    } else {
                        showToast("正在建设中");
                        mWebView.loadUrl("");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 在这里添加JS与Java的接口数据。
     */
    private void addJavaMethods() {
        jsb.addJavaMethod("openOtherSvcInCulturePlate", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject params) {
                openOtherSvcInCulturePlate();
                return "{\"ret\":123}";
            }
        });
    }

    private void openOtherSvcInCulturePlate() {
        switchActivity(ElectronicJournalActivity.class, null);
    }

    private void initData() {
        TextView titleView = (TextView) findViewById(R.id.View_title);
        IconFontTextView back = (IconFontTextView) findViewById(R.id.back_to);
        // setListener runs after this and registers the activity itself for back_to, and a view
        // keeps only one click listener, so the back action that takes effect is exitWeb in
        // onClick.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 点击两次退出
     */
    private void exitBy2Click() {
        // Example: a press at 0 ms sets isExit and starts the 2000 ms timer. A press at 1500 ms
        // finds it set and exits, while a press at 2500 ms finds it cleared and starts the cycle
        // again.
        if (isExit) {
            exit();
        } else {
            isExit = true;
            showExitToast(R.mipmap.toast_icn_exclamation_mark, R.string.press_again_to_exit);
            // A new Timer is created on each first press, and its task clears the flag after 2000
            // ms.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }


    private void showExitToast(int resId, int textId) {
        MyToast.showImgAndTextToast(this, resId, textId);
    }

    private void exit() {
        // finish closes this screen, then System.exit(0) ends the whole process.
        finish();
        System.exit(0);
    }

    private void initWebView() {
        mWebView = new HTML5WebView(this);
        LinearLayout webviewContainer = (LinearLayout) findViewById(R.id.new_webview);
        webviewContainer.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);
        // The bridge is tied to this WebView; the methods registered on it here and in
        // addJavaMethods are the ones page scripts can call by name.
        jsb = new JavascriptBridge(mWebView);
        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject params) {
                exitUIWebView();
                return "{\"ret\":123}";
            }
        });

        jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject params) {
                return "{\"ret\":123}";
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The scheme and extension tests use a lower-cased copy, so TEL: or .PDF match
                // too, while the URL passed on keeps its own case.
                if (url.toLowerCase().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.toLowerCase().endsWith(".pdf")) {
                    // PDF links open WebViewUploadPdfActivity, which receives the link under
                    // stepUrl together with a fixed title.
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    intent.setClass(ApplyWebViewActivity.this, WebViewUploadPdfActivity.class);
                    extras.putString("stepUrl", url);
                    extras.putString("title", "详情");
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never navigates by itself; one of
                // the branches above always decides what happens.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is consumed here; other keys and actions get the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    exitWeb();
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitUIWebView() {
        // Unlike exit, this closes only this screen and leaves the process running.
        finish();
    }

    private void exitWeb() {
        // Fallback order: the page's script callback, then WebView history, then the two-press
        // exit.
        if (mUseJSBack) {
            jsb.require("backCallback", null, null);
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            exitBy2Click();
        }
    }

    private void setListener() {
        int[] resIds = {R.id.share_tv, R.id.back_to,R.id.tv_new_apply};
        for (int id : resIds) {
            // Registers the activity as click listener for each id, and onClick below dispatches
            // by view id.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to:
                exitWeb();
                break;
            case R.id.tv_new_apply:
                // Sends the article request again, which reloads the returned address into the
                // same WebView.
                loadData(API.GET_ARTICLE, true);
                break;
            default:
                break;
        }
    }



}
