/*
 * Menu for a topic detail screen with WeChat, WeChat friends, Sina Weibo, report and cancel rows,
 * built from topic_detail_menu_dialog. The constructor applies the dialog theme and calls init.
 * setListener makes this dialog the click handler for the five rows, and onClick turns a tap into
 * one call on an optional OnTopicMenuItemClickListener before it dismisses.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

public class TopicDetailMenuDialog extends BaseDialog implements View.OnClickListener {

    public TopicDetailMenuDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    @Override
    protected void initView() {
        mainView = findViewById(R.id.main);
    }

    @Override
    protected void setListener() {
        // Adds five row handlers after the base wiring; each id must exist in
        // topic_detail_menu_dialog.
        super.setListener();

        findViewById(R.id.topic_detail_menu_ll_wechat_share).setOnClickListener(this);
        findViewById(R.id.topic_detail_menu_ll_wechat_friends_share).setOnClickListener(this);
        findViewById(R.id.topic_detail_menu_ll_sina_weibo_share).setOnClickListener(this);
        findViewById(R.id.topic_detail_menu_ll_report).setOnClickListener(this);
        findViewById(R.id.topic_detail_menu_ll_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Report calls onReport and cancel calls nothing; no row here calls onCollect.
        switch (v.getId()) {
            case R.id.topic_detail_menu_ll_wechat_share:
                if (listener != null) {
                    listener.onWechatShare();
                }
                break;
            case R.id.topic_detail_menu_ll_wechat_friends_share:
                if (listener != null) {
                    listener.onWechatFriendShare();
                }
                break;
            case R.id.topic_detail_menu_ll_sina_weibo_share:
                if (listener != null) {
                    listener.onSinaWeiboShare();
                }
                break;
            case R.id.topic_detail_menu_ll_report:
                if (listener != null) {
                    listener.onReport();
                }
                break;
            case R.id.topic_detail_menu_ll_cancel:
                break;
        }
        // Runs for every row, so the menu always closes, after any callback has run.
        dismiss();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.topic_detail_menu_dialog;
    }

    /**
     * Five methods, but only four are reached from onClick; implementers must still provide
     * onCollect.
     */
    public interface OnTopicMenuItemClickListener {
        void onWechatShare();
        void onWechatFriendShare();
        void onSinaWeiboShare();
        void onCollect();
        void onReport();
    }

    /**
     * Nullable; when it is unset, every row only dismisses the menu.
     */
    private OnTopicMenuItemClickListener listener;

    public void setOnTopicMenuItemClickListener(OnTopicMenuItemClickListener l) {
        this.listener = l;
    }

}
