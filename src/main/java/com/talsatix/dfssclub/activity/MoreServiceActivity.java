/*
 * Shows a menu of extra services where each entry either opens a screen at once or first asks the
 * server whether the service has content. Clicks set articleType, displayPosition or MerchantType
 * before calling loadData. initParams then sends those fields and disposeResult reads them again
 * to choose where to go. Empty results show a toast instead of opening a screen. A ladder request
 * with no banners chains into a merchant list request, whose single result picks the target screen
 * by merchant type.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.MerchantCategoryType;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.result.ResultGetMerchantByType;
import com.talsatix.dfssclub.result.ResultInsuranceSkus;
import com.talsatix.dfssclub.result.ResultZone;

import java.util.List;

/*
* 更多服务
* */

public class MoreServiceActivity extends DataLoadActivity implements
                                                          View.OnClickListener{

    /**
     * Set by the article entries, sent with ARTICLE_DETAIL, and read again in the response to pick
     * which field becomes the page link.
     */
    private int articleType;
    private int merchantId;
    /**
     * Set only by the ladder fallback in this class; it is sent with the merchant list request and
     * compared in its response.
     */
    private int MerchantType;
    /**
     * The banner response branches on this value. It is put back to INDEX only after a navigation
     * or a non-empty ladder result.
     */
    private int displayPosition=BannerDisplayPosition.INDEX.getPosition();
    @Override
    protected void init() {
        initView();
        setListener();

    }

    private void setListener() {
        // Every id here must exist in the layout, since findViewById's result is used without a
        // check.
        int[] ids={
                R.id.about_btn_back,R.id.more_service_1,R.id.more_service_2,
                R.id.more_service_3,R.id.more_service_4,R.id.more_service_5,
                R.id.more_service_6,R.id.more_service_7,R.id.more_service_8,
                R.id.online_school_nav
        };
        for(int id:ids){
            findViewById(id).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.about_btn_back:
                finish();
                break;
            case R.id.online_school_nav:
                StatService.onEvent(this, "click_school_nav_map", "校园导航", 1);
                loadData(API.GET_ZONE_LIST,true);
                break;
            case R.id.more_service_1://企业简介
                switchActivity(CompanyProfileActivity.class,null);
                break;
            case R.id.more_service_2:
                articleType=84;
                loadData(API.ARTICLE_DETAIL,true);
                break;
            case R.id.more_service_3://推荐有礼
                displayPosition= BannerDisplayPosition.RECOMMEND.getPosition();
                loadData(API.BANNER_LIST,false);
                break;
            case R.id.more_service_4://汽车相关服务
                switchActivity(CarServiceActivity1.class,null);
                break;
            case R.id.more_service_5://车险
                loadData(API.GET_GOODS_INSURANCESKUS,true);
                break;
            case R.id.more_service_6:
                articleType=91;
                loadData(API.ARTICLE_DETAIL,true);
                break;
            case R.id.more_service_7://车况检测
                // Logged-out users are sent to login and no event or request is made.
                if(!F.isLogin()){
                    switchActivity(LoginActivity.class,null);
                    return;
                }
                StatService.onEvent(this, "click_vehicle_inspection", "汽车检测", 1);
                articleType=85;
                loadData(API.ARTICLE_DETAIL,true);
                break;
            case R.id.more_service_8:
                StatService.onEvent(this, "click_partner_training", "汽车陪练", 1);
                displayPosition=BannerDisplayPosition.LADDER.getPosition();
                loadData(API.BANNER_LIST,false);

                break;
            default:
                break;
        }

    }
    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ZONE_LIST:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case ARTICLE_DETAIL:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", articleType);
                break;
            case BANNER_LIST:
                param.addParam("displayPosition", displayPosition);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_GOODS_INSURANCESKUS:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("merchantCategoryType", MerchantType);
                break;
            default:
                break;
        }
        loadData(param);
    }
    @Override
    protected void disposeResult(API myApi, String myResult) {
        // A null response is ignored for every API.
        if(myResult==null){
            return;
        }
        switch (myApi){
            case GET_ZONE_LIST:
                ResultZone resultZone=fromJson(myResult,ResultZone.class);
                // On failure the toast shows and handling stops before getData() is read.
                if(!resultZone.isSuccess()){
                    showToast(resultZone.getFriendlyMessage());
                    return;
                }
                if (resultZone.getData().getItems().size() > 0) {
                    switchActivity(SchoolNavigationHomePageActivity.class,null);
                } else {
                    showToast("正在建设中");
                }
                break;
            case ARTICLE_DETAIL:
                ResultArticle article=fromJson(myResult,ResultArticle.class);
                // A failure only shows the message; handling goes on and stops only when data is
                // null.
                if(!article.isSuccess()){
                    showToast(article.getFriendlyMessage());
                }
                if(article.getData()==null){
                    showToast("暂无数据！");
                    return;
                }
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                intent.setClass(MoreServiceActivity.this,TbsActivity.class);
                bundle.putString("link_title",article.getData().getTitle());
                // Type 84 uses the redirect URL and fills the share extras. Every other type needs
                // non-null content, which becomes the page link.
                if(articleType==84) {
                    bundle.putString("link_url",article.getData().getRedirectUrl());
                    bundle.putBoolean("Can_Share",true);
                    bundle.putString("Share_TITLE", article.getData().getSharedData().getTitle());
                    bundle.putString("Share_CONTEN", article.getData().getSharedData().getContent());
                    bundle.putString("Share_COVERIMG", article.getData().getSharedData().getCoverImg());
                    bundle.putString("Share_LINK", article.getData().getSharedData().getLink());
                }else if(articleType==91){
                    if(article.getData().getContent()==null){
                        showToast("暂无数据！");
                        return;
                    }
                    bundle.putString("link_url",article.getData().getContent());
                }else {
                    if(article.getData().getContent()==null){
                        showToast("暂无数据！");
                        return;
                    }
                    bundle.putString("link_url",article.getData().getContent());
                }
                // The article type is passed on so the page screen gets the same value that chose
                // the link.
                bundle.putInt("articleType",articleType);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case BANNER_LIST:
                ResultBannerList resultBannerList=fromJson(myResult,ResultBannerList.class);
                // A failed banner request ends silently, leaving displayPosition at its current
                // value.
                if(!resultBannerList.isSuccess()){
                    return;
                }

                List<Banner> banners=resultBannerList.getData().getBanners();
                // With no banners the toast shows and displayPosition stays at RECOMMEND. Only the
                // navigation path resets it to INDEX.
                if(this.displayPosition==BannerDisplayPosition.RECOMMEND.getPosition()){
                    if(banners==null || banners.size()==0){
                        showToast("正在建设中");
                        return;
                    }
                    switchActivity(RecommentGetGiftActivity.class,null);
                    this.displayPosition=BannerDisplayPosition.INDEX.getPosition();

                }else if(this.displayPosition==BannerDisplayPosition.LADDER.getPosition()){
                    // With no ladder banners it falls back to a merchant list for club partner
                    // training, and displayPosition is left at LADDER.
                    if(banners==null || banners.size()==0){
                        MerchantType=MerchantCategoryType.ClubPartnerTraining;
                        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                        return;
                    }
                    // Only the first banner's link is checked. A link containing "http" opens the
                    // ladder screen, other text is shown as a toast, and a null link does neither.
                    String link=resultBannerList.getData().getBanners().get(0).getDetailLink();
                    if(link!=null&&link.contains("http")){
                        switchActivity(LadderPublicActivity.class,null);

                    }else if(link!=null&&!link.contains("http")){
                        showToast(link);
                    }
                    this.displayPosition=BannerDisplayPosition.INDEX.getPosition();

                }
                break;
            case GET_GOODS_INSURANCESKUS:
                ResultInsuranceSkus resultInsuranceSkus=fromJson(myResult,ResultInsuranceSkus.class);
                // Null data or a merchant id of 0 counts as no service. Otherwise at least one sku
                // in any of the three groups opens the insurance screen.
                if(!resultInsuranceSkus.isSuccess()){
                    return;
                }
                if(resultInsuranceSkus.getData()==null){
                    showToast("正在建设中");
                }
                else if(resultInsuranceSkus.getData().getMerchantInfo().getMerchantId()==0){
                    showToast("正在建设中");
                }
                else {
                    if((resultInsuranceSkus.getData().getAddition().getSkus().size()>0)||
                            (resultInsuranceSkus.getData().getBusiness().getSkus().size()>0)||
                            (resultInsuranceSkus.getData().getCompulsion().getSkus().size()>0)){
                        switchActivity(CarInsureActivity.class,null);
                    }else {
                        showToast("正在建设中");
                    }
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType resultGetMerchantByType=fromJson(myResult,ResultGetMerchantByType.class);
                if(!resultGetMerchantByType.isSuccess()){
                    return;
                }
                // Null or empty data shows a toast and exactly one merchant is opened. With two or
                // more merchants nothing happens.
                List<ResultGetMerchantByType.Data> datas =resultGetMerchantByType.getData();
                if(datas==null){
                    showToast("正在建设中");
                }else if(datas.size()==1){
                    if(MerchantType==MerchantCategoryType.CarRental){
                        merchantId= resultGetMerchantByType.getData().get(0).getMerchantId();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("merchantId", merchantId);
                        switchActivity(CarTenancyActivity.class, bundle1);
                    }else if(MerchantType==MerchantCategoryType.ClubPartnerTraining){
                        merchantId= resultGetMerchantByType.getData().get(0).getMerchantId();

                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("merchantId", merchantId);
                        switchActivity(ClubPartnerActivity.class, bundle1);

                    }
                    else{

                        // Other merchant types store the single merchant id before requesting its
                        // goods categories.
                        merchantId= resultGetMerchantByType.getData().get(0).getMerchantId();
                        loadData(API.GET_MERCHANT_GOODS_CATEGORY, true);
                    }
                }else if(datas.size()==0){
                    showToast("正在建设中");
                }
                break;

        }
    }

    private void initView() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_more_service;
    }

}
