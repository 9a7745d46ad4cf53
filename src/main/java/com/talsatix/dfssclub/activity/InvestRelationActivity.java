/*
 * Offers an investor-relations menu. Three entries set articleType, request a single article, and
 * open it in NeuWebViewActivity using the fields from the result. The finance entry skips the
 * request and opens GetNewsListActivity with its type and title. articleType is shared state:
 * onClick writes it, and initParams and disposeResult read it.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultArticle;

/**
 * 投资者关系
 *
 */
public class InvestRelationActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Overwritten from each article result just before the web view opens.
     */
    private String title,content,shareTitle,coverImg,contentUrl;
    private int articleType,articleId;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
    }

    private void setListener() {
        findViewById(R.id.company).setOnClickListener(this);
        findViewById(R.id.finance).setOnClickListener(this);
        findViewById(R.id.stock).setOnClickListener(this);
        findViewById(R.id.invest).setOnClickListener(this);
        findViewById(R.id.back_up).setOnClickListener(this);
    }


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_invast_relation;
    }


    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()){
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId",F.drivingSchoolId);
                // Sends the type chosen by the most recent click.
                mParam.addParam("articleType",articleType);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String resultJson) {
        if (resultJson == null) {
            return;
        }
        Intent getNewsIntent;
        ResultArticle resultArticle ;
        switch (api){
            case GET_ARTICLE:

                resultArticle= fromJson(resultJson,ResultArticle.class);
                if (!resultArticle.isSuccess()){
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                // The server's title replaces the title that onClick set before the request.
                title = resultArticle.getData().getTitle();
                shareTitle = resultArticle.getData().getSharedData().getTitle();
                content = resultArticle.getData().getSharedData().getContent();
                coverImg = resultArticle.getData().getSharedData().getCoverImg();
                contentUrl = resultArticle.getData().getContent();
                articleId = resultArticle.getData().getArticleId();
                getNewsIntent = new Intent();
                getNewsIntent.setClass(this,NeuWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", articleId);
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("shareTitle", shareTitle);
                bundle.putInt("articleType", articleType);
                bundle.putString("imgUrl", coverImg);
                bundle.putString("contentUrl",contentUrl);
                // The global school id is narrowed to int for the bundle.
                bundle.putInt("drivingSchoolId",(int)F.drivingSchoolId);
                // Points the web view at a route inside the bundled local web app.
                bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                getNewsIntent.putExtras(bundle);
                startActivity(getNewsIntent);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only by the finance entry.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.back_up:
                onBackPressed();
                break;

            case R.id.company://公司公告
                // articleType must be set before loadData, since initParams reads it when building
                // the request.
                articleType = 22;
                title = "公司公告";
                loadData(API.GET_ARTICLE,false);
                break;
            case R.id.finance://财务报告

                // Finance passes its type and title straight to the list screen and makes no
                // request here.
                bundle.putInt("articleType",23);
                bundle.putString("title","财务报告");
                intent.putExtras(bundle);
                intent.setClass(this,GetNewsListActivity.class);
                startActivity(intent);

                break;
            case R.id.stock://股票信息

                articleType = 36;
                title = "股票信息";
                loadData(API.GET_ARTICLE,false);
                break;
            case R.id.invest://投资者关系通讯

                articleType = 24;
                title = "投资者关系通讯";
                loadData(API.GET_ARTICLE,false);
                break;
            default:
                break;
        }

    }
}
