/*
 * Subclasses pick the position: its name becomes the first title and its number the request
 * parameter. initWeb runs before the request so that tvTitle and mWebView, inherited from
 * SimpleWebActivity, are ready when the result comes back.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultBannerList;

/**
 * The page of one banner position: loads that position's banner list and shows the first banner's
 * link under its title ("正在建设中" when there is none).
 */
public abstract class BannerPageActivity extends SimpleWebActivity {

    protected abstract BannerDisplayPosition getBannerPosition();

    @Override
    protected void init() {
        initWeb(getBannerPosition().getName());
        loadData(API.BANNER_LIST, true);
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("displayPosition", getBannerPosition().getPosition());
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultBannerList result = fromJson(json, ResultBannerList.class);
        // A failed request, missing data or an empty list all end here with the same toast, and
        // the page stays blank.
        if (!result.isSuccess() || result.getData() == null || result.getData().getBanners().isEmpty()) {
            showToast("正在建设中");
            return;
        }
        // Only the first banner is used; any further ones are ignored.
        Banner banner = result.getData().getBanners().get(0);
        if (banner.getTitle() != null) {
            tvTitle.setText(banner.getTitle());
        }
        mWebView.loadUrl(banner.getDetailLink());
    }
}
