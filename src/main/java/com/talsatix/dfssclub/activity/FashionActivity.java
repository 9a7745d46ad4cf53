package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.BannerDisplayPosition;

/**
 * 尚品推荐 page: its callers open it when the FASHION banner list is not empty.
 */
public class FashionActivity extends BannerPageActivity {

    @Override
    protected BannerDisplayPosition getBannerPosition() {
        // Selects the FASHION banners for this page.
        return BannerDisplayPosition.FASHION;
    }
}
