/*
 * Shows a list of images, whose paths come in the launching intent's "listPathImg" extra, as
 * swipeable pages with a circle indicator. init looks up the pager, indicator and image options
 * before reading the extras, because browsePhotos uses all of them. browsePhotos builds one
 * zoomable view per path, puts them in a shared list that a pager adapter indexes by position, and
 * reveals the parent container. Tapping any image closes the screen, and the selected page index
 * is tracked in currentPos.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.ContractAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultContractList;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.photoview.Info;
import com.neusmart.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContractListActivity extends DataLoadActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tvTitle;
    private List<ResultContractList.Data.Items> list;
    /**
     * Paths of the images to show, replaced by the intent extra in loadExtraData.
     */
    private String takenId = "";
    private List<String> listPathImg = new ArrayList<>();
    private ListView contract_listview;
    private DisplayImageOptions photoOptions;
    private ContractAdapter contractAdapter;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private String title;
    private int currentPos;
    private View mParent;
    private PhotoView mPvBg;
    private View mBg;
    private Info info, infoTo;
    private Map<Integer, Info> infoMap;
    /**
     * Fade-in and fade-out animations, each given a 500 ms duration in initView.
     */
    AlphaAnimation in = new AlphaAnimation(0f, 1f);
    AlphaAnimation out = new AlphaAnimation(1f, 0f);

    /**
     * Views built by browsePhotos; the pager adapter returns them by position, so this list must
     * hold exactly one view per photo.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<PhotoView>();
    private Boolean isPdfContract;
    private List<String> contractUrl;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_contract_list;
    }

    @Override
    protected void init() {
        initView();
        loadExtraData();
        setListener();
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();

        // Without extras no photos are loaded and the pager gets no adapter.
        if (bundle == null) return;
        listPathImg = bundle.getStringArrayList("listPathImg");
        browsePhotos(listPathImg, 0, info);
    }

    private void initView() {
        tvTitle = findViewById(R.id.school_shop_tv_title);

        // Loading, empty-URI and failed loads all show the same placeholder, and images are cached
        // in memory and on disc. RGB_565 uses 2 bytes per pixel instead of the 4 bytes of
        // ARGB_8888.
        photoOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // Page gap in pixels from 15 dp; for example, a density of 2.0 gives (int)(2.0 * 15) = 30
        // px.
        mPhotoPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // 动画时间
        in.setDuration(500);
        out.setDuration(500);

        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        mPvBg = (PhotoView) findViewById(R.id.pv_bg);
        // Info from the background view, later passed to browsePhotos and kept in infoTo.
        info = mPvBg.getInfo();
    }

    private void setListener() {
        int[] ids = {R.id.btn_back,};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void initParams(MParam params) {
        // The contract-list request gets no extra parameters before being passed on to
        // loadData(params).
        switch (params.getApi()){
            case GET_ENROLLMENT_CONTRACT_LIST:
                break;
        }
        loadData(params);
    }
    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api){
            case GET_ENROLLMENT_CONTRACT_LIST:

                break;

        }

    }

    /**
     * Builds one PhotoView per path and installs a new adapter over them. The start page is pos,
     * for example 0 from loadExtraData. Finally the parent container is made visible.
     */
    public void browsePhotos(final List<String> photos, int pos, Info info){
        this.infoTo = info;
        this.currentPos = pos;
        // Clearing first stops repeated calls from appending to views left over from an earlier
        // list, which would put the list out of step with photos.size().
        viewContainer.clear();
        for(String image:photos){
            PhotoView photoView = new PhotoView(this);
            // Each view carries its own path as a tag.
            photoView.setTag(image.toString());
            ImageLoaderUtil.display(this, image, photoView, photoOptions);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.enable();
            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            viewContainer.add(photoView);
        }

        mPhotoPager.setAdapter(new PagerAdapter (){

            @Override
            public int getCount() {
                // The count comes from photos while the views come from viewContainer; the two
                // match because the loop above adds exactly one view per photo.
                return photos.size();
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The views are prebuilt, so instantiating only attaches the view for that
                // position and returns it as the page key.
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object is the view itself, so an identity check is enough.
                return view==object;
            }
        });
        mPhotoPager.setCurrentItem(pos);
        // The indicator is bound after the adapter is set so that it picks up the page count.
        mIndicator.setViewPager(mPhotoPager);
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Records the selected page in currentPos.
        currentPos = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
