/*
 * Same share menu as the plain variant, but built from share_menu_for_video_detail_dialog with one
 * extra row, share_menu_refresh. The constructor applies the dialog theme and calls init, and the
 * overrides provide the root view, the layout id and the click wiring for eight rows. Each tap is
 * mapped by view id to one method of this class's own listener interface, and the dialog is then
 * dismissed. The listener lives in a nullable field that is set through
 * setOnShareMenuItemClickListener.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

/**
 * 自定义视频分享菜单
 */
public class ShareMenuForVideoDetailDialog extends BaseDialog implements View.OnClickListener {

    public ShareMenuForVideoDetailDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    @Override
    protected void initView() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void setListener() {
        // Base wiring runs before the eight row handlers are attached; every id must exist in the
        // video detail layout, or findViewById returns null and the call throws.
        super.setListener();

        findViewById(R.id.share_menu_ll_wechat_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_wechat_friends_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_sina_weibo_share).setOnClickListener(this);
        findViewById(R.id.share_menu_ll_cancel).setOnClickListener(this);
        findViewById(R.id.share_menu_qq).setOnClickListener(this);
        findViewById(R.id.share_menu_email).setOnClickListener(this);
        findViewById(R.id.share_menu_qzon).setOnClickListener(this);
        findViewById(R.id.share_menu_refresh).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel reaches no callback. The share_menu_refresh row is routed to onDfssShare rather
        // than to a refresh method, so renaming either side means changing this case.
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
                    listener.onDfssShare();
                }
                break;
        }
        // Dismisses after any tapped row, including cancel, once the matching callback has
        // returned.
        dismiss();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.share_menu_for_video_detail_dialog;
    }

    /**
     * Separate from ShareMenuDialog's interface of the same name: it adds onDfssShare, so
     * implementers must import the nested type of this class.
     */
    public interface OnShareMenuItemClickListener {
        void onWeChatShare();
        void onWeChatMomentsShare();
        void onSinaWeiboShare();
        void onEmailShare();
        void onQqShare();
        void onQZoneShare();
        void onDfssShare();
    }

    /**
     * May be null. Each case in onClick checks it and then skips its callback, while the dialog
     * still closes.
     */
    private OnShareMenuItemClickListener listener;

    public void setOnShareMenuItemClickListener(OnShareMenuItemClickListener l) {
        this.listener = l;
    }

}
