package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.BannerDisplayPosition;

/**
 * 汽车陪练 page: its callers open it when the LADDER banner carries an http link.
 */
public class LadderPublicActivity extends BannerPageActivity {

    /**
     * Only the banner slot is chosen here; everything else comes from BannerPageActivity.
     */
    @Override
    protected BannerDisplayPosition getBannerPosition() {
        return BannerDisplayPosition.LADDER;
    }
}
