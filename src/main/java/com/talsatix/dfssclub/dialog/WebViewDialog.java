/*
 * Shows a full-screen dialog with an embedded bridge web view that cannot be cancelled with back
 * or an outside tap, closed through a finish button or a message from the page. initView inflates
 * diglog_common_webview into the content container and configures the web view through initX5,
 * which sets web settings, a progress bar, a JavaScript bridge handler named practiceDone and the
 * page clients. Callers then load a page with setContent. Both the finish button and a
 * practiceDone message from the page call doCancel on an optional listener; only the finish button
 * also dismisses.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.util.JavascriptBridge;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusmart.common.dialog.BaseDialog;

public class WebViewDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout mLlContent;
    private Context context;
    private TextView btn_finish;
    private Button button;
    /**
     * Replaced in initView before initX5 loads it, so this starting value is never the page that
     * is shown.
     */
    private String linkUrl = "https://quiz.example/#/quize?lessonId=211000&lessonName=%E7%AC%AC%E4%B8%80%E8%AF%BE&questionIds=2339,1606,2702,1846,1848,1908,1893,1793,1909";

    /**
     * Assigned in initProgressBar and updated from onProgressChanged as the page loads.
     */
    private android.widget.ProgressBar mPageLoadingProgressBar = null;
    private View view;
    private BridgeWebView mWebView;
    private ClickListenerInterface listener;
    private JavascriptBridge jsb;

    public interface ClickListenerInterface {

        void doCancel();

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.listener = clickListenerInterface;
    }

    /**
     * The context is stored before init because initView inflates the web view layout with it.
     */
    public WebViewDialog(Context context) {
        super(context);
        this.context=context;
        init();
    }

    @Override
    protected void initView() {
        // Blocks back press and outside touch; only the finish button or a practiceDone message
        // from the page reaches the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setMargin();
        mainView = findViewById(R.id.dialog_main);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        // Resets the URL before initX5 runs, so the web view's first load uses this value, and
        // real pages come later through setContent.
        linkUrl="";
        // The inflated layout must contain both new_webview and progressBar1; initProgressBar
        // reads the second one from this same view.
        view = LayoutInflater.from(context).inflate(R.layout.diglog_common_webview,null);
        mWebView = (BridgeWebView)view.findViewById(R.id.new_webview);
        // Must come after mWebView is found and before the view is added, because it configures
        // the web view and reads the progress bar from view.
        initX5();
        mLlContent.addView(view);
    }
    /**
     * @描述: 初始化水平进度条
     */
    private void initProgressBar() {
        mPageLoadingProgressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports, so progress
        // maps straight onto the bar.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.color_progressbar));
    }

    private void setMargin() {
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Requests the full screen width and height in pixels on the centred window.
        lp.width=width;
        lp.height=height;

    }

    /**
     * Rounds to the nearest pixel using the system density: 2 dp at density 2.75 gives 5.5 plus
     * 0.5, which truncates to 6.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Appends below the web view that initView has already added to mLlContent.
     */
    public void addContentView(View view) {
        mLlContent.addView(view);
    }

    /**加载网页*/
    public void setContent(String url){
        // Needs mWebView from initView; each call replaces the current page, and the settings
        // block caching, so every load fetches again.
        mWebView.loadUrl(url);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // Dismisses first and then calls doCancel, so the listener sees a dialog that is
                // already closed.
                dismiss();
                if (listener != null) {
                    listener.doCancel();
                }
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // btn_finish must already be assigned by initView, or this call throws.
        btn_finish.setOnClickListener(this);

    }

    private void initX5() {
        WebSettings dataSetting = mWebView.getSettings();
        // JavaScript and DOM storage must be on for the bridge's page script to run and send
        // practiceDone.
        dataSetting.setAllowFileAccess(true);
        dataSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        dataSetting.setSupportZoom(true); //支持缩放
        dataSetting.setBuiltInZoomControls(true);
        dataSetting.setUseWideViewPort(true);  //将图片调整到适应webview的大小
        dataSetting.setSupportMultipleWindows(false);
        dataSetting.setDomStorageEnabled(true);
        dataSetting.setJavaScriptEnabled(true);
        dataSetting.setGeolocationEnabled(true);
        // Caching is turned off, so each load goes to the network.
        dataSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        dataSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        System.currentTimeMillis();
        // Must run before the chrome client below starts reporting progress to
        // mPageLoadingProgressBar.
        initProgressBar();
        // 和js交互, 注册处理程序, js调用这个方法, 在java端监听这个动作进行处理
        mWebView.registerHandler("practiceDone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                android.util.Log.i("webView", "handler = practiceDone, data from web = " + data);
                function.onCallBack("practiceDone exe, response data from Java");
                if (listener != null) {
                    listener.doCancel();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mPageLoadingProgressBar.setProgress(newProgress);
            }
        });
        // BridgeWebViewClient takes mWebView so the bridge's page hooks keep working; each
        // override calls super.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onLoadResource(WebView webView, String s) {
                Log.i("url-onLoadResource", "url:" + s);
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

                // Registers the same practiceDone handler again on every finished page load,
                // before the base client's own finish handling.
                mWebView.registerHandler("practiceDone", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        android.util.Log.i("webView", "handler = practiceDone, data from web = " + data);
                        function.onCallBack("practiceDone exe, response data from Java");
                        if (listener != null) {
                            listener.doCancel();
                        }
                    }
                });
                super.onPageFinished(webView, s);
            }
        });
        // Loads linkUrl as it was set in initView; a later setContent replaces this page.
        mWebView.loadUrl(linkUrl);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_webview;
    }
}
