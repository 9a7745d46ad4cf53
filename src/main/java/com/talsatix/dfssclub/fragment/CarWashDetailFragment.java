/*
 * Shows one goods item with its skus, lets the user pick a sku and order it, then asks for
 * confirmation before payment. init requests the goods detail for item, and disposeResult adds one
 * radio button per sku. Through setUi, the checked sku fills the text, the banner images, skuId,
 * imgs and price. A banner tap calls configImage, which lays a zoomable pager of the sku's images
 * over the hidden scroll view. The submit button requests an order for skuId, and its reply opens
 * a dialog whose confirm button passes the order id on to the payment activity.
 */
package com.talsatix.dfssclub.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.OnlinePayAllActivity;
import com.talsatix.dfssclub.banner.ImageBanner;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.CommodityItem;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.Photo;
import com.talsatix.dfssclub.model.Skus;
import com.talsatix.dfssclub.result.ResultGetGoodsDetail;
import com.talsatix.dfssclub.result.ResultOrderInfo;
import com.talsatix.dfssclub.view.FlowRadioGroup;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.photoview.Info;
import com.neusmart.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarWashDetailFragment extends DataLoadFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private CommodityItem item;//上页数据
    private RatingBar ratingBar;//评分
    private TextView device_name;
    private TextView commodity_describe;
    private TextView commodity_price;
    private ImageBanner image_banner;
    private LinearLayout tenancy_no_detail;
    private float avgScore;
    private FlowRadioGroup flowRadioGroup;
    private List<Skus> skus;
    private CirclePageIndicator mIndicator;
    private List<String> mImgsList;
    /**
     * Reused for every order request: initParams overwrites its entries and puts it in skuData as
     * the only element.
     */
    private Map<String, Object> skuInfo;
    private List<Map<String, Object>> skuData;
    /**
     * Set by setUi from the checked sku; null until a sku has been shown.
     */
    private String skuId;
    private String orderId;
    private ScrollView ly_layout;
    //底部布局
    private PhotoView image_magnify;
    /**
     * Fade animations, 500 ms each once initView has run; out fades mBg when an overlay image is
     * tapped.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    private ViewPager mPhotoPager;
    /**
     * PhotoViews for the overlay pager, rebuilt on each configImage call; position n holds the
     * image at index n of imgs.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    /**
     * Images of the checked sku, set in setUi and read by configImage.
     */
    private List<Skus.Imgs> imgs;
    private View mBg;
    private View mParent;
    /**
     * Position and size of image_magnify, taken when the overlay opens; the overlay animates from
     * this point and back to it.
     */
    private Info infoTo;
    private String iconUrl;
    private Double price;
    private DisplayImageOptions options;

    public void setItem(CommodityItem item) {
        this.item = item;
    }

    public CommodityItem getItem() {
        return item;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_car_wash_detail;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_MERCHANT_GOODS_DETAIL, true);
    }

    private void initView() {
        skuInfo = new HashMap<>();
        skuData = new ArrayList<>();
        mImgsList = new ArrayList<>();
        ly_layout = (ScrollView) findViewById(R.id.ly_layout);
        // Hidden until a reply with at least one sku arrives, so a goods item without skus never
        // shows its detail.
        ly_layout.setVisibility(View.GONE);
        flowRadioGroup = (FlowRadioGroup) findViewById(R.id.flow_radiogroup);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.default_goods) // resource or drawable
                .showImageForEmptyUri(R.mipmap.default_goods) // resource or drawable
                .showImageOnFail(R.mipmap.default_goods) // resource or drawable
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型

        device_name = (TextView) findViewById(R.id.device_name);
        commodity_describe = (TextView) findViewById(R.id.commodity_describe);
        commodity_price = (TextView) findViewById(R.id.commodity_price);
        ratingBar = (RatingBar) findViewById(R.id.app_ratingbar);
        tenancy_no_detail = (LinearLayout) findViewById(R.id.tenancy_no_detail);
        image_banner = (ImageBanner) findViewById(R.id.image_banner);
        image_magnify = (PhotoView) findViewById(R.id.image_magnify);

        //底部详情图
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // A 15 dp gap between pages, converted to pixels: a density of 2.0 gives 30 px.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);

    }

    @Override
    protected void initParams(MParam p) {
        switch (p.getApi()) {
            case GET_MERCHANT_GOODS_DETAIL:
                // goodsId is read from item, so a null item throws NullPointerException here.
                p.addParam("goodsId", item.getGoodsId());
                break;
            case GET_ECO_ORDER:
                p.addParam("mobileNum", "");//获取验证码使用手机
                p.addParam("shortMsgCode", "");//短信验证码
                p.addParam("isFromShoppingCart", false);//默认false
                // The order always holds a single entry: the checked sku's id with a count of 1.
                // skuData is cleared first so repeated submits do not pile up entries.
                skuInfo.put("skuId", skuId);//规格id
                skuInfo.put("purchaseCount", 1);//数量，默认为1
                skuInfo.put("extraInfo", "");//特征
                skuData.clear();
                skuData.add(skuInfo);
                p.addParam("skus", skuData);
                break;
        }
        loadData(p);
    }

    @Override
    protected void disposeResult(API api, String result) {
        switch (api) {
            case GET_MERCHANT_GOODS_DETAIL:
                ResultGetGoodsDetail getGoodsDetail = fromJson(result, ResultGetGoodsDetail.class);
                // A failed detail reply shows the message and leaves the scroll view hidden.
                if (!getGoodsDetail.isSuccess()) {
                    showToast(getGoodsDetail.getFriendlyMessage());
                    return;
                }

                skus = getGoodsDetail.getData().getSkus();
                int size = skus.size();
                // With no skus, the empty view is shown and the method returns before the rating
                // or any radio button is set.
                if (size == 0) {
                    tenancy_no_detail.setVisibility(View.VISIBLE);
                    return;
                }

                ly_layout.setVisibility(View.VISIBLE);

                //加载评分
                avgScore = (float) getGoodsDetail.getData().getGoodsInfo().getAvgScore();
                // The average score is narrowed to float for the RatingBar.
                ratingBar.setRating(avgScore);

                //加载规格，默认选中首条
                createRadioButton();

                break;
            case GET_ECO_ORDER:
                ResultOrderInfo orderInfo = fromJson(result, ResultOrderInfo.class);
                if (!orderInfo.isSuccess()) {
                    showToast(orderInfo.getFriendlyMessage());
                    return;
                }
                // The order id is kept for the dialog's confirm button, which hands it to the
                // payment activity.
                orderId = orderInfo.getData().getOrderId();
                showDialog();
                break;
        }
    }

    private void createRadioButton() {
        int i = 0;
        for (Skus skus : skus) {
            RadioButton r_btn = (RadioButton) (LayoutInflater.from(getActivity()).inflate(R.layout.view_radiobutton, null));
            r_btn.setText(skus.getSkuName());
            // Each button's id is its index in skus, so the checkedId that onCheckedChanged
            // receives indexes skus directly in setUi.
            r_btn.setId(i);
            flowRadioGroup.addView(r_btn);
            // Only the first button starts checked.
            if (i == 0) {
                r_btn.setChecked(true);
            } else {
                r_btn.setChecked(false);

            }
            i++;
        }
    }

    private void setListener() {
        int[] ids = new int[]{R.id.btn_submit, R.id.image_magnify};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }

        // This listener is installed in init, before the detail reply creates any buttons.
        flowRadioGroup.setOnCheckedChangeListener(this);
        //设置条幅点击事件
        image_banner.setOnItemClickListener(new ImageBanner.onItemClickListener() {
            @Override
            public void onClickItem(int position) {

                configImage(position);//底部详情图

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitOrder();
                break;
            case R.id.image_magnify:
                if (imgs.size() == 0) {
                    return;
                }
                break;
        }
    }

    private void submitOrder() {
        // initParams builds the order from skuId, so it refers to whichever sku was checked last.
        loadData(API.GET_ECO_ORDER, true);
    }

    private void configImage(int position) {

        // Each call rebuilds the overlay from scratch for the current imgs.
        viewContainer.clear();
        // Captured before the overlay opens, so the opening and closing animations share one start
        // and end point.
        infoTo = image_magnify.getInfo();

        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            Photo photo = new Photo();
            photo.setUrl(imgs.get(i).getUrl());
            photos.add(photo);
        }

        // One PhotoView per image of the chosen sku, in the order the banner shows them.
        for (final Photo p : photos) {
            final PhotoView view = new PhotoView(getActivity());
            view.enable();
            ImageLoaderUtil.display(p.getUrl(), view);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a full-size image fades the background and animates back to infoTo.
                    // Only then does the overlay give way to the scroll view.
                    mBg.startAnimation(out);
                    view.animaTo(infoTo,
                            new Runnable() {
                                @Override
                                public void run() {
                                    mParent.setVisibility(View.GONE);
                                    ly_layout.setVisibility(View.VISIBLE);
                                }
                            });
                }
            });
            viewContainer.add(view);
        }
        // position comes from the banner, whose images setUi builds from the same sku's imgs, so
        // it falls within viewContainer.
        viewContainer.get(position).animaFrom(infoTo);
        mPhotoPager.setAdapter(new PagerAdapter() {
                                   @Override
                                   public int getCount() {
                                       // The count and the views both come from imgs, so every
                                       // page position has a view.
                                       return imgs.size();
                                   }

                                   @Override
                                   public Object instantiateItem(ViewGroup container, int position) {
                                       // The views are prebuilt, so a page just attaches the one
                                       // at its position, and isViewFromObject then compares by
                                       // identity.
                                       container.addView(viewContainer.get(position));
                                       return viewContainer.get(position);
                                   }

                                   @Override
                                   public void destroyItem(ViewGroup container, int position, Object object) {
                                       container.removeView((View) object);
                                   }

                                   @Override
                                   public boolean isViewFromObject(View view, Object object) {
                                       return view == object;
                                   }
                               }
        );

        mPhotoPager.setCurrentItem((int) position);
        // The indicator is bound after the adapter and the current page are set, so it starts on
        // the tapped image.
        mIndicator.setViewPager(mPhotoPager);

        //显示底部详情

        ly_layout.setVisibility(View.GONE);
        // The overlay takes the place of the scroll view; tapping an image reverses this.
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) { //选中规格点击事件
        setUi(checkedId);

    }

    private void setUi(int i) {
        // Cleared first so the banner shows only the newly checked sku's images.
        mImgsList.clear();
        device_name.setText(skus.get(i).getGoodsName());
        commodity_describe.setText(skus.get(i).getIntroduce());
        commodity_price.setText(skus.get(i).getPriceDescription());
        // skuId is what a later submit orders.
        skuId = skus.get(i).getSkuId();

        //画廊图
        if (skus.get(i).getImgs().size() != 0) {

            for (int j = 0; skus.get(i).getImgs().size() > j; j++) {

                mImgsList.add(skus.get(i).getImgs().get(j).getUrl());
            }

            image_banner.setSource(mImgsList).setDelay(100000000).setPeriod(100000000).startScroll();
        } else {
            // A sku with no images still resets the banner with the emptied list. Any exception
            // thrown there is printed and ignored, so the rest of setUi still runs.
            try {
                mImgsList.clear();
                image_banner.setSource(mImgsList).setDelay(100000000).setPeriod(100000000).startScroll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //底部详情图
        imgs = skus.get(i).getImgs();
        price = skus.get(i).getPrice();
        //底部立即预约匹配图
        iconUrl = skus.get(i).getIcon();

    }

    private void showDialog() {
        // A new dialog is built for each successful order reply.
        final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle("提示");
        dialog.setLeftButton("返回修改");
        dialog.setRightButton("确定提交");
        TextView contentText = new TextView(mContext);
        contentText.setGravity(Gravity.CENTER);
        contentText.setTextSize(16);
        contentText.setText("是否确定提交信息并立即预约");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentText.setLayoutParams(layoutParams);
        dialog.addContentView(contentText);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
                // Going back only hides the dialog, and orderId keeps the id of the order already
                // created.
                dialog.hide();
            }

            @Override
            public void onRightClick() {
                // The payment activity receives pay set to 1 and the order id from the last order
                // reply.
                Bundle bundle = new Bundle();
                bundle.putInt("pay", 1);
                bundle.putString("orderId", orderId);
                switchActivity(OnlinePayAllActivity.class, bundle);

            }
        });

        dialog.show();

    }

}
