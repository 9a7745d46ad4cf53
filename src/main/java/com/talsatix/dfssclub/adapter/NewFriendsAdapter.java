package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
public class NewFriendsAdapter extends ArrayAdapter<Friend> implements View.OnClickListener {

    private OnNewFriendActionListener listener;
    private Context context;
    private DisplayImageOptions options;

    public NewFriendsAdapter(Context context, List<Friend> objects) {
        super(context, 0, objects);
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.bg_default_head);
    }

    public void setOnNewFriendActionListener(OnNewFriendActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_friend, parent, false);
        }
        Friend item = getItem(position);
        ImageLoaderUtil.display(context, item.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_friend_avatar), options);
        ((TextView) convertView.findViewById(R.id.tv_friend_name)).setText(item.getName());
        View btnAgree = convertView.findViewById(R.id.btn_friend_agree);
        btnAgree.setTag(position);
        btnAgree.setOnClickListener(this);
        return convertView;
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
