/*
 * Shows an online application page in an HTML5WebView whose address comes from an article fetched
 * from the server. init starts loadData(API.GET_ARTICLE, true). initParams adds the driving school
 * id and article type and sends the request. disposeResult parses the ResultArticle and loads its
 * content string as the URL. A posted RefreshApplyOnline event repeats the same request while the
 * fragment is registered between onCreate and onDestroy.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshApplyOnline;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.util.HTML5WebView;

import de.greenrobot.event.EventBus;

public class ApplyOnlineFragment extends DataLoadFragment implements View.OnClickListener {
    private HTML5WebView mWebView;
    /**
     * Sent unchanged as the articleType parameter of every GET_ARTICLE request.
     */
    private int articleType = 51;
    private String url;
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_apply_webview;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {

        loadData(API.GET_ARTICLE,true);
        initWebView();
    }

    private void setListener() {
        int[] resIds = new int[]{

        };
        for(int id:resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }
    private void initWebView() {
        // The web view is built in code and added to the new_webview container with MATCH_PARENT
        // in both directions.
        mWebView = new HTML5WebView(getActivity());
        LinearLayout webviewContainer = (LinearLayout)findViewById(R.id.new_webview);
        webviewContainer.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 事件，重新加载报名页面内容
     * @param applyOnline
     */
    public void onEventMainThread(RefreshApplyOnline applyOnline) {
        loadData(API.GET_ARTICLE,true);
    }
    @Override
    protected void initParams(MParam mParam) {
        // Only GET_ARTICLE gets extra parameters. Any other API is sent with what mParam already
        // holds.
        switch (mParam.getApi()) {
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);//驾校id
                mParam.addParam("articleType",articleType);
                break;
            default:
                break;
        }
        loadData(mParam);
    }
    @Override
    protected void disposeResult(API api, String response) {
        if (response != null) {
            switch (api) {
                case GET_ARTICLE:
                    ResultArticle resultArticle = fromJson(response,ResultArticle.class);
                    // A failed result only shows its friendly message, then falls through to the
                    // content check below.
                    if(!resultArticle.isSuccess()) showToast(resultArticle.getFriendlyMessage());
                    // Missing data or empty content shows a placeholder toast and loads an empty
                    // URL instead of an article address.
                    if(resultArticle.getData() == null || TextUtils.isEmpty(resultArticle.getData().getContent())){
                        showToast("正在建设中");
                        mWebView.loadUrl("");
                        break;
                    }
                    url = resultArticle.getData().getContent();
                    mWebView.loadUrl(url);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here, paired with unregistration in onDestroy, keeps refresh events
        // arriving for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
