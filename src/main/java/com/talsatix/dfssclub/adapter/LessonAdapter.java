/*
 * Lists a video subject's lessons by name and description in the item_lesson layout.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Lesson;

import java.util.List;

/**
 * Lessons of a video subject: name and description.
 */
public class LessonAdapter extends RowAdapter<Lesson> {

    public LessonAdapter(Context context, List<Lesson> objects) {
        super(context, R.layout.item_lesson, objects);
    }

    @Override
    protected void bindRow(View row, Lesson item, int position) {
        // item_lesson is shared with LessonEduAdapter, which fills the thumbnail; here it is
        // hidden because this adapter loads no image.
        row.findViewById(R.id.iv_lesson_thumbnail).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.tv_lesson_name)).setText(item.getLessonName());
        ((TextView) row.findViewById(R.id.tv_lesson_state)).setText(item.getLessonDesc());
    }
}
