/*
 * Turns the guide chat's message list into rows: getView reuses or inflates item_chat_guide, and a
 * ViewHolder kept in the row's tag fills either the user bubble or the guide block. The guide
 * block adds tappable FAQ questions and, on welcome rows, the speak toggle, three shortcut buttons
 * and the service phone. Every tap goes to the one OnGuideListener set on the adapter; with none
 * set, taps do nothing. The speak label follows the static guideCanSpeek flag, which a tap flips
 * before redrawing all rows.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.ChatMsgForGuide;
import com.talsatix.dfssclub.model.Faq;

import java.util.List;

/**
 * Chat rows of the learning guide. A user row shows its text; a guide row shows its text and the
 * FAQ questions to tap. The welcome row (the one carrying learningStatus) also has the speak
 * toggle, the shortcut buttons (type 1 subject one videos, 2 exam booking, 3 subject four videos)
 * and the service phone.
 */
public class ChatMsgForGuideAdapter extends ArrayAdapter<ChatMsgForGuide> {

    /**
     * Read at click time, not at bind time, so a listener set after the rows are shown still
     * receives their taps.
     */
    private OnGuideListener listener;
    private Context context;

    public ChatMsgForGuideAdapter(Context context, List<ChatMsgForGuide> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    public void setOnGuideListener(OnGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Finding views and wiring the fixed buttons happens once per inflated row; recycled rows
        // reuse the holder from the tag and only rebind content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_guide, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(getItem(position), position);
        return convertView;
    }

    private final class ViewHolder implements View.OnClickListener {
        TextView tvUserMsg;
        View layoutGuide;
        TextView tvGuideMsg;
        TextView tvSpeak;
        View layoutButtons;
        LinearLayout layoutFaq;
        TextView tvPhone;
        /**
         * Rewritten by each setContent so a recycled row's buttons report the position it shows
         * now, not the one it showed first.
         */
        int position;

        public ViewHolder(View v) {
            tvUserMsg = (TextView) v.findViewById(R.id.tv_user_msg);
            layoutGuide = v.findViewById(R.id.layout_guide);
            tvGuideMsg = (TextView) v.findViewById(R.id.tv_guide_msg);
            tvSpeak = (TextView) v.findViewById(R.id.tv_guide_speak);
            layoutButtons = v.findViewById(R.id.layout_guide_buttons);
            layoutFaq = (LinearLayout) v.findViewById(R.id.layout_guide_faq);
            tvPhone = (TextView) v.findViewById(R.id.tv_guide_phone);
            // The speak toggle, the three shortcut buttons and the phone all share this holder as
            // click listener and are told apart by id in onClick.
            int[] ids = {R.id.tv_guide_speak, R.id.btn_guide_subject1, R.id.btn_guide_exam, R.id.btn_guide_subject4,
                    R.id.tv_guide_phone};
            for (int id : ids) {
                v.findViewById(id).setOnClickListener(this);
            }
        }

        public void setContent(ChatMsgForGuide item, int position) {
            this.position = position;
            tvUserMsg.setVisibility(item.isFromUser() ? View.VISIBLE : View.GONE);
            layoutGuide.setVisibility(item.isFromUser() ? View.GONE : View.VISIBLE);
            // User rows stop here, so the guide views keep stale content but stay hidden by the
            // GONE set just above.
            if (item.isFromUser()) {
                tvUserMsg.setText(item.getMsg());
                return;
            }
            tvGuideMsg.setVisibility(TextUtils.isEmpty(item.getMsg()) ? View.GONE : View.VISIBLE);
            tvGuideMsg.setText(item.getMsg());
            // A non-null learningStatus marks the welcome row; only it shows the speak toggle, the
            // buttons and, when a service phone is present, the phone line.
            boolean welcome = item.getLearningStatus() != null;
            tvSpeak.setVisibility(welcome ? View.VISIBLE : View.GONE);
            tvSpeak.setText(F.guideCanSpeek ? "停止朗读" : "朗读");
            layoutButtons.setVisibility(welcome ? View.VISIBLE : View.GONE);
            tvPhone.setVisibility(welcome && !TextUtils.isEmpty(item.getServicePhone()) ? View.VISIBLE : View.GONE);
            tvPhone.setText("客服电话：" + item.getServicePhone());
            // Questions left from the item this recycled row showed before are cleared first, or
            // they would pile up; a null item list leaves the block empty.
            layoutFaq.removeAllViews();
            if (item.getItems() == null) {
                return;
            }
            for (final Faq faq : item.getItems()) {
                TextView question = (TextView) LayoutInflater.from(context).inflate(R.layout.item_chat_guide_faq, layoutFaq, false);
                question.setText(faq.getQuestion());
                question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onQuestionClick(faq);
                        }
                    }
                });
                layoutFaq.addView(question);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_guide_speak:
                    // The screen starts or stops reading by this flag, so it is flipped first.
                    F.guideCanSpeek = !F.guideCanSpeek;
                    listener.onSpeak();
                    // Redraws every row so each welcome row's label is set again from the flipped
                    // flag.
                    notifyDataSetChanged();
                    break;
                case R.id.btn_guide_subject1:
                    listener.onBtnClick(position, 1);
                    break;
                case R.id.btn_guide_exam:
                    listener.onBtnClick(position, 2);
                    break;
                case R.id.btn_guide_subject4:
                    listener.onBtnClick(position, 3);
                    break;
                case R.id.tv_guide_phone:
                    listener.onLinePhoneClick();
                    break;
            }
        }
    }

    /**
     * onBtnClick receives the row position and the shortcut type 1, 2 or 3 picked in the switch
     * above; onQuestionClick receives the tapped Faq itself.
     */
    public static interface OnGuideListener {
        public void onBtnClick(int position, int type);

        public void onLinePhoneClick();

        public void onSpeak();

        public void onQuestionClick(Faq faq);
    }
}
