package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
public class TrainpriceAdapter extends ArrayAdapter<EnrollmentTrainPrice.Data.TrainPrice> implements View.OnClickListener {

    private MyClickLisener listener;
    private Context context;
    private DisplayImageOptions options;

    public TrainpriceAdapter(Context context, EnrollmentTrainPrice enrollmentTrainPrice) {
        super(context, 0, enrollmentTrainPrice.getData().getTrainPrices());
        this.context = context;
        options = ImageLoaderUtil.options(R.mipmap.car_banner_default);
    }

    public void setMyClickLisener(MyClickLisener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_train_price, parent, false);
        }
        EnrollmentTrainPrice.Data.TrainPrice item = getItem(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_car_type_photo);
        ImageLoaderUtil.display(context, item.getFchrCarTypePhotoPath(), img, options);
        img.setTag(position);
        img.setOnClickListener(this);
        ((TextView) convertView.findViewById(R.id.tv_train_price_name)).setText(item.getFchrTrainPriceName());
        ((TextView) convertView.findViewById(R.id.tv_car_type_name)).setText(item.getFchrCarTypeName());
        ((TextView) convertView.findViewById(R.id.tv_train_price_brief)).setText(item.getFchrBrief());
        ((TextView) convertView.findViewById(R.id.tv_train_price_price)).setText("¥" + item.getFlotRealPrice());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.imageClick((int) v.getTag());
        }
    }

    public static interface MyClickLisener {
        public void imageClick(int position);
    }
}
