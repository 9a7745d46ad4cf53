package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
public class BannerAdapter extends ArrayAdapter<Banner> {

    private Context context;
    private DisplayImageOptions options;

    public BannerAdapter(Context context, List<Banner> objects) {
        super(context, 0, objects);
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.ic_banner_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
        }
        final Banner banner = getItem(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_banner);
        ImageLoaderUtil.display(context, banner.getImgUrl(), img, options);
        convertView.findViewById(R.id.tv_banner_title).setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBanner(banner);
            }
        });
        return convertView;
    }

    private void openBanner(Banner banner) {
        String url = banner.getDetailLink();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (banner.isNeedLogin()) {
            if (!F.isLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
                return;
            }
            url += (url.contains("?") ? "&" : "?") + "AuthToken=" + F.mUser.getToken();
        }
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("link_title", banner.getTitle());
        intent.putExtra("link_url", url);
        SharedData shared = banner.getSharedData();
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
