/*
 * Lists the school's banners at the RECOMMEND position, one row per banner showing its title. A
 * tap opens the banner's detailLink in WebActivity, passing share extras when the banner has
 * sharedData. A banner that needs a login sends a logged-out user to LoginActivity instead.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.constants.Key;
import com.talsatix.dfssclub.model.MParam;

import org.json.JSONObject;

/**
 * "Recommend and get a gift": the school's RECOMMEND banners; a tap opens the banner's page.
 */
public class RecommentGetGiftActivity extends ItemListActivity {

    public RecommentGetGiftActivity() {
        super("title");
    }

    @Override
    protected API getListApi() {
        return API.BANNER_LIST;
    }

    @Override
    protected String getScreenTitle() {
        return BannerDisplayPosition.RECOMMEND.getName();
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("displayPosition", BannerDisplayPosition.RECOMMEND.getPosition());
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }

    @Override
    protected void onItemClick(JSONObject item) {
        String link = item.optString("detailLink");
        // A banner with no detailLink does nothing when tapped.
        if (TextUtils.isEmpty(link)) return;
        if (item.optBoolean("needLogin") && !F.isLogin()) {
            switchActivity(LoginActivity.class, null);
            return;
        }
        JSONObject shared = item.optJSONObject("sharedData");
        String shareLink = shared == null ? "" : shared.optString("link");
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("link_title", item.optString("title"));
        intent.putExtra("link_url", link);
        // Sharing is offered only when sharedData has a non-empty link. A missing sharedData gives
        // an empty link, and so no sharing.
        intent.putExtra(Key.CAN_SHARE, !TextUtils.isEmpty(shareLink));
        // The share extras are set only when sharedData exists, so WebActivity can receive
        // CAN_SHARE false without them.
        if (shared != null) {
            intent.putExtra(Key.Share_TITLE, shared.optString("title"));
            intent.putExtra(Key.Share_CONTEN, shared.optString("content"));
            intent.putExtra(Key.Share_COVERIMG, shared.optString("coverImg"));
            intent.putExtra(Key.Share_LINK, shareLink);
        }
        startActivity(intent);
    }
}
