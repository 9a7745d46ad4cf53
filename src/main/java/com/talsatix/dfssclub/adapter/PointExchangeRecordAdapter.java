/*
 * Lists point-shop exchange orders. Each row shows the order id, creation text, status, the first
 * product's icon, title and point cost, plus action buttons whose visibility follows the item's
 * can-flags. getView inflates and binds a new row on every call and tags each action button with
 * its position. onClick, shared by all four buttons, maps the tapped view id to the matching
 * delectListener callback and passes the item looked up from that position. Taps have no effect
 * until a listener is set through setDelectListener.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.result.ResultPointExchangeRecordList;
import com.talsatix.dfssclub.util.PriceUtils;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PointExchangeRecordAdapter extends ArrayAdapter<ResultPointExchangeRecordList.Data.Items> implements View.OnClickListener{


    private Context context;
    /**
     * Image options for the product icon: the default goods image is shown while loading, for an
     * empty URI and on failure; images are cached in memory and on disk and decoded as RGB_565.
     */
    private DisplayImageOptions options;

    private delectListener delectListener;

    public void setDelectListener(PointExchangeRecordAdapter.delectListener delectListener) {
        this.delectListener = delectListener;
    }


    public PointExchangeRecordAdapter(Context context, List<ResultPointExchangeRecordList.Data.Items> objects) {
        super(context, 0, objects);
        this.context=context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_goods)
                .showImageForEmptyUri(R.mipmap.default_goods)
                .showImageOnFail(R.mipmap.default_goods)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored. Every call inflates a new row and a new ViewHolder, so no state
        // carries over between bindings.
        ResultPointExchangeRecordList.Data.Items item = getItem(position);

        View view = LayoutInflater.from(context).inflate(R.layout.item_point_exchange_record, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The top separator view is hidden only for the first row, so it appears between rows and
        // not above the list.
        if (position==0){
            viewHolder.viewFristHint.setVisibility(View.GONE);
        }else {
            viewHolder.viewFristHint.setVisibility(View.VISIBLE);
        }
        viewHolder.setContent(item);
        // The position tags let the shared onClick find which row's item was tapped.
        viewHolder.btLookLogistics.setTag(position);
        viewHolder.btLookLogistics.setOnClickListener(this);
        viewHolder.tvExchange.setTag(position);
        viewHolder.tvExchange.setOnClickListener(this);
        viewHolder.tvOffExchange.setTag(position);
        viewHolder.tvOffExchange.setOnClickListener(this);
        viewHolder.tv_confirm_receipt.setTag(position);
        viewHolder.tv_confirm_receipt.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener carries an Integer position tag, so the cast holds. The
        // item is fetched before the switch and handed to whichever callback matches.
        int pos= (int) v.getTag();
        ResultPointExchangeRecordList.Data.Items item = getItem(pos);
        switch (v.getId()) {
            // The view-logistics callback receives only the item; the other three actions also
            // receive the position.
            case R.id.bt_look_logistics:
                if (delectListener!=null){
                    delectListener.LookLogisticsPosition(item);
                }
                break;
            case R.id.tv_exchange:
                if (delectListener!=null){
                    delectListener.ExchangePosition(item,pos);
                }
                break;
            case R.id.tv_off_exchange:
                if (delectListener != null) {
                    delectListener.ExchangeOffPosition(item,pos);
                }
                break;
            case R.id.tv_confirm_receipt:
                if (delectListener != null) {
                    delectListener.ConfirmReceiptPosition(item,pos);
                }
                break;

        }

    }

    /**
     * Callbacks for the four row actions; each one is fired only by its own button.
     */
    public interface delectListener{
        public void LookLogisticsPosition(ResultPointExchangeRecordList.Data.Items item);
        public void ExchangePosition(ResultPointExchangeRecordList.Data.Items item,int pos);
        public void ExchangeOffPosition(ResultPointExchangeRecordList.Data.Items item,int pos);
        public void ConfirmReceiptPosition(ResultPointExchangeRecordList.Data.Items item,int pos);
    }

    class ViewHolder {
        View viewFristHint;
        TextView id_tv_amount;
        TextView orderTvToPay;
        TextView item_tv_order_id;
        TextView itemTvOrderNumber;
        ImageView idImgGoodsimg;
        TextView idTvGoodsName;
        TextView tvExchange,tvOffExchange,tv_confirm_receipt;
        TextView btLookLogistics;
        RelativeLayout layout_no_data;


        ViewHolder(View v) {
            // ButterKnife.bind runs first, then the explicit lookups below fill every field by id.
            ButterKnife.bind(this, v);
            viewFristHint = v.findViewById(R.id.view_frist_hint);
            itemTvOrderNumber = (TextView) v.findViewById(R.id.item_tv_order_number);
            item_tv_order_id = (TextView) v.findViewById(R.id.item_tv_order_id);
            orderTvToPay = (TextView) v.findViewById(R.id.order_tv_to_pay);
            idImgGoodsimg = (ImageView) v.findViewById(R.id.id_img_goodsimg);
            idTvGoodsName = (TextView) v.findViewById(R.id.id_tv_goods_name);
            tvExchange = (TextView) v.findViewById(R.id.tv_exchange);
            tvOffExchange = (TextView) v.findViewById(R.id.tv_off_exchange);
            btLookLogistics = (TextView) v.findViewById(R.id.bt_look_logistics);
            tv_confirm_receipt = (TextView) v.findViewById(R.id.tv_confirm_receipt);
            id_tv_amount = (TextView) v.findViewById(R.id.id_tv_amount);
            layout_no_data = (RelativeLayout) v.findViewById(R.id.layout_no_data);

        }

        public void setContent(ResultPointExchangeRecordList.Data.Items item) {

            // The order-id text is the 订单号 label followed by the item's order id.
            item_tv_order_id.setText("订单号："+item.getOrderId());
            itemTvOrderNumber.setText(item.getCreated());
            orderTvToPay.setText(item.getStatusTxt());
            // Only the first SKU is shown. An order with an empty SKU list throws
            // IndexOutOfBoundsException here.
            ImageLoaderUtil.display(context,item.getOrderSkus().get(0).getIcon(), idImgGoodsimg, options);
            idTvGoodsName.setText(item.getOrderSkus().get(0).getTitle());
            // PriceUtils.m2 formats the point payment from its double value, so getPaymentPoint
            // must not return null.
            id_tv_amount.setText("" + PriceUtils.m2(item.getPaymentPoint().doubleValue()));

            // Each action button is visible exactly when its matching flag is true.
            if (item.isCanViewLogistics()){

                btLookLogistics.setVisibility(View.VISIBLE);
            }else {
                btLookLogistics.setVisibility(View.GONE);
            }
            if (item.isCanConsumeByQrCode()){
                tvExchange.setVisibility(View.VISIBLE);
            }else {
                tvExchange.setVisibility(View.GONE);
            }
            if (item.isCanCancelRedeem()){
                tvOffExchange.setVisibility(View.VISIBLE);
            }else {
                tvOffExchange.setVisibility(View.GONE);
            }
            if (item.isCanConfirmReceipt()){
                tv_confirm_receipt.setVisibility(View.VISIBLE);
            }else {
                tv_confirm_receipt.setVisibility(View.GONE);
            }
            // The layout_no_data container shows when at least one action flag is true and hides
            // when none is.
            if ( item.isCanConfirmReceipt()|| item.isCanConsumeByQrCode() || item.isCanCancelRedeem() || item.isCanConfirmReceipt() ||item.isCanViewLogistics())
            {
                layout_no_data.setVisibility(View.VISIBLE);
            }else {
                layout_no_data.setVisibility(View.GONE);
            }

        }

    }
}
