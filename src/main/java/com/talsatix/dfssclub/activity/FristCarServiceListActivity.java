/*
 * Offers a menu of car services: insurance, a first-car service page, maintenance and car rental.
 * Some entries open screens directly; insurance and rental first ask the server whether anything
 * is on offer, and open the next screen or show a "正在建设中" toast from the reply. MerchantType and
 * displayPosition are set before a request, read by initParams to build it, and read again by
 * disposeResult to pick the next step, so they must be set before loadData is called. BANNER_LIST
 * handling moves displayPosition through INDEX, VIDEO_PLAY, FASHION and OUTSELL.
 */
package com.talsatix.dfssclub.activity;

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
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.result.ResultGetMerchantByType;
import com.talsatix.dfssclub.result.ResultInsuranceSkus;

import java.util.List;

public class FristCarServiceListActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * Set by a tap before the merchant-list request; initParams sends it and disposeResult uses it
     * to pick the target screen.
     */
    private int MerchantType;
    /**
     * Filled from a single-merchant reply and passed to the next screen.
     */
    private int merchantId;
    /**
     * Starts at INDEX; each BANNER_LIST reply either moves it on or resets it after opening a
     * screen.
     */
    private int displayPosition = BannerDisplayPosition.INDEX.getPosition();
    private int merchantGoodsCategoryId;
    private String takenId = "";

    @Override
    protected void init() {
        initView();
        setListener();
    }

    /******************************************
     * @模块功能描述：设置控件监听
     *****************************************/
    private void setListener() {
        int[] resID = {R.id.car_service_list_back, R.id.maintain_service, R.id.layout_care_insurance, R.id.lease_partner, R.id.first_car_service};
        for (int i = 0; i < resID.length; i++) {
            findViewById(resID[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case BANNER_LIST:
                // The current displayPosition picks which banner group the server returns.
                mParam.addParam("displayPosition", displayPosition);
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("merchantCategoryType", MerchantType);
                break;
            case GET_USER_LEARNSTATUS:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_MERCHANT_GOODS_CATEGORY:
                mParam.addParam("merchantId", merchantId);
                break;
            case POST_GOODS_LIST:
                mParam.addParam("takenId", takenId);
                // Goods are requested two at a time.
                mParam.addParam("takeCount", 2);
                mParam.addParam("merchantId", merchantId);
                mParam.addParam("merchantGoodsCategoryId", merchantGoodsCategoryId);
                break;
            case GET_GOODS_INSURANCESKUS:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        switch (api) {
            case GET_GOODS_INSURANCESKUS:
                ResultInsuranceSkus resultInsuranceSkus = fromJson(jsonStr, ResultInsuranceSkus.class);
                if (!resultInsuranceSkus.isSuccess()) {
                    return;
                }
                // Missing data or a merchant id of 0 counts as not available yet.
                if (resultInsuranceSkus.getData() != null && (resultInsuranceSkus.getData().getMerchantInfo().getMerchantId()!=0)) {
                    // Opens insurance only if at least one of the addition, business and
                    // compulsion SKU lists has items; sizes 0, 0 and 1 open CarInsureActivity.
                    if (resultInsuranceSkus.getData().getAddition().getSkus().size() == 0 && resultInsuranceSkus.getData().getBusiness().getSkus().size() == 0 && resultInsuranceSkus.getData().getCompulsion().getSkus().size() == 0) {
                        showToast("正在建设中");
                    } else {
                        switchActivity(CarInsureActivity.class, null);
                    }
                } else {
                    showToast("正在建设中");
                }
                break;
            case BANNER_LIST:
                ResultBannerList resultBannerList = fromJson(jsonStr, ResultBannerList.class);
                if (!resultBannerList.isSuccess()) {
                    return;
                }
                List<Banner> banners = resultBannerList.getData().getBanners();
                // An INDEX reply opens nothing; it switches to VIDEO_PLAY and requests again,
                // whose reply then does nothing, so one round from INDEX makes two requests.
                if (displayPosition == BannerDisplayPosition.INDEX.getPosition()) {
                    displayPosition = BannerDisplayPosition.VIDEO_PLAY.getPosition();
                    loadData(API.BANNER_LIST, false);
                } else if (displayPosition == BannerDisplayPosition.FASHION.getPosition()) {
                    // On an empty or null list the toast shows and displayPosition is not reset,
                    // so it stays at FASHION.
                    if (banners == null || banners.size() == 0) {
                        showToast("正在建设中");
                        return;
                    }
                    switchActivity(FashionActivity.class, null);
                    // Reset after opening so the next banner request starts from INDEX.
                    displayPosition = BannerDisplayPosition.INDEX.getPosition();
                } else if (displayPosition == BannerDisplayPosition.OUTSELL.getPosition()) {
                    if (banners == null || banners.size() == 0) {
                        showToast("正在建设中");
                        return;
                    }
                    switchActivity(OutDoorSellActivity.class, null);
                    displayPosition = BannerDisplayPosition.INDEX.getPosition();
                } else if (displayPosition == BannerDisplayPosition.VIDEO_PLAY.getPosition()) {
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType resultGetMerchantByType = fromJson(jsonStr, ResultGetMerchantByType.class);
                if (!resultGetMerchantByType.isSuccess()) {
                    return;
                }
                List<ResultGetMerchantByType.Data> data = resultGetMerchantByType.getData();
                // Null or zero merchants show the toast, exactly one opens a screen by
                // MerchantType, and more than one leads to no action.
                if (data == null) {
                    showToast("正在建设中");
                } else if (data.size() == 1) {
                    if (MerchantType == MerchantCategoryType.CarRental) {
                        // The first and only merchant's id is stored and passed as the
                        // "merchantId" extra.
                        merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(CarTenancyActivity.class, bundle);
                    } else if (MerchantType == MerchantCategoryType.ClubPartnerTraining) {
                        merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                        Bundle bundle = new Bundle();
                        bundle.putInt("merchantId", merchantId);
                        switchActivity(ClubPartnerActivity.class, bundle);
                    }
                } else if (data.size() == 0) {
                    showToast("正在建设中");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.car_service_list_back://返回
                onBackPressed();
                break;
            case R.id.layout_care_insurance://车险
                loadData(API.GET_GOODS_INSURANCESKUS, true);
                break;
            case R.id.first_car_service:
               switchActivity(CarServiceActivity1.class, null);
                break;
            case R.id.maintain_service:
                switchActivity(HomeMoreActivity.class, null);
                break;
            case R.id.lease_partner:
                // Records a click_car_rental statistics event with count 1 before the request.
                StatService.onEvent(this, "click_car_rental", "汽车租赁",1);
                // Must be set before loadData, because initParams and disposeResult both read it.
                MerchantType = MerchantCategoryType.CarRental;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                break;
            default:
                break;
        }
    }

    private void initView() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_frist_car_service_list;
    }
}
