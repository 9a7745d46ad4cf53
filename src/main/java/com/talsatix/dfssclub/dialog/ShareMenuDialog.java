/*
 * Presents a menu of share targets from the share_menu_dialog layout and turns each tap into one
 * call on an optional listener. The constructor passes the dialog theme to the base dialog and
 * then calls init, and the overrides below supply the root view, the click wiring and the layout
 * id. setListener makes this dialog the click handler for seven rows. onClick maps the tapped view
 * id to the matching listener method and then dismisses the dialog.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

public class ShareMenuDialog extends BaseDialog implements View.OnClickListener {

    public ShareMenuDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    @Override
    protected void initView() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void setListener() {
        // Runs the base class wiring first and then attaches one handler per row; an id missing
        // from the layout makes findViewById return null and this code throws.
        super.setListener();

        findViewById(R.id.share_menu_ll_wechat_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_wechat_friends_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_sina_weibo_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_cancel).setOnClickListener(this);
        findViewById(R.id.share_menu_qq).setOnClickListener(this);
        findViewById(R.id.share_menu_email).setOnClickListener(this);
        findViewById(R.id.share_menu_qzon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the seven ids registered in setListener arrive here. Cancel has no callback, and
        // each share case is skipped when no listener is set.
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
        }
        // Runs after every case, so the menu closes for a share choice, for cancel, and when no
        // listener is set; any callback fires before the dialog is dismissed.
        dismiss();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.share_menu_dialog;
    }

    /**
     * Six share callbacks, one per share row; tapping cancel calls none of them.
     */
    public interface OnShareMenuItemClickListener {
        void onWeChatShare();
        void onWeChatMomentsShare();
        void onSinaWeiboShare();
        void onEmailShare();
        void onQqShare();
        void onQZoneShare();
    }

    /**
     * Null until setOnShareMenuItemClickListener is called. A later call replaces the earlier
     * listener, and passing null turns all callbacks off.
     */
    private OnShareMenuItemClickListener listener;

    public void setOnShareMenuItemClickListener(OnShareMenuItemClickListener l) {
        this.listener = l;
    }

}
