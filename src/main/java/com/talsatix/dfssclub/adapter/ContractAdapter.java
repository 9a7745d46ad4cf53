package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultContractList;

import java.util.List;

/**
 * Contract rows: the train price (class type) each contract is for.
 */
public class ContractAdapter extends ArrayAdapter<ResultContractList.Data.Items> {

    private Context context;

    public ContractAdapter(Context context, List<ResultContractList.Data.Items> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contract, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getTrainPriceName());
        return convertView;
    }
}
