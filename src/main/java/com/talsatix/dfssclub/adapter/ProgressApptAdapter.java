package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultCarApptProgress;

import java.util.List;

/**
 * The student's training progress per item: name and progress text.
 */
public class ProgressApptAdapter extends ArrayAdapter<ResultCarApptProgress.Data.Items> {

    private Context context;

    public ProgressApptAdapter(Context context, List<ResultCarApptProgress.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_progress_appt, parent, false);
        }
        ResultCarApptProgress.Data.Items item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_progress_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_progress_txt)).setText(item.getProgressTxt());
        return convertView;
    }
}
