package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.ConfigOption;

import java.util.List;

/**
 * Topic plate options of "mine": one row per option, the one whose value equals the config value
 * checked.
 */
public class ConfigOptionsAdapter extends ArrayAdapter<ConfigOption> {

    private Context context;
    private int configValue;

    public ConfigOptionsAdapter(Context context, List<ConfigOption> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    public void setConfigValue(int configValue) {
        this.configValue = configValue;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_config_option, parent, false);
        }
        CheckedTextView tv = (CheckedTextView) convertView;
        ConfigOption item = getItem(position);
        tv.setText(item.getName());
        tv.setChecked(item.getValue() == configValue);
        return convertView;
    }
}
