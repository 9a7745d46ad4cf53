package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Emoji;

import java.util.List;

/**
 * One page of the emoji keyboard: a cell per emoji, its code shown as text (the delete key too).
 */
public class EmojiAdapter extends ArrayAdapter<Emoji> {

    private Context context;

    public EmojiAdapter(Context context, List<Emoji> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getCode());
        return convertView;
    }
}
