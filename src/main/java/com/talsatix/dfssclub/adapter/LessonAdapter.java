package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Lesson;

import java.util.List;

/**
 * Lessons of a video subject: name and description.
 */
public class LessonAdapter extends ArrayAdapter<Lesson> {

    private Context context;

    public LessonAdapter(Context context, List<Lesson> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lesson, parent, false);
            convertView.findViewById(R.id.iv_lesson_thumbnail).setVisibility(View.GONE);
        }
        Lesson item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_lesson_name)).setText(item.getLessonName());
        ((TextView) convertView.findViewById(R.id.tv_lesson_state)).setText(item.getLessonDesc());
        return convertView;
    }
}
