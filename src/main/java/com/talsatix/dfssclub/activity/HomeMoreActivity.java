/*
 * Shows a "more" menu whose entries each open a follow-up screen chosen from what the server
 * returns. A click records the banner slot in displayPosition, or picks the school-info check, and
 * then starts a request. initParams adds the request parameters that match the API and
 * displayPosition. disposeResult reads the same displayPosition to decide what the banner list
 * means for the tapped entry. The ladder entry can chain a second request: if it has no banner, it
 * asks for the partner-training merchant list, and that result is handled in its own case.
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
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.result.ResultGetMerchantByType;

import java.util.List;

/**
 * 首页更多跳转
 *
 */
public class HomeMoreActivity extends DataLoadActivity implements View.OnClickListener{

    /**
     * Set only when the merchant list has exactly one entry, and passed on to ClubPartnerActivity
     * under the key "merchantId".
     */
    private int merchantId;
    /**
     * The banner slot last requested. onClick sets it, initParams sends it, and disposeResult
     * branches on it, so it must be assigned before each banner request starts.
     */
    private int displayPosition;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    // region -- private method --

    /**
     * 初始化
     */
    private void initView() {

    }

    private void setListener() {
        //返回
        findViewById(R.id.btn_back).setOnClickListener(this);
        // 星野银行卡申请
        findViewById(R.id.home_xing_ye_bank).setOnClickListener(this);
        // 推荐有礼
        findViewById(R.id.home_recommend).setOnClickListener(this);
        // 汽车陪练
        findViewById(R.id.car_beauty).setOnClickListener(this);
        // 选课字样
        findViewById(R.id.change_class_type).setOnClickListener(this);
    }

    // endregion

    // region -- OnClickListener --

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.change_class_type://选课字样


                // The result decides between the binding screen and the class-type payment screen
                // (see POST_SCHOOLINFO_CHECK in disposeResult).
                loadData(API.POST_SCHOOLINFO_CHECK,true);

                break;
            case R.id.home_xing_ye_bank://星野银行卡申请

                // Assigned before loadData because initParams reads it when building the
                // BANNER_LIST parameters.
                displayPosition = BannerDisplayPosition.XING_YE_BANK.getPosition();
                loadData(API.BANNER_LIST,false);

                break;
            case R.id.home_recommend://推荐有礼

                // Logs an analytics event with a count of 1 before the request, so the tap is
                // counted even when no banner exists.
                StatService.onEvent(this, "click_rec_with_gift",
                        "推荐有礼", 1);
                displayPosition = BannerDisplayPosition.RECOMMEND.getPosition();
                loadData(API.BANNER_LIST,false);

                break;
            case R.id.car_beauty://汽车陪练

                StatService.onEvent(this,"click_partner_training",
                        "汽车陪练",1);
                displayPosition = BannerDisplayPosition.LADDER.getPosition();
                loadData(API.BANNER_LIST,false);

                break;
            default:
                break;
        }
    }

    // endregion

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_home_more;
    }


    @Override
    protected void initParams(MParam mParam) {
        // APIs without a case here, such as POST_SCHOOLINFO_CHECK, are sent with no extra
        // parameters.
        switch (mParam.getApi()) {
            case BANNER_LIST:
                mParam.addParam("displayPosition",displayPosition);
                mParam.addParam("drivingSchoolId",F.drivingSchoolId);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                // The category is fixed to partner training, because this request is only made as
                // the ladder fallback.
                mParam.addParam("merchantCategoryType", MerchantCategoryType.ClubPartnerTraining);
                break;

        }
        // Runs for every API, including those that added nothing above.
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String resultJson) {
        // A null response is dropped without any message to the user.
        if (resultJson == null) {
            return;
        }
        Bundle bundle;
        ResultBannerList resultBannerList;
        switch (api) {
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:

                ResultGetMerchantByType resultGetMerchantByType = fromJson(resultJson,ResultGetMerchantByType.class);
                // On failure the server's friendly message is shown and nothing is opened.
                if (!resultGetMerchantByType.isSuccess()){
                    showToast(resultGetMerchantByType.getFriendlyMessage());
                    return;
                }
                List<ResultGetMerchantByType.Data> merchantList = resultGetMerchantByType.getData();
                if (merchantList == null) {
                    showToast("正在建设中");
                    return;
                }
                // Exactly one merchant opens its detail screen directly, and zero shows the
                // under-construction toast. Two or more match neither branch, so nothing happens.
                if (merchantList.size() == 1) {

                    merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                    bundle = new Bundle();
                    bundle.putInt("merchantId", merchantId);
                    switchActivity(ClubPartnerActivity.class, bundle);
                } else if (merchantList.size() == 0) {

                    showToast("正在建设中");

                }
                break;
            case BANNER_LIST:

                Intent getNewsIntent;
                resultBannerList = fromJson(resultJson,ResultBannerList.class);
                // A failed banner request returns quietly, with no toast.
                if (!resultBannerList.isSuccess()){
                    return;
                }
                List<Banner> banners = resultBannerList.getData().getBanners();
                // The branch is chosen by comparing the stored slot with each enum's position
                // value, so it follows whichever entry was tapped last.
                if (displayPosition == BannerDisplayPosition.RECOMMEND.getPosition()){

                    if (banners == null || banners.size() == 0){

                        showToast("正在建设中");

                    } else {

                        // Only the presence of a banner matters here; none of its content is
                        // passed to the gift screen.
                        switchActivity(RecommentGetGiftActivity.class, null);
                    }
                }else if (displayPosition == BannerDisplayPosition.XING_YE_BANK.getPosition()){

                    if (banners == null || banners.size() == 0){
                        showToast("正在建设中");
                    }else {
                        // Only the first banner is used. Its shared data fills the share fields,
                        // its own title becomes the page title, and its detail link is passed as
                        // "MsgUrl".
                        String infoTitle = banners.get(0).getSharedData().getTitle();
                        String infoContent = banners.get(0).getSharedData().getContent();
                        String infoImg = banners.get(0).getSharedData().getCoverImg();
                        String infoUrls = banners.get(0).getSharedData().getLink();
                        String Msg = banners.get(0).getTitle();
                        getNewsIntent = new Intent();
                        bundle = new Bundle();
                        getNewsIntent.setClass(HomeMoreActivity.this, CommonWebViewActivity.class);
                        bundle.putString("content", infoContent);
                        bundle.putString("title", Msg);
                        bundle.putString("shareTitle", infoTitle);
                        bundle.putString("linkUrl", infoUrls);
                        bundle.putString("imgUrl", infoImg);
                        bundle.putString("MsgUrl", banners.get(0).getDetailLink());
                        getNewsIntent.putExtras(bundle);
                        startActivity(getNewsIntent);
                    }

                }else if (displayPosition == BannerDisplayPosition.LADDER.getPosition()){
                    // No ladder banner means falling back to the merchant-list request, which
                    // resolves in the GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE case above.
                    if (banners == null || banners.size() == 0){

                        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                    } else {
                        String url = resultBannerList.getData().getBanners().get(0).getDetailLink();
                        // A detail link containing "http" opens LadderPublicActivity without
                        // passing the link. A non-null link without "http" is shown as toast text,
                        // and a null link does nothing.
                        if (url != null && url.contains("http")){
                            switchActivity(LadderPublicActivity.class,null);
                        }else {
                            if (url != null){

                                if (!url.contains("http")){
                                    showToast(url);
                                }
                            }
                        }
                    }
                }
                break;

            case POST_SCHOOLINFO_CHECK:
                //是否需要绑定信息
                Result mResult = fromJson(resultJson,Result.class);
                // A failed check means binding is required, so the settle screen opens with
                // bindScenario 11. Success goes straight to the payment screen.
                if (!mResult.isSuccess()){
                    //需要绑定

                    bundle = new Bundle();
                    bundle.putInt("bindScenario", 11);
                    switchActivity(StudentSettleActivity.class, bundle);

                }else {

                    //不需要绑定
                    switchActivity(ChangeClassTypePaymentActivity.class,null);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
