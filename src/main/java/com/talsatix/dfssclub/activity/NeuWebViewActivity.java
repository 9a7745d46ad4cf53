/*
 * Shows an H5 page in a DSBridge WebView whose URL, title and share button are chosen from the
 * launching intent's extras, and lets the page and the user share it, go back or leave. init
 * builds the popup menu and the WebView before reading the extras, because reading them loads URLs
 * into the WebView; click listeners are attached last. Page scripts reach native code by two
 * routes, the DSBridge objects and a JavascriptBridge, and both end in exitUIWebView or
 * shareInfo1. Back presses from the key or the title-bar button go through exitWeb, which either
 * asks the page via neujs.navBack or walks WebView history before finishing. The share-dialog
 * callbacks build the shared link and image from the same extras.
 */
package com.talsatix.dfssclub.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.dialog.ShareMenuForWebViewDialog;
import com.talsatix.dfssclub.dsbridge.JsNeuApi;
import com.talsatix.dfssclub.model.MenuPopwindowBean;
import com.talsatix.dfssclub.model.ShareInfo;
import com.talsatix.dfssclub.util.JavascriptBridge;
import com.talsatix.dfssclub.view.IconFontTextView;
import com.talsatix.dfssclub.view.MenuPopwindow;
import com.neusmart.common.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class NeuWebViewActivity extends ShareBaseActivity
        implements View.OnClickListener, ShareMenuForWebViewDialog.OnShareMenuItemClickListener {

    private DWebView mWebView;
    private TextView share_tv;
    private TextView community_btn_add;
    private RelativeLayout relative_title;
    /**
     * Filled from the extras in initData; share_Url and logo are written later by shareUrl() and
     * imageUrl().
     */
    private String title, share_Url, content, logo, shareTitle;
    private String defaultSharedLogo = "http://cdn.schoolclub.example/logo_72_72.png";
    private String imgUrl;
    private int articleType = 0;
    /**
     * newsId starts at 1 but initData overwrites it with Bundle.getInt, which returns 0 for an
     * absent key, so a launch without newsId loads contentUrl.
     */
    private int articleId, drivingSchoolId = 0, newsId = 1;
    private Context context;
    private String linkUrl;
    private String contentUrl;
    private MenuPopwindow pw;// 弹出菜单
    private JavascriptBridge jsb;
    private boolean mUseJSBack;        // 返回是否交给H5处理：如果是，则通过webview.callHandler通知H5；如果否，则由native返回或关闭页面

    @Override
    protected void init() {
        initView();
        setListener();
    }

    // 初始化菜单
    private void initMenu() {
        // Both entries use the refresh icon; position 0 is the external-browser item and 1 is
        // refresh, and the click handler below relies on that order.
        int[] icon_res = {R.mipmap.menu_refresh, R.mipmap.menu_refresh};
        String[] icon_text = {"外部浏览器打开", "刷新"};
        List<MenuPopwindowBean> datas = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIcon(icon_res[i]);
            bean.setText(icon_text[i]);
            datas.add(bean);
        }
        pw = new MenuPopwindow(this, datas);
        pw.setOnItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                pw.dismiss();
                if (position == 0) {
                    // Uses the URL the WebView shows now, which after in-page navigation may
                    // differ from the one first loaded, and hands it to another app via
                    // ACTION_VIEW.
                    String originUrl = mWebView.getUrl();
                    Uri uri = Uri.parse(originUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (position == 1) {
                    String url = mWebView.getUrl();
                    // Refresh here requests the current URL again with loadUrl rather than calling
                    // reload().
                    mWebView.loadUrl(url);

                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        community_btn_add = (TextView) findViewById(R.id.community_btn_add);
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        share_tv = (TextView) findViewById(R.id.share_tv);
        initMenu();
        // initWebView has to run before initData, because initData calls mWebView.loadUrl and the
        // field would still be null otherwise.
        initWebView();
        initData();

    }

    /**
     * 初始化控件数据
     */
    private void initData() {
        TextView view_title = (TextView) findViewById(R.id.View_title);
        IconFontTextView iconFontTextView = (IconFontTextView) findViewById(R.id.back_to);
        // setListener runs after this and registers the activity on back_to as well, which
        // replaces this listener, so the button ends up in onClick and exitWeb.
        iconFontTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //初始化传递参数
        Bundle bundle = this.getIntent().getExtras();
        // getExtras is used without a null check, so the activity must be started with extras;
        // missing string keys read as null and missing int keys as 0.
        title = bundle.getString("title");
        shareTitle = bundle.getString("shareTitle");
        imgUrl = bundle.getString("imgUrl");
        content = bundle.getString("content");
        linkUrl = bundle.getString("linkUrl");
        articleType = bundle.getInt("articleType");
        drivingSchoolId = bundle.getInt("drivingSchoolId");
        String stepUrl = bundle.getString("stepUrl");
        articleId = bundle.getInt("articleId");
        contentUrl = bundle.getString("contentUrl");
        newsId = bundle.getInt("newsId");
        mUseJSBack = bundle.getBoolean("useJSBack", false);

        // newsId 0, including an intent without newsId, loads contentUrl first; the type branches
        // below may then issue a further loadUrl.
        if (newsId == 0) {
            mWebView.loadUrl(contentUrl);
        }
        if (title != null && !title.equals("")) {
            relative_title.setVisibility(View.VISIBLE);
        } else {
            relative_title.setVisibility(View.GONE);
        }
        if (articleType == 16) {
            view_title.setText("报名须知");
        }
        // The chain picks the page by articleType, then by title: most branches append an
        // initArticleUrl or initFileUrl query to stepUrl, types 22 and 36 use contentUrl, and type
        // 48 loads stepUrl as it is.
        if (articleType == 8) {
            view_title.setText("优惠活动");
            mWebView.loadUrl(stepUrl + initArticleUrl());
        } else if (articleType == 9) {
            view_title.setText("大客户团报");
            mWebView.loadUrl(stepUrl + initFileUrl(articleId));
        } else if (articleType == 13) {
            view_title.setText(title);
            mWebView.loadUrl(stepUrl + initArticleUrl());
        } else if (title != null && title.equals("投资者关系")) {
            view_title.setText(title);
            mWebView.loadUrl(stepUrl + initArticleUrl());
        } else {
            if (articleType == 22 || articleType == 36) {
                mWebView.loadUrl(contentUrl);

            } else if (articleType == 24) {
                mWebView.loadUrl(stepUrl + initFileUrl(articleId));
            } else if (articleType == 16) {
                view_title.setText("报名须知");
                mWebView.loadUrl(stepUrl + initFileUrl(articleId));
            } else if (articleType == 48) {
                view_title.setText(title);
                mWebView.loadUrl(stepUrl);
            } else {
                view_title.setText(title);
                // A nonzero articleId asks for a file-detail query and zero asks for an
                // article-type query; e.g. articleId 57 appends "?articleId=57&DeviceId=..." to
                // stepUrl.
                mWebView.loadUrl(stepUrl + (articleId == 0 ? initArticleUrl() : initFileUrl(articleId)));
            }
        }

        /** WebView的分享按钮隐藏*/
        if (title != null &&
                (title.equals("科目三理论") ||
                        title.equals("科目一") ||
                        title.equals("学员培训协议") ||
                        title.equals("摩托车科目一") ||
                        title.equals("摩托车科目三") ||
                        title.equals("货车专用题") ||
                        title.equals("客车专用题"))) {

            share_tv.setVisibility(View.GONE);
        } else
            share_tv.setVisibility(View.VISIBLE);


        // These checks run after the title check, so types 46 and 48 hide the share button
        // whatever the title is.
        if (articleType == 46) {
            share_tv.setVisibility(View.GONE);
        }
        if (articleType == 48) {
            share_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 请求URL（获取文件详情）
     *
     * @param articleId
     * @return
     */
    private String initFileUrl(int articleId) {
        String articleIdUrl = "?articleId=" + articleId;
        String deviceIdUrl = "&DeviceId=" + F.deviceId;
        String drivingSchoolId = "&drivingSchoolId=" + F.drivingSchoolId;
        String domain = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
        return articleIdUrl + deviceIdUrl + drivingSchoolId + domain;

    }

    /**
     * 请求URL(获取文章详情)
     *
     * @return
     */
    private String initArticleUrl() {
        // Same query as initFileUrl, but keyed by the activity's articleType instead of an article
        // id.
        String articleTypeUrl = "?articleType=" + articleType;
        String deviceIdUrl = "&DeviceId=" + F.deviceId;
        String drivingSchoolId = "&drivingSchoolId=" + F.drivingSchoolId;
        String domain = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
        return articleTypeUrl + deviceIdUrl + drivingSchoolId + domain;

    }

    /**
     * 初始化Webview
     */
    private void initWebView() {
        mWebView = (DWebView) findViewById(R.id.new_webview);
        // 隐藏缩放控件
        mWebView.getSettings().setDisplayZoomControls(false);

        // 开启WebView远程调试
        DWebView.setWebContentsDebuggingEnabled(true);
        mWebView.disableJavascriptDialogBlock(true);

        /** JsApi注册到默认命名空间 */
        mWebView.addJavascriptObject(new JsApi(), null);
        /** DSBridge外部映射为neu，对应H5的js中的window.neu */
        mWebView.addJavascriptObject(new JsNeuApi(), "neu");
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);


        // A second bridge next to DSBridge; its named Java methods call the same exitUIWebView and
        // shareInfo1 as JsApi and answer with a fixed JSON string.
        jsb = new JavascriptBridge(mWebView);
        jsb.addJavaMethod("exitUIWebView", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject jsonObject) {
                exitUIWebView();
                return "{\"ret\":123}";
            }
        });
        jsb.addJavaMethod("shareInfo", new JavascriptBridge.Function() {
            @Override
            public Object execute(JSONObject jsonObject) {
                shareInfo1(jsonObject);
                return "{\"ret\":123}";
            }
        });

        /** WebViewClient中的配置*/
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                // Lower-casing makes the scheme and extension checks case-insensitive, so TEL: and
                // .PDF links match too.
                if (urlString.toLowerCase().startsWith("tel:")) {
                    //如果是拨打电话
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    startActivity(intent1);

                } else if (urlString.toLowerCase().endsWith(".pdf")) {
                    //是否是以.pdf结束
                    Intent intent2 = new Intent();
                    Bundle bundle = new Bundle();
                    // PDF links open in a separate activity that receives the link as stepUrl and
                    // a fixed title.
                    intent2.setClass(NeuWebViewActivity.this, WebViewUploadPdfActivity.class);
                    bundle.putString("stepUrl", urlString);
                    bundle.putString("title", "详情");
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                } else {
                    //其他链接交给当前view处理，加载该链接
                    view.loadUrl(urlString);
                }
                // Returning true for every URL tells the WebView the host handled it; ordinary
                // links still show because the else branch loads them into the same view.
                return true;
            }
        });
    }

    // 提供给H5调用的方法
    class JsApi  {
        /**
         * Methods here sit in DSBridge's default namespace, so the page calls them by bare name;
         * each receives the single argument the page passes.
         */
        @JavascriptInterface
        public void exitWebView(Object args) throws JSONException{
            exitUIWebView();
        };
        @JavascriptInterface
        public void shareInfo(Object args) throws JSONException{
            // The argument is cast to JSONObject, so the page must pass an object; any other type
            // throws ClassCastException.
            shareInfo1((JSONObject)args);
        };
        @JavascriptInterface
        public void openOtherSvcInCulturePlate(Object args) throws JSONException{
            openOtherSvcInCulturePlate1();
        };

    }

    /** 打开电子期刊*/
    private void openOtherSvcInCulturePlate1(){
        switchActivity(ElectronicJournalActivity.class,null);
    }

    /**
     * Converts the JSON through its string form into a ShareInfo with fromJson, then shares to
     * WeChat for option 1 or WeChat Moments for option 2; any other option does nothing.
     */
    protected void shareInfo1(JSONObject jsonObject){
        L.d("shareInfo",jsonObject.toString());
        ShareInfo shareInfo = fromJson(jsonObject.toString(), ShareInfo.class);

        // option:分享方式: 1.微信好友 2.微信朋友圈;
        switch (shareInfo.getOption()){
            case 1:
                shareViaWeChat(shareInfo.getTitle(), shareInfo.getText(), shareInfo.getImageUrl(), shareInfo.getUrl());
                break;
            case 2:
                shareViaWeChatMoments(shareInfo.getTitle(), shareInfo.getText(), shareInfo.getImageUrl(), shareInfo.getUrl());
                break;
        }


    }

    // 监听返回键，区别点击返回键退出和Android返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is intercepted and consumed, so the default back
        // handling never runs; other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitWeb();
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * h5发出指令关闭本该webview
     */
    private void exitUIWebView() {
        // Closes the screen at once and ignores WebView history, unlike exitWeb.
        finish();
    }

    /**
     * 退出该界面
     */
    private void exitWeb() {
        if (mUseJSBack) {        // 由h5处理返回
            // The page's return value is ignored and nothing else happens natively, so leaving the
            // screen is up to the page, for example through exitWebView.
            mWebView.callHandler("neujs.navBack", new OnReturnValue<Object>(){
                @Override
                public void onValue(Object retValue) {

                }
            });
        } else {        // 否则由native返回
            if (mWebView.canGoBack()) {         // 如果webview有返回则native webview返回
                mWebView.goBack();
            } else {        // 没有返回则退出页面
                finish();
            }
        }
    }

    /**
     * 给控件注册监听
     */
    private void setListener() {
        // Each id must exist in the layout, because findViewById's result is used directly.
        int[] ids = {R.id.share_tv, R.id.back_to, R.id.web_btn_finish, R.id.community_btn_add};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

    }

    /**
     * 注册控件的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_btn_add:
                // The popup menu needs a login; without one the login screen opens instead.
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                } else {
                    pw.showPopupWindow(community_btn_add);
                }

                break;

            case R.id.share_tv:
                // 分享到微信好友，微信朋友圈，微博，QQ好友，QQ空间，邮箱等
                showShareMenuDialog();
                break;
            case R.id.back_to:
                exitWeb();
                break;
            // Closes immediately, skipping both the H5 handling and the history walk of exitWeb.
            case R.id.web_btn_finish:
                finish();
            default:
                break;
        }
    }

    /**
     * 显示分享菜单对话框
     */
    private void showShareMenuDialog() {
        ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(this);
        dialog.setOnShareMenuItemClickListener(this);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Stretches the dialog to the display's full width; the height stays as the dialog set it.
        p.width = (int) (d.getWidth()); //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.show();
    }

    /**
     * 分享用的图片地址，未传入时使用默认logo
     *
     * @return
     */
    private String imageUrl() {

        // Falls back to the default logo when no imgUrl extra was passed, and stores the choice in
        // logo.
        if (imgUrl != null) {
            logo = imgUrl;
        } else {
            logo = defaultSharedLogo;
        }
        return logo;
    }

    /**
     * 拼接分享参数
     *
     * @return
     */
    private String paramsUrl() {
        // Returns an empty string when articleId is 0; otherwise the query adds isShare=true and,
        // unlike initFileUrl, keeps the domain's first seven characters and drops only the last
        // one.
        String url1 = "";
        if (articleId != 0) {
            String articleIdUrl = "?articleId=" + articleId;
            String deviceIdUrl = "&DeviceId=" + F.deviceId;
            String domain = "&domain=" + F.domain.substring(0, F.domain.length() - 1);
            url1 = articleIdUrl + deviceIdUrl + "&isShare=true" + domain;

            return url1;
        }
        return url1;
    }

    /**
     * 获取分享链接
     *
     * @return
     */
    private String shareUrl() {
        // Priority: an explicit linkUrl, then contentUrl for types 22 and 36, otherwise the shared
        // news-detail page with the initArticleUrl query.
        if (linkUrl != null) {
            share_Url = linkUrl;
        } else {
            if (articleType == 22 || articleType == 36) {
                share_Url = contentUrl;
            } else {
                share_Url = "http://api.schoolclub.example/H5App/Shared/index.html#/newsDetail" + initArticleUrl();
            }
        }
        return share_Url;
    }

    //接口回调函数开始
    @Override
    public void onWeChatShare() {
        shareViaWeChat(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onWeChatMomentsShare() {
        // Moments is given content as both its title and its text.
        shareViaWeChatMoments(content, content, imageUrl(), shareUrl());
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onQqShare() {
        shareViaQq(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onEmailShare() {
        shareViaEmail(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onQZoneShare() {
        shareViQZone(shareTitle, content, imageUrl(), shareUrl());
    }

    @Override
    public void onRefresh() {
        // Unlike the popup menu's refresh, this goes through reload().
        mWebView.reload();
    }

    @Override
    public void onOpenBrowser() {
        final String sharedUrl = shareUrl();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(sharedUrl);
        intent.setData(content_url);
        // A chooser opens only when some app can handle the link; otherwise a toast asks the user
        // to download a browser.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.resolveActivity(getPackageManager());
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            showToast("请下载浏览器");
        }
    }
    //接口回调函数结束


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_news_dwebview;
    }

}
