/*
 * Lists a teaching subject's lessons with thumbnail, name and a state label. Each bound row stores
 * its position in its tag and uses the adapter as click listener, so onClick reads the tag and
 * passes the position to the OnLessonItemClickListener, if one is set.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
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
public class LessonEduAdapter extends RowAdapter<EduLesson> implements View.OnClickListener {

    private OnLessonItemClickListener listener;
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.default_thumbnail);

    public LessonEduAdapter(Context context, List<EduLesson> objects) {
        super(context, R.layout.item_lesson, objects);
    }

    public void setOnLessonItemClickListener(OnLessonItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, EduLesson item, int position) {
        ImageLoaderUtil.display(context, item.getLessonThumbnail(), (ImageView) row.findViewById(R.id.iv_lesson_thumbnail), options);
        ((TextView) row.findViewById(R.id.tv_lesson_name)).setText(item.getLessonName());
        // Finished outranks video watched; with neither, the empty text clears any label left from
        // the item this row showed before.
        String state = "";
        if (item.isIsFinished()) {
            state = "已完成";
        } else if (item.isVideolsFinished()) {
            state = "视频已看完";
        }
        ((TextView) row.findViewById(R.id.tv_lesson_state)).setText(state);
        // Rewritten on each bind so a recycled row reports its current position; onClick unboxes
        // this Integer.
        row.setTag(position);
        row.setOnClickListener(this);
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
