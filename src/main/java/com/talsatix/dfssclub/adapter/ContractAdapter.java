/*
 * Lists contracts by the name of the train price each one belongs to, one text row per item.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultContractList;

import java.util.List;

/**
 * Contract rows: the train price (class type) each contract is for.
 */
public class ContractAdapter extends RowAdapter<ResultContractList.Data.Items> {

    public ContractAdapter(Context context, List<ResultContractList.Data.Items> objects) {
        super(context, R.layout.item_contract, objects);
    }

    /**
     * The cast needs item_contract's root view to be a TextView; the whole row is just that name.
     */
    @Override
    protected void bindRow(View row, ResultContractList.Data.Items item, int position) {
        ((TextView) row).setText(item.getTrainPriceName());
    }
}
