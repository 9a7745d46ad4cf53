/*
 * Runs a campus shopping entry screen that shows a banner carousel and routes taps on
 * outdoor-sale, restaurant, coffee-house and convenience-store tiles. Each tap only stores a
 * selector in a field (displayPosition or MerchantType) and calls loadData with an API. initParams
 * turns those fields into request parameters and sends the request, and disposeResult handles the
 * reply. Merchant taps drive a chain of up to three requests: merchant list, then the single
 * merchant's goods categories, then its goods. Each step opens a screen as soon as there are
 * several choices, or narrows further when only one remains, with merchantId and nextPageTital
 * carrying values from one step to the next.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.BannerAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.Items;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.MerchantCategoryType;
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.result.ResultGetMerchantByType;
import com.talsatix.dfssclub.result.ResultGoodsList;
import com.talsatix.dfssclub.result.ResultMerchantCategoryList;
import com.talsatix.dfssclub.view.AutoFlowView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SchoolConsumeActivity1 extends DataLoadActivity implements View.OnClickListener {

    /**
     * Category type chosen by the last merchant tile tap; it is sent with the merchant-list
     * request and read by setNextPageTital, and stays 0 until a tile is tapped.
     */
    private int MerchantType;
    private String merchantTitle;
    /**
     * Title handed to the next screen; set either from MerchantType by setNextPageTital or from
     * the name of the single goods category.
     */
    private String nextPageTital;
    private DisplayImageOptions options;
    private List<Banner> bannerList;
    /**
     * Banner position sent with BANNER_LIST and checked again in disposeResult to decide whether
     * the reply fills the carousel or opens a screen; the branches that open a screen reset it to
     * the CAMPUS position.
     */
    private int displayPosition = 7;
    private com.talsatix.dfssclub.view.AutoFlowView mAutoFlowView;
    private BannerAdapter bannerAdapter;
    private String takenId = "";
    private int merchantGoodsCategoryId;
    /**
     * Set when the merchant list holds exactly one entry, then sent with the category and goods
     * requests and passed on to the next screens.
     */
    private int merchantId;

    @Override
    protected void init() {
        // The views must exist before the first banner request, since its reply updates
        // bannerAdapter and mAutoFlowView.
        initView();
        setListener();
        loadData(API.BANNER_LIST, false);
    }

    private void initView() {
        bannerList = new ArrayList<>();
        mAutoFlowView = (com.talsatix.dfssclub.view.AutoFlowView) findViewById(R.id.prepare_exam_view_flow);
        //广告图片
        mAutoFlowView.setVisibility(View.GONE);
        // The carousel is five twelfths of F.mDisplayWidth high, a 12:5 box; for example 1080
        // gives 1080 × 5 / 12 = 450.
        int height = (int) ((double) F.mDisplayWidth * 5.0 / 12.0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mAutoFlowView.setLayoutParams(params);
        // The adapter is given bannerList itself, so disposeResult updates the carousel by
        // changing that list and notifying the adapter, never by replacing the list.
        bannerAdapter = new BannerAdapter(this, bannerList);
        mAutoFlowView.setAdapter(bannerAdapter);
    }

    private void setListener() {
        int[] ids = new int[]{R.id.setting_btn_back, R.id.layout_school_consume_outdoorsell, R.id.layout_school_consume_restaurant,
                R.id.layout_school_consume_coffeehouse, R.id.layout_school_consume_convenientstore};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
            case R.id.layout_school_consume_outdoorsell:
                // Outdoor sale goes through the banner request rather than the merchant list; the
                // reply only checks whether any banner exists for that position before opening
                // OutDoorSellActivity.
                displayPosition = BannerDisplayPosition.OUTSELL.getPosition();
                loadData(API.BANNER_LIST, false);
                break;
            case R.id.layout_school_consume_restaurant:
                // Each merchant tile sets MerchantType and then starts the same merchant-list
                // request, which reads the type back in initParams.
                MerchantType = MerchantCategoryType.Restaurant;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                break;
            case R.id.layout_school_consume_coffeehouse:
                MerchantType = MerchantCategoryType.CoffeeHouse;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                break;
            case R.id.layout_school_consume_convenientstore:
                MerchantType = MerchantCategoryType.ConvenientStore;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE, false);
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        // The parameters come from the current fields, so each field must be set before the
        // matching loadData call; an API not listed here is sent with no extra parameters.
        switch (param.getApi()) {
            case BANNER_LIST:
                param.addParam("displayPosition", displayPosition);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("merchantCategoryType", MerchantType);
                break;
            case GET_MERCHANT_GOODS_CATEGORY:
                param.addParam("merchantId", merchantId);
                break;
            case POST_GOODS_LIST:
                param.addParam("takenId", takenId);
                // takeCount is 2, which is enough for disposeResult to tell a single goods item
                // from several.
                param.addParam("takeCount", 2);
                param.addParam("merchantId", merchantId);
                param.addParam("merchantGoodsCategoryId", merchantGoodsCategoryId);
                break;
        }
        // The request is sent only after the parameters for its API have been added.
        loadData(param);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto scroll runs from each resume until onStop, so the carousel does not keep flipping
        // while the screen is hidden.
        mAutoFlowView.startAutoScroll();

    }

    @Override
    public void onStop() {
        super.onStop();
        mAutoFlowView.stopAutoScroll();
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null reply is dropped for every API without any toast.
        if (result == null) return;
        switch (api) {
            case BANNER_LIST:
                ResultBannerList bannerListResult = fromJson(result, ResultBannerList.class);
                if (!bannerListResult.isSuccess()) return;
                List<Banner> banners = bannerListResult.getData().getBanners();
                // Only the CAMPUS position refreshes the carousel. The list is cleared first so
                // repeated loads replace the banners instead of adding to them. banners is
                // null-checked here, like the two branches below.
                if (displayPosition == BannerDisplayPosition.CAMPUS.getPosition()) {
                    bannerList.clear();
                    if (banners != null && banners.size() > 0) {
                        bannerList.addAll(banners);
                    }
                    bannerAdapter.notifyDataSetChanged();
                    mAutoFlowView.setVisibility(bannerList.isEmpty() ? View.GONE : View.VISIBLE);
                    // 阶梯优惠
                } else if (displayPosition == BannerDisplayPosition.LADDER.getPosition()) {
                    if (banners == null || banners.size() == 0) {
                        showToast("正在建设中");
                        return;
                    }
                    switchActivity(LadderPublicActivity.class, null);
                    displayPosition = BannerDisplayPosition.CAMPUS.getPosition();
                } else if (displayPosition == BannerDisplayPosition.OUTSELL.getPosition()) {
                    if (banners == null || banners.size() == 0) {
                        showToast("正在建设中");
                        return;
                    }
                    switchActivity(OutDoorSellActivity.class, null);
                    displayPosition = BannerDisplayPosition.CAMPUS.getPosition();
                }

                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType merchantByType = fromJson(result, ResultGetMerchantByType.class);
                if (!merchantByType.isSuccess()) return;
                List<ResultGetMerchantByType.Data> data = merchantByType.getData();
                // A null merchant list and an empty one both end with the same under-construction
                // toast.
                if (data == null) {
                    showToast("正在建设中");
                    return;
                }
                // With exactly one merchant the merchant screen is skipped: its id is stored and
                // its goods categories are requested. With several, MerchantActivity gets the type
                // and title and lists them.
                if (data.size() == 1) {
                    merchantId = data.get(0).getMerchantId();
                    loadData(API.GET_MERCHANT_GOODS_CATEGORY, true);
                } else if (data.size() == 0) {
                    showToast("正在建设中");
                } else {
                    setNextPageTital();
                    Bundle bundles = new Bundle();
                    bundles.putInt("MerchantType", MerchantType);
                    bundles.putString("merchant_title", nextPageTital);
                    switchActivity(MerchantActivity.class, bundles);
                }
                break;
            case GET_MERCHANT_GOODS_CATEGORY:
                ResultMerchantCategoryList merchantCategoryList = fromJson(result, ResultMerchantCategoryList.class);
                if (!merchantCategoryList.isSuccess()) return;
                // The category count picks the route. None or one goes straight to the goods
                // request, and one also uses its category name as the title; more than one opens
                // SchoolShopActivity for this merchant.
                List<ResultMerchantCategoryList.Items> data1 = merchantCategoryList.getData().getItems();
                if (data1.size() == 0) {
                    setNextPageTital();
                    loadData(API.POST_GOODS_LIST, false);
                } else if (data1.size() == 1) {
                    nextPageTital = data1.get(0).getCategoryName();
                    loadData(API.POST_GOODS_LIST, false);
                } else if (data1.size() > 1) {
                    setNextPageTital();
                    Bundle bundle = new Bundle();
                    bundle.putInt("merchant_id", merchantId);
                    bundle.putString("merchant_title", nextPageTital);
                    switchActivity(SchoolShopActivity.class, bundle);
                }
                break;
            case POST_GOODS_LIST:
                ResultGoodsList goodsList = fromJson(result, ResultGoodsList.class);
                if (!goodsList.isSuccess()) return;
                List<Items> items = goodsList.getData().getItems();
                if (items == null) {
                    showToast("正在建设中");
                    return;
                }
                // The goods count picks the target: none shows a no-goods toast, one opens
                // MerchandiseDetailsActivity with that item's id and order type, and two opens
                // GoodsClasssificationActivity with the merchant and title.
                if (items.size() < 1) {
                    showToast("暂无商品");
                } else if (items.size() == 1) {
                    Bundle bundles = new Bundle();
                    bundles.putInt("merchant_id", merchantId);
                    bundles.putString("goods_id", items.get(0).getGoodsId());
                    bundles.putInt("merchant_order_type", items.get(0).getMerchantOrderType());
                    switchActivity(MerchandiseDetailsActivity.class, bundles);
                } else if (items.size() == 2 || items.size() == 0) {
                    setNextPageTital();
                    Bundle bundle = new Bundle();
                    bundle.putInt("merchant_id", merchantId);
                    bundle.putString("category_name", nextPageTital);
                    switchActivity(GoodsClasssificationActivity.class, bundle);
                }
                break;
        }
    }


    /**
     * 根据商家类型设置下一页标题
     */
    private void setNextPageTital() {
        // If MerchantType matches none of the four types, nextPageTital keeps its previous value,
        // which is null before any assignment.
        if (MerchantType == MerchantCategoryType.OutdoorSell) {
            nextPageTital = "室外售卖";
        } else if (MerchantType == MerchantCategoryType.ConvenientStore) {
            nextPageTital = "便利店";
        } else if (MerchantType == MerchantCategoryType.CoffeeHouse) {
            nextPageTital = "咖啡厅";
        } else if (MerchantType == MerchantCategoryType.Restaurant) {
            nextPageTital = "餐厅";
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_school_consume1;
    }

}
