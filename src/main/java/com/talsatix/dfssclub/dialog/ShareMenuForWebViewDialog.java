/*
 * Share menu for web pages, built from share_menu_for_webview_dialog, with two extra rows that
 * reload the page and open it in a browser, next to the six share targets and cancel. The
 * constructor applies the dialog theme and calls init. setListener attaches this dialog to all
 * nine rows, and onClick turns the tapped id into one call on an optional listener before it
 * dismisses. The listener interface is nested here and differs from the other share menus'
 * interfaces, so a host must implement this one specifically.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

/**
 * Native 展示的H5页面的分享菜单
 */
public class ShareMenuForWebViewDialog extends BaseDialog implements View.OnClickListener {

    public ShareMenuForWebViewDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    @Override
    protected void initView() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void setListener() {
        // Attaches handlers to nine rows after the base wiring; the refresh and browser ids must
        // exist in this layout, or findViewById returns null and the call throws.
        super.setListener();

        findViewById(R.id.share_menu_ll_wechat_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_wechat_friends_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_sina_weibo_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_cancel).setOnClickListener(this);
        findViewById(R.id.share_menu_qq).setOnClickListener(this);
        findViewById(R.id.share_menu_email).setOnClickListener(this);
        findViewById(R.id.share_menu_qzon).setOnClickListener(this);
        findViewById(R.id.share_menu_refresh).setOnClickListener(this);
        findViewById(R.id.share_menu_browser).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id goes to exactly one callback, and cancel goes to none. The share_menu_refresh id
        // calls onRefresh here, while the video detail menu sends the same id to onDfssShare.
        switch (v.getId()) {
            case R.id.share_menu_ll_wechat_share:
                if (listener != null) {
                    listener.onWeChatShare();
                }
                break;
            case R.id.share_menu_ll_wechat_friends_share:
                if (listener != null) {
                    listener.onWeChatMomentsShare();
                }
                break;
            case R.id.share_menu_ll_sina_weibo_share:
                if (listener != null) {
                    listener.onSinaWeiboShare();
                }
                break;
            case R.id.share_menu_ll_cancel:
                break;
            case R.id.share_menu_qq:
                if (listener != null) {
                    listener.onQqShare();
                }
                break;
            case R.id.share_menu_email:
                if (listener != null) {
                    listener.onEmailShare();
                }
                break;
            case R.id.share_menu_qzon:
                if (listener != null) {
                    listener.onQZoneShare();
                }
                break;
            case R.id.share_menu_refresh:
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
            // Only the browser row reaches onOpenBrowser; the dialog does not open any page
            // itself.
            case R.id.share_menu_browser:
                if (listener != null) {
                    listener.onOpenBrowser();
                }
                break;
        }
        // Closes the menu after every tapped row, so a host that reacts to onRefresh or
        // onOpenBrowser does so once the dialog is already gone.
        dismiss();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.share_menu_for_webview_dialog;
    }

    /**
     * Six share callbacks plus onRefresh and onOpenBrowser; an implementer has to supply all eight
     * even if its page ignores some rows.
     */
    public interface OnShareMenuItemClickListener {
        void onWeChatShare();
        void onWeChatMomentsShare();
        void onSinaWeiboShare();
        void onEmailShare();
        void onQqShare();
        void onQZoneShare();
        void onRefresh();
        void onOpenBrowser();
    }

    /**
     * Null until it is set; with no listener, each tap just dismisses the dialog.
     */
    private OnShareMenuItemClickListener listener;

    public void setOnShareMenuItemClickListener(OnShareMenuItemClickListener l) {
        this.listener = l;
    }

}
