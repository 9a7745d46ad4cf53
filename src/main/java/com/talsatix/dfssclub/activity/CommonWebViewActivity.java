/*
 * Reads all extras once in init. It fills the share fields inherited from the base and loads
 * "MsgUrl". The share button opens ShareMenuForWebViewDialog, whose callbacks reload the page or
 * open menuLink in a browser chooser. Any other click goes to the base class.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.dialog.ShareMenuForWebViewDialog;

/**
 * Loads the "MsgUrl" extra under the "title" extra. The share button offers the share menu with
 * the "shareTitle", "content", "imgUrl" and "linkUrl" extras; without a linkUrl the page itself is
 * shared.
 */
public class CommonWebViewActivity extends SimpleWebActivity implements
        ShareMenuForWebViewDialog.OnShareMenuItemClickListener {

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        String msgUrl = bundle.getString("MsgUrl");
        String linkUrl = bundle.getString("linkUrl");
        menuTitle = bundle.getString("shareTitle");
        menuText = bundle.getString("content");
        menuImage = bundle.getString("imgUrl");
        // A null or empty linkUrl falls back to the page address; for example, linkUrl "" with
        // MsgUrl "u" gives menuLink "u".
        menuLink = linkUrl != null && !linkUrl.isEmpty() ? linkUrl : msgUrl;
        initWeb(bundle.getString("title"));
        findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        // This activity's onClick tells the share button apart from the other views by id.
        findViewById(R.id.btn_share).setOnClickListener(this);
        mWebView.loadUrl(msgUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(this);
            dialog.setOnShareMenuItemClickListener(this);
            dialog.show();
        } else {
            // Every view other than the share button is handled by SimpleWebActivity.
            super.onClick(v);
        }
    }

    @Override
    public void onRefresh() {
        mWebView.reload();
    }

    @Override
    public void onOpenBrowser() {
        // menuLink is the linkUrl extra or the loaded page, as set in init.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(menuLink)), "请选择浏览器"));
    }
}
