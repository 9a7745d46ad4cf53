/*
 * Lists friend requests with each requester's avatar and name. Each row's agree button stores the
 * row position in its tag and uses the adapter as listener, so a tap passes that position to
 * onAgreeFriend when a listener is set.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Friend;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Friend requests: avatar and name of each user asking, with an agree button reported by
 * position.
 */
public class NewFriendsAdapter extends RowAdapter<Friend> implements View.OnClickListener {

    private OnNewFriendActionListener listener;
    /**
     * Built once with the default head image and shared by every avatar load.
     */
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.bg_default_head);

    public NewFriendsAdapter(Context context, List<Friend> objects) {
        super(context, R.layout.item_new_friend, objects);
    }

    public void setOnNewFriendActionListener(OnNewFriendActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, Friend item, int position) {
        ImageLoaderUtil.display(context, item.getAvatar(), (ImageView) row.findViewById(R.id.iv_friend_avatar), options);
        ((TextView) row.findViewById(R.id.tv_friend_name)).setText(item.getName());
        View btnAgree = row.findViewById(R.id.btn_friend_agree);
        // Rewritten on every bind so a recycled row's button reports the position it now shows.
        btnAgree.setTag(position);
        btnAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAgreeFriend((int) v.getTag());
        }
    }

    public static interface OnNewFriendActionListener {
        public void onAgreeFriend(int position);
    }
}
