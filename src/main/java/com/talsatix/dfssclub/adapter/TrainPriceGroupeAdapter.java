/*
 * Reuses the train price rows, then overwrites the price with the groupon price and makes the
 * whole row clickable, reporting its position to itemClick.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.EnrollmentTrainPrice;

/**
 * TrainpriceAdapter for group buying: shows the groupon price, and a tap on a row is reported
 * through itemClick.
 */
public class TrainPriceGroupeAdapter extends TrainpriceAdapter {

    private MyClickLisener listener;

    public TrainPriceGroupeAdapter(Context context, EnrollmentTrainPrice enrollmentTrainPrice) {
        super(context, enrollmentTrainPrice);
    }

    /**
     * This is an overload rather than an override, since the parameter type differs. Passing the
     * listener to the parent as well keeps imageClick working on the picture.
     */
    public void setMyClickLisener(MyClickLisener listener) {
        super.setMyClickLisener(listener);
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, EnrollmentTrainPrice.Data.TrainPrice item, final int position) {
        // The parent fills the row first, including its real price, so the groupon price written
        // next replaces it.
        super.bindRow(row, item, position);
        ((TextView) row.findViewById(R.id.tv_train_price_price)).setText("¥" + item.getGrouponPrice());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemClick(position);
                }
            }
        });
    }

    public static interface MyClickLisener extends TrainpriceAdapter.MyClickLisener {
        public void itemClick(int position);
    }
}
