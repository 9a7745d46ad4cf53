/*
 * Binds banners for a rotating view: each row loads the banner image and hides the title, and a
 * tap opens the banner's detail link in WebActivity. For a banner that needs login, a logged-out
 * user is sent to LoginActivity instead, and a logged-in user gets their token appended to the
 * link. Share extras are filled from the banner's SharedData.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.WebActivity;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.SharedData;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Banner pages for AutoFlowView: one image per Banner; a tap opens its detail link in WebActivity,
 * after login when the banner needs it.
 */
public class BannerAdapter extends RowAdapter<Banner> {

    /**
     * One options object for all rows, built from the default banner image.
     */
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.ic_banner_default);

    public BannerAdapter(Context context, List<Banner> objects) {
        super(context, R.layout.item_banner, objects);
    }

    @Override
    protected void bindRow(View row, Banner banner, int position) {
        ImageView img = (ImageView) row.findViewById(R.id.iv_banner);
        ImageLoaderUtil.display(context, banner.getImgUrl(), img, options);
        row.findViewById(R.id.tv_banner_title).setVisibility(View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBanner(banner);
            }
        });
    }

    private void openBanner(Banner banner) {
        String url = banner.getDetailLink();
        // A banner without a link does nothing on tap.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (banner.isNeedLogin()) {
            if (!F.isLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            // Adds AuthToken as the first or a further query parameter: page?id=1 becomes
            // page?id=1&AuthToken=…, and page becomes page?AuthToken=….
            url += (url.contains("?") ? "&" : "?") + "AuthToken=" + F.mUser.getToken();
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("link_title", banner.getTitle());
        intent.putExtra("link_url", url);
        SharedData shared = banner.getSharedData();
        // Sharing is offered only when SharedData exists and has a non-empty link.
        intent.putExtra("Can_Share", shared != null && !TextUtils.isEmpty(shared.getLink()));
        if (shared != null) {
            intent.putExtra("Share_TITLE", shared.getTitle());
            intent.putExtra("Share_CONTEN", shared.getContent());
            intent.putExtra("Share_COVERIMG", shared.getCoverImg());
            intent.putExtra("Share_LINK", shared.getLink());
        }
        context.startActivity(intent);
    }
}
