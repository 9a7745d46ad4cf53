/*
 * Serves as a hub screen of tiles, where each tile click either opens a web page screen directly
 * or starts a server request whose reply picks the next screen. onClick sets the shared fields
 * (displayPosition, articleType, isLease) before calling loadData. initParams reads those same
 * fields to fill each request, and disposeResult reads them again to choose the branch and the
 * target screen. The car_beauty path can chain two requests: a banner list with no entries falls
 * through to a merchant category lookup.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ArticleType;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.MerchantCategoryType;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.result.ResultGetMerchantByType;

import java.util.List;

/**
 * * 功能:相关点详情
 */
public class RelatedIndustryActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * Id of the only merchant in a category lookup reply. It is set just before being passed on as
     * the "merchantId" extra.
     */
    private int merchantId;
    /**
     * Chooses both the merchant category sent in the lookup and the screen a single match opens.
     * False means club partner training and ClubPartnerActivity; true means car rental and
     * CarTenancyActivity.
     */
    private Boolean isLease = false;
    /**
     * Set by a tile click before ARTICLE_DETAIL is requested. It is sent as a request parameter,
     * then read again in disposeResult to decide where link_url comes from.
     */
    private int articleType;
    /**
     * Banner position to request, and also the selector for the banner branch in disposeResult.
     * The LADDER and OUTSELL branches reset it to INDEX after navigating, so a later banner reply
     * lands in the empty INDEX branch until a click sets it again.
     */
    private int displayPosition;

    @Override
    protected void init() {
        setListen();
    }

    /**
     * onClick dispatches on view id, so a new tile needs both a listener here and a case there.
     */
    public void setListen() {
        findViewById(R.id.setting_btn_back).setOnClickListener(this);
        findViewById(R.id.car_beauty).setOnClickListener(this);
        findViewById(R.id.maintain_service).setOnClickListener(this);
        findViewById(R.id.fund).setOnClickListener(this);
        findViewById(R.id.safety_preach).setOnClickListener(this);
        findViewById(R.id.layout_academy).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_related_industry;
    }

    @Override
    protected void initParams(MParam mParam) {
        // Every listed API gets the driving school id plus one value chosen by an earlier click.
        // Any other API is passed to loadData with no added parameters.
        switch (mParam.getApi()) {
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                if (isLease) {
                    mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                    mParam.addParam("merchantCategoryType", MerchantCategoryType.CarRental);
                } else {
                    mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                    mParam.addParam("merchantCategoryType", MerchantCategoryType.ClubPartnerTraining);
                }
                break;
            case BANNER_LIST:
                mParam.addParam("displayPosition", displayPosition);
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case ARTICLE_DETAIL:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", articleType);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null reply is dropped without any message.
        if (json == null) {
            return;
        }
        ResultBannerList resultBannerList;
        switch (api) {
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                final ResultGetMerchantByType obj = fromJson(json, ResultGetMerchantByType.class);
                if (!obj.isSuccess()) {
                    showToast(obj.getFriendlyMessage());
                    return;
                }
                List<ResultGetMerchantByType.Data> data = obj.getData();
                if (data == null) {
                    showToast("正在建设中");
                    return;
                }
                // Exactly one merchant opens its screen directly with that merchant's id. Zero
                // merchants shows a toast. Two or more fall through with no action.
                if (obj.getData().size() == 1) {
                    if (isLease) {
                        merchantId = obj.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(CarTenancyActivity.class, bundle);
                    } else {
                        merchantId = obj.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(ClubPartnerActivity.class, bundle);
                    }
                } else if (obj.getData().size() == 0) {
                    showToast("正在建设中");
                }
                break;
            case BANNER_LIST:
                resultBannerList = fromJson(json, ResultBannerList.class);
                if (!resultBannerList.isSuccess()) {
                    return;
                }
                List<Banner> banners = resultBannerList.getData().getBanners();
                // The INDEX branch does nothing with the banners.
                if (displayPosition == BannerDisplayPosition.INDEX.getPosition()) {
                } else if (displayPosition == BannerDisplayPosition.LADDER.getPosition()) {//获取阶梯课程Banner
                    // No ladder banners means the merchant category lookup is requested instead.
                    // It uses whatever isLease was last set to. The return skips the INDEX reset,
                    // so displayPosition stays LADDER.
                    if (banners == null || banners.size() == 0) {
                        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                        return;
                    }
                    // Only the first banner's link is checked. Text containing "http" opens
                    // LadderPublicActivity without passing the link. Other non-null text is shown
                    // as a toast. A null link shows nothing, but the position is still reset
                    // below.
                    String detailLink = resultBannerList.getData().getBanners().get(0).getDetailLink();
                    if (detailLink != null && detailLink.contains("http")) {
                        switchActivity(LadderPublicActivity.class, null);
                    } else if (detailLink != null && !detailLink.contains("http")) {
                        showToast(detailLink);
                    }
                    displayPosition = BannerDisplayPosition.INDEX.getPosition();
                } else if (displayPosition == BannerDisplayPosition.OUTSELL.getPosition()) {
                    // Any non-empty banner list opens OutDoorSellActivity. No banner data is
                    // passed along.
                    if (banners == null || banners.size() == 0) {
                        showToast("正在建设中");
                        return;
                    }
                    switchActivity(OutDoorSellActivity.class, null);
                    displayPosition = BannerDisplayPosition.INDEX.getPosition();
                }
                break;
            case ARTICLE_DETAIL:
                final ResultArticle resultArticle = fromJson(json, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                }
                if (resultArticle.getData() == null) {
                    showToast("暂无数据！");
                    return;
                }
                // The title is always taken from the article. The link_url source depends on
                // articleType: the redirect URL for intelligent teaching, and the article content
                // for every other type.
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mIntent.setClass(this, TbsActivity.class);
                mBundle.putString("link_title", resultArticle.getData().getTitle());
                // Only this branch enables sharing and copies the four shared fields. It reads
                // getSharedData() without a null check.
                if (articleType == ArticleType.INTERLLIGENT_TEACHING) {
                    mBundle.putString("link_url", resultArticle.getData().getRedirectUrl());
                    mBundle.putBoolean("Can_Share", true);
                    mBundle.putString("Share_TITLE", resultArticle.getData().getSharedData().getTitle());
                    mBundle.putString("Share_CONTEN", resultArticle.getData().getSharedData().getContent());
                    mBundle.putString("Share_COVERIMG", resultArticle.getData().getSharedData().getCoverImg());
                    mBundle.putString("Share_LINK", resultArticle.getData().getSharedData().getLink());
                } else if (articleType == ArticleType.CAR_LEASE) {
                    if (resultArticle.getData().getContent() == null) {
                        showToast("暂无数据！");
                        return;
                    }
                    mBundle.putString("link_url", resultArticle.getData().getContent());
                } else {
                    if (resultArticle.getData().getContent() == null) {
                        showToast("暂无数据！");
                        return;
                    }
                    mBundle.putString("link_url", resultArticle.getData().getContent());
                }
                // The type is forwarded so the web screen receives the same articleType that was
                // requested.
                mBundle.putInt("articleType", articleType);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh intent and bundle are made on every click. Only the fund, safety_preach and
        // layout_academy cases fill them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
            case R.id.car_beauty:
                StatService.onEvent(this, "click_partner_training", "汽车陪练", 1);
                //阶梯课程
                displayPosition = BannerDisplayPosition.LADDER.getPosition();
                loadData(API.BANNER_LIST, false);
                isLease = false;
                break;
            case R.id.maintain_service:
                StatService.onEvent(this, "click_car_rental", "汽车租赁",1);
                //汽车租赁
                articleType = ArticleType.CAR_LEASE;
                loadData(API.ARTICLE_DETAIL,true);
                break;
            case R.id.fund:
                // These three cases send no request. Each opens NeuWebViewActivity with a fixed
                // title, a numeric article type, the school id cast to int, and the same bundled
                // asset route. This case builds the intent by hand, while the other two go through
                // switchActivity.
                bundle.putString("title", "示例公益组织");
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putInt("articleType", 15);
                bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                intent.putExtras(bundle);
                intent.setClass(RelatedIndustryActivity.this,NeuWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.safety_preach:
                bundle.putString("title", "安全宣讲团");
                bundle.putInt("articleType", 11);
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NeuWebViewActivity.class, bundle);
                break;
            case R.id.layout_academy:
                bundle.putString("title", "示例研究机构");
                bundle.putInt("articleType",50);
                bundle.putInt("drivingSchoolId", (int) F.drivingSchoolId);
                bundle.putString("stepUrl","file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NeuWebViewActivity.class, bundle);
                break;
        }
    }
}
