/*
 * Turns the train prices of an enrollment result into rows showing the car type picture, names,
 * brief and real price. A tap on the picture reports the row position to imageClick.
 * TrainPriceGroupeAdapter builds on this binding.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.EnrollmentTrainPrice;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Class types (train prices) open for sign-up: car type picture, names, brief and price; a tap on
 * the picture is reported through imageClick.
 */
public class TrainpriceAdapter extends RowAdapter<EnrollmentTrainPrice.Data.TrainPrice> implements View.OnClickListener {

    private MyClickLisener listener;
    private final DisplayImageOptions options = ImageLoaderUtil.options(R.mipmap.car_banner_default);

    public TrainpriceAdapter(Context context, EnrollmentTrainPrice enrollmentTrainPrice) {
        // getData().getTrainPrices() is called here, so the result and its data must be non-null
        // when the adapter is built.
        super(context, R.layout.item_train_price, enrollmentTrainPrice.getData().getTrainPrices());
    }

    public void setMyClickLisener(MyClickLisener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, EnrollmentTrainPrice.Data.TrainPrice item, int position) {
        ImageView img = (ImageView) row.findViewById(R.id.iv_car_type_photo);
        ImageLoaderUtil.display(context, item.getFchrCarTypePhotoPath(), img, options);
        // The picture carries its position as an Integer tag and onClick casts it back, so the
        // picture in the first row reports 0.
        img.setTag(position);
        img.setOnClickListener(this);
        ((TextView) row.findViewById(R.id.tv_train_price_name)).setText(item.getFchrTrainPriceName());
        ((TextView) row.findViewById(R.id.tv_car_type_name)).setText(item.getFchrCarTypeName());
        ((TextView) row.findViewById(R.id.tv_train_price_brief)).setText(item.getFchrBrief());
        ((TextView) row.findViewById(R.id.tv_train_price_price)).setText("¥" + item.getFlotRealPrice());
    }

    @Override
    public void onClick(View v) {
        // Only the picture has this adapter as its click listener, so every click here is a
        // picture tap. Without a listener, the click is ignored.
        if (listener != null) {
            listener.imageClick((int) v.getTag());
        }
    }

    public static interface MyClickLisener {
        public void imageClick(int position);
    }
}
