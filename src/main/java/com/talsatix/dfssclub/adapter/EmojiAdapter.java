package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.Emoji;

import java.util.List;

/**
 * One page of the emoji keyboard: a cell per emoji, its code shown as text (the delete key too).
 */
public class EmojiAdapter extends RowAdapter<Emoji> {

    public EmojiAdapter(Context context, List<Emoji> objects) {
        super(context, R.layout.item_emoji, objects);
    }

    @Override
    protected void bindRow(View row, Emoji item, int position) {
        ((TextView) row).setText(item.getCode());
    }
}
