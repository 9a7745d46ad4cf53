/*
 * Hub screen for the company section: it builds its layout from getLayoutResID, and init attaches
 * this activity as the click listener for every entry row. Each tap logs a Baidu StatService event
 * and then opens a sub-screen. Some entries use switchActivity; others build an explicit Intent
 * whose bundle carries articleType, title or stepUrl. A separate GET_ARTICLE path works as
 * follows: initParams adds the school and article-type parameters, and disposeResult parses a
 * ResultArticle. It copies the article and share fields into this activity's fields and opens
 * NeuWebViewActivity with them.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultArticle;

/**
 * 企业概况
 */

public class CompanyProfileActivity extends DataLoadActivity implements View.OnClickListener {

    private LinearLayout corporationProfile;//公司简介
    private LinearLayout connectUs;//联系我们
    private LinearLayout corporateCulture;//公司文化
    private LinearLayout busGuide;//投资者关系
    private LinearLayout qrCodeSummary;//二维码简介
    private LinearLayout celebratedScholars;//招贤纳士
    private LinearLayout trafficTo;//交通指南
    private LinearLayout electronicJournals;//电子期刊

    private int articleId;
    private String takenId = "";
    private int articleType;

    private String shareTitle;

    private String content, link;
    private String coverImg;
    private String title, titleImg;

    /**
     * Looks up the views first and then wires the click listeners.
     */
    @Override
    protected void init() {
        initView();
        setListener();
    }

    /**
     * Caches five of the entry rows by id. Clicks do not depend on these fields, because
     * setListener looks each view up again.
     */
    public void initView() {
        corporationProfile = (LinearLayout) findViewById(R.id.corporation_profile);
        connectUs = (LinearLayout) findViewById(R.id.connect_us);
        corporateCulture = (LinearLayout) findViewById(R.id.corporate_culture);
        busGuide = (LinearLayout) findViewById(R.id.bus_guide);
        celebratedScholars = (LinearLayout) findViewById(R.id.celebrated_scholars);

    }

    /**
     * Every id registered here is routed to onClick and handled by a case on its view id. A view
     * that is not registered here never reaches onClick.
     */
    public void setListener() {
        findViewById(R.id.company_profile_back).setOnClickListener(this);
        findViewById(R.id.tv_question).setOnClickListener(this);
        findViewById(R.id.ly_new).setOnClickListener(this);
        findViewById(R.id.ly_xiang_guang).setOnClickListener(this);
        findViewById(R.id.tv_apply).setOnClickListener(this);
        findViewById(R.id.corporate_culture).setOnClickListener(this);  //公司文化
        findViewById(R.id.tv_price).setOnClickListener(this);  //价格公示
        findViewById(R.id.bus_guide).setOnClickListener(this);  //投资者关系
        findViewById(R.id.celebrated_scholars).setOnClickListener(this);  //招贤纳士
        findViewById(R.id.connect_us).setOnClickListener(this);//联系我们
        findViewById(R.id.corporation_profile).setOnClickListener(this);//企业简介
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_company_profile;
    }

    /**
     * Only GET_ARTICLE requests get the school id and the current articleType field. Requests for
     * any other API are sent by loadData unchanged.
     */
    @Override
    protected void initParams(MParam mParam) {

        switch (mParam.getApi()) {
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", articleType);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result means there is nothing to parse, so it returns without any message.
        if (result == null) {
            return;
        }

        switch (api) {
            case GET_ARTICLE: {
                ResultArticle n = fromJson(result, ResultArticle.class);
                // On failure the server's friendly message is shown and no screen is opened.
                if (!n.isSuccess()) {
                    showToast(n.getFriendlyMessage());
                    return;
                }

                // These copies are kept in fields and also placed in the bundle below, so the web
                // screen gets the article title and the share data together.
                titleImg = n.getData().getTitleImg();
                title = n.getData().getTitle();

                shareTitle = n.getData().getSharedData().getTitle();
                content = n.getData().getSharedData().getContent();
                coverImg = n.getData().getSharedData().getCoverImg();
                link = n.getData().getSharedData().getLink();

                articleId = n.getData().getArticleId();

                // These bundle keys are what NeuWebViewActivity reads. stepUrl points at the
                // newsDetail route of the web app bundled in assets.
                Intent intent = new Intent();
                intent.setClass(CompanyProfileActivity.this, NeuWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", articleId);
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("shareTitle", shareTitle);
                bundle.putString("linkUrl", link);
                bundle.putString("imgUrl", coverImg);
                bundle.putInt("articleType", articleType);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");


                intent.putExtras(bundle);
                startActivity(intent);


                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A new Intent and Bundle are built on every click. Only the branches that launch a screen
        // explicitly fill them; the switchActivity branches ignore them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.ly_new:
                // Each branch logs its event id, a readable label and a count of 1 before
                // navigating.
                StatService.onEvent(this, "click_news_announcement", "新闻公告", 1);
                switchActivity(NewCenterActivity.class, null);
                break;
            case R.id.ly_xiang_guang:

                StatService.onEvent(this, "click_industry_introduce", "相关产业", 1);
                switchActivity(RelatedIndustryActivity.class, null);
                break;
            case R.id.tv_apply:
                StatService.onEvent(this, "click_enrollment_introduce", "报名须知", 1);
                switchActivity(ApplyNeedKnowActivity.class, null);
                break;
            case R.id.corporation_profile:
                StatService.onEvent(this, "click_company_introduce", "公司简介", 1);
                switchActivity(CompanyProfileSecActivity.class, null);
                break;
            case R.id.connect_us:
                StatService.onEvent(this, "click_contact_us", "联系我们", 1);
                switchActivity(ContactUsActivity.class, null);
                break;

            case R.id.corporate_culture:

                StatService.onEvent(this, "click_company_culture", "公司文化", 1);

                intent.setClass(CompanyProfileActivity.this, NeuWebViewActivity.class);
                bundle.putString("title", "企业文化");
                bundle.putBoolean("not_show_share", true);
                // The query carries the school id, a fixed category, isProd and deviceTypeId=1.
                // For example, F.isDebug true gives isProd=0 and false gives isProd=1.
                // not_show_share is passed as true for this page only.
                bundle.putString("stepUrl", "https://m.app.example/H5App/Mess/postList.html?schoolId=" + F.schoolId + "&categoryId=QiYeWenHua" + "&isProd=" + (F.isDebug ? 0 : 1) + "&deviceTypeId=1");
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.bus_guide:
                StatService.onEvent(this, "click_investment_introduce", "投资者关系", 1);
                switchActivity(InvestRelationActivity.class, null);

                break;
            case R.id.celebrated_scholars:
                StatService.onEvent(this, "click_recruitment_introduce", "招贤纳士", 1);
                // The list screens receive a numeric articleType, passed as is, and the title to
                // show at the top.
                bundle.putInt("articleType", 7);
                bundle.putString("title", "招贤纳士");
                intent.putExtras(bundle);
                intent.setClass(CompanyProfileActivity.this, GetNewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_price:
                StatService.onEvent(this, "click_price_introduce", "价格公示", 1);
                bundle.putInt("articleType", 35);
                bundle.putString("title", "价格公示");
                intent.putExtras(bundle);
                intent.setClass(CompanyProfileActivity.this, GetNewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_question:
                StatService.onEvent(this, "click_faq", "常见问题", 1);
                // This FAQ entry logs its own label but passes a different title string, and it
                // opens GetQuestionListActivity rather than the news list.
                bundle.putInt("articleType", 46);
                bundle.putString("title", "交管局信息");
                intent.putExtras(bundle);
                intent.setClass(CompanyProfileActivity.this, GetQuestionListActivity.class);
                startActivity(intent);
                break;
        }
    }

}
