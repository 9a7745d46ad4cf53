package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.EduLesson;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Lessons of a teaching subject: thumbnail, name and learning state; a tap on a row reports its
 * position through onVideoClick.
 */
public class LessonEduAdapter extends ArrayAdapter<EduLesson> implements View.OnClickListener {

    private OnLessonItemClickListener listener;
    private Context context;
    private DisplayImageOptions options;

    public LessonEduAdapter(Context context, List<EduLesson> objects) {
        super(context, 0, objects);
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.default_thumbnail);
    }

    public void setOnLessonItemClickListener(OnLessonItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lesson, parent, false);
        }
        EduLesson item = getItem(position);
        ImageLoaderUtil.display(context, item.getLessonThumbnail(), (ImageView) convertView.findViewById(R.id.iv_lesson_thumbnail), options);
        ((TextView) convertView.findViewById(R.id.tv_lesson_name)).setText(item.getLessonName());
        String state = "";
        if (item.isIsFinished()) {
            state = "已完成";
        } else if (item.isVideolsFinished()) {
            state = "视频已看完";
        }
        ((TextView) convertView.findViewById(R.id.tv_lesson_state)).setText(state);
        convertView.setTag(position);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onVideoClick((int) v.getTag());
        }
    }

    public static interface OnLessonItemClickListener {
        public void onVideoClick(int position);
    }
}
