/*
 * Lists the student's training progress, one row per item with its name and progress text.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultCarApptProgress;

import java.util.List;

/**
 * The student's training progress per item: name and progress text.
 */
public class ProgressApptAdapter extends RowAdapter<ResultCarApptProgress.Data.Items> {

    public ProgressApptAdapter(Context context, List<ResultCarApptProgress.Data.Items> objects) {
        super(context, R.layout.item_progress_appt, objects);
    }

    /**
     * Both fields are set on each bind, so recycled rows keep nothing from the item shown before.
     */
    @Override
    protected void bindRow(View row, ResultCarApptProgress.Data.Items item, int position) {
        ((TextView) row.findViewById(R.id.tv_progress_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.tv_progress_txt)).setText(item.getProgressTxt());
    }
}
