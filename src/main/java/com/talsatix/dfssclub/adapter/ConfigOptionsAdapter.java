package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.ConfigOption;

import java.util.List;

/**
 * Topic plate options of "mine": one row per option, the one whose value equals the config value
 * checked.
 */
public class ConfigOptionsAdapter extends RowAdapter<ConfigOption> {

    /**
     * This is 0 until setConfigValue is called, so an option whose value is 0 shows as checked at
     * first.
     */
    private int configValue;

    public ConfigOptionsAdapter(Context context, List<ConfigOption> objects) {
        super(context, R.layout.item_config_option, objects);
    }

    public void setConfigValue(int configValue) {
        this.configValue = configValue;
        // Redraws so the check moves to the new value.
        notifyDataSetChanged();
    }

    @Override
    protected void bindRow(View row, ConfigOption item, int position) {
        // The root of item_config_option is the CheckedTextView itself.
        CheckedTextView tv = (CheckedTextView) row;
        tv.setText(item.getName());
        tv.setChecked(item.getValue() == configValue);
    }
}
