/*
 * Binds each Topic to a recycled item_topic row through a ViewHolder and tags the support, reply
 * and delete buttons with the row position, so the single onClick can look the topic up again and
 * pass its snsTopicId to the OnTopicActionListener. The listener only starts the request; the
 * screen then calls succeed2Support or succeed2Reply, which change the topic in the list and
 * refresh the rows. The list the constructor gets is the one ArrayAdapter shows, so changes made
 * through topics show up in getItem.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Topic;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Community topics: author, time, text and photos, with praise, reply and (for the user's own
 * topics) delete buttons. The screen sends the requests and reports success back through
 * succeed2Support / succeed2Reply.
 */
public class TopicIncludeDeleteAdapter extends ArrayAdapter<Topic> implements View.OnClickListener {

    private OnTopicActionListener listener;
    private Context context;
    private List<Topic> topics;
    /**
     * Built once with the default head image and shared by every row's avatar.
     */
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.bg_default_head);

    public TopicIncludeDeleteAdapter(Context context, List<Topic> objects) {
        super(context, 0, objects);
        this.context = context;
        this.topics = objects;
    }

    public void setOnTopicActionListener(OnTopicActionListener listener) {
        this.listener = listener;
    }

    /**
     * The praise (or its cancel) of the topic at position went through.
     */
    public void succeed2Support(int position, boolean isSupport) {
        Topic topic = topics.get(position);
        // The count only moves when the state actually flips, so a repeated report does not count
        // twice. Example: 5 praises, not praised, isSupport true gives 6; a second true leaves 6.
        if (topic.isSupported() != isSupport) {
            topic.setSupportCount(topic.getSupportCount() + (isSupport ? 1 : -1));
        }
        topic.setSupported(isSupport);
        notifyDataSetChanged();
    }

    /**
     * A reply went through: the topic the server returns (with the reply) replaces the row's.
     */
    public void succeed2Reply(int position, Topic topic) {
        // A null topic keeps the old row but still refreshes the list.
        if (topic != null) {
            topics.set(position, topic);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Topic topic = getItem(position);
        boolean own = false;
        if (topic.getUser() != null) {
            ImageLoaderUtil.display(context, topic.getUser().getAvatar(), holder.imgAvatar, options);
            holder.tvName.setText(topic.getUser().getName());
            // The delete button is shown only to a logged-in user whose id equals the author's.
            own = F.isLogin() && topic.getUser().getUserId() == F.mUser.getUserId();
        } else {
            // A recycled row may still have an avatar load running for an earlier topic;
            // cancelling it stops that image from landing on this row.
            ImageLoader.getInstance().cancelDisplayTask(holder.imgAvatar);
            holder.imgAvatar.setImageResource(R.mipmap.bg_default_head);
            holder.tvName.setText("");
        }
        holder.tvCreated.setText(topic.getCreated());
        holder.tvContent.setText(topic.getContent());
        holder.gvPhotos.setAdapter(new TenancyEvaluateContentAdapter(context, topic.getImgs()));
        holder.tvSupport.setText((topic.isSupported() ? "已赞 " : "赞 ") + topic.getSupportCount());
        holder.tvReply.setText("评论 " + topic.getReplyCount());
        holder.tvDelete.setVisibility(own ? View.VISIBLE : View.GONE);
        for (View v : new View[]{holder.tvSupport, holder.tvReply, holder.tvDelete}) {
            // The tag is rewritten on each bind because a recycled button may still carry the
            // position of another row.
            v.setTag(position);
            v.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int position = (int) v.getTag();
        Topic topic = getItem(position);
        switch (v.getId()) {
            case R.id.tv_topic_support:
                // A praised topic asks for a cancel with isSupport false, otherwise for a praise
                // with true.
                if (topic.isSupported()) {
                    listener.onCancelVoteTopic(position, topic.getSnsTopicId(), false);
                } else {
                    listener.onVoteTopic(position, topic.getSnsTopicId(), true);
                }
                break;
            case R.id.tv_topic_reply:
                // A topic without an author is replied to with an empty name.
                listener.onReplyTopic(position, topic.getSnsTopicId(), topic.getUser() == null ? "" : topic.getUser().getName());
                break;
            case R.id.tv_topic_delete:
                listener.onDeleteTopic(position, topic.getSnsTopicId());
                break;
        }
    }

    /**
     * Looks the row's views up once at inflation so later binds skip findViewById.
     */
    private final class ViewHolder {
        ImageView imgAvatar;
        TextView tvName;
        TextView tvCreated;
        TextView tvContent;
        NoScrollGridView gvPhotos;
        TextView tvSupport;
        TextView tvReply;
        TextView tvDelete;

        public ViewHolder(View v) {
            imgAvatar = (ImageView) v.findViewById(R.id.iv_topic_avatar);
            tvName = (TextView) v.findViewById(R.id.tv_topic_name);
            tvCreated = (TextView) v.findViewById(R.id.tv_topic_created);
            tvContent = (TextView) v.findViewById(R.id.tv_topic_content);
            gvPhotos = (NoScrollGridView) v.findViewById(R.id.gv_topic_photos);
            tvSupport = (TextView) v.findViewById(R.id.tv_topic_support);
            tvReply = (TextView) v.findViewById(R.id.tv_topic_reply);
            tvDelete = (TextView) v.findViewById(R.id.tv_topic_delete);
        }
    }

    public static interface OnTopicActionListener {
        public void onCancelVoteTopic(int handledPos, long snsTopicId, boolean isSupport);

        public void onVoteTopic(int handledPos, long snsTopicId, boolean isSupport);

        public void onReplyTopic(int handledPos, long snsTopicId, String name);

        public void onDeleteTopic(int handledPos, long snsTopicId);
    }
}
