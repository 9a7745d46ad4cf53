/*
 * Hosts the main screen: it shows MainFragment through setContent, runs a full-screen photo
 * viewer, records the latest location, and asks for a second back press before exiting.
 * browsePhotos builds one PhotoView per photo into viewContainer, binds the pager and indicator,
 * and shows the parent overlay. Page changes update currentPos and infoTo, which back and tap then
 * use to animate the photo back before hiding the overlay. A ReLocationEvent starts a fresh Baidu
 * LocationClient; the first non-null fix stops it, copies the address fields into F and posts
 * RefreshLocation. The launch intent's data URI is kept in a static field read through getScheme.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.MyFragment;
import com.talsatix.dfssclub.fragment.MainFragment;
import com.talsatix.dfssclub.model.Photo;
import com.talsatix.dfssclub.model.ReLocationEvent;
import com.talsatix.dfssclub.model.RefreshLocation;
import com.talsatix.dfssclub.util.ActivityUtils1;
import com.talsatix.dfssclub.util.IBrowsePhotos;
import com.talsatix.dfssclub.util.X5InitUtils;
import com.neusmart.common.activity.SlidingBaseActivity;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.util.L;
import com.neusmart.common.view.MyToast;
import com.neusmart.common.view.photoview.Info;
import com.neusmart.common.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SlidingBaseActivity implements
        ViewPager.OnPageChangeListener, BDLocationListener, IBrowsePhotos {


    private MainFragment mainFragment;
    private MyFragment leftMenuFragment;
    private View mParent;
    private View mBg;
    private ViewPager mPhotoPager;
    private CirclePageIndicator mIndicator;
    private boolean isExit;
    private DisplayImageOptions options;
    /**
     * Fade-in and fade-out for the viewer background; initView sets both to 500 ms, and only out
     * is started in this class.
     */
    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    /**
     * infoMap maps a page index to the Info used to animate that photo back; when it is null the
     * viewer just hides with no animation. infoTo holds the entry for the current page.
     */
    private Info infoTo;
    private Map<Integer, Info> infoMap;
    private int currentPos;
    /**
     * Holds one PhotoView per photo from the latest browsePhotos call; the pager adapter serves
     * these views by position.
     */
    private ArrayList<PhotoView> viewContainer = new ArrayList<>();
    private LocationClient mLocClient;
    /**
     * Static so getScheme works without an instance; onCreate and onNewIntent overwrite it, and
     * setSchemeNull clears it.
     */
    private static Uri uri;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent below return the new intent rather than the one that first
        // started the activity.
        setIntent(intent);
        uri = getIntent().getData();
        L.d("Scheme", "onNewIntent" + getIntent().getData());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registers for onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        uri = getIntent().getData();
        L.d("Scheme", "MainActivity" + uri);
        init();
    }

    public static Uri getScheme() {

        return uri;
    }

    public static void setSchemeNull() {

        uri = null;
    }

    private void launchActivity() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
    }

    private void init() {
        ActivityUtils1.getInstance().pushActivity(this);
        initView();
    }

    protected void initLocation() {

        try {
            // 必须在实例化LocationClient类之前调用此方法
            LocationClient.setAgreePrivacy(true);
            // Any earlier client is detached and stopped first, so repeated ReLocationEvents leave
            // just one client running.
            if (mLocClient != null) {
                mLocClient.unRegisterLocationListener(this);
                mLocClient.stop();
            }
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// GPS打开
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setCoorType("bd09ll"); // 返回经纬度
            // Although this asks for a fix every 5 s, onReceiveLocation stops the client after the
            // first non-null location.
            option.setScanSpan(5000); // 每隔5秒钟进行定位
            option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
            mLocClient.setLocOption(option);
            mLocClient.start();// 调用定位SDK
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.bg_default_image)
                .showImageForEmptyUri(R.mipmap.bg_default_image)
                .showImageOnFail(R.mipmap.bg_default_image).cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mainFragment = new MainFragment();
        mPhotoPager = (ViewPager) findViewById(R.id.pager);
        // The gap between pages is 15 dp in pixels, cut to an int; at density 2.0 it is 30 px.
        mPhotoPager.setPageMargin((int) (this.getResources().getDisplayMetrics().density * 15));
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        in.setDuration(500);
        out.setDuration(500);
        mParent = findViewById(R.id.parent);
        mBg = findViewById(R.id.bg);
        setContent(mainFragment);
    }

    private void setListener() {
        mIndicator.setOnPageChangeListener(MainActivity.this);
    }

    @Override
    public void onBackPressed() {
        if (mParent == null) {
            mParent = findViewById(R.id.parent);
        }
        // Order matters: an open photo viewer closes first, then the fragment's reply layout, then
        // a non-index tab, and only after that does back count toward exiting.
        if (mParent.isShown() && infoMap == null) {
            mParent.setVisibility(View.GONE);
        } else if (mParent.isShown()) {
            mBg.startAnimation(out);
            // Animates the current page back to infoTo; the overlay is hidden only when the
            // animation runs its Runnable.
            viewContainer.get(currentPos).animaTo(infoTo, new Runnable() {

                @Override
                public void run() {
                    mParent.setVisibility(View.GONE);
                }
            });
        } else if (mainFragment.isReplyLayoutShown()) {
            mainFragment.hideReplyLayout();
        } else if (mainFragment.isCurrentIsNotIndex()) {
            mainFragment.switch2Index();
        } else
            exitBy2Click();
    }

    private void exitBy2Click() {
        // A second press within 2000 ms exits; after that delay the Timer clears isExit on its own
        // thread.
        if (isExit) {
            exit();
        } else {
            isExit = true;
            showExitToast(R.mipmap.toast_icn_exclamation_mark, R.string.press_again_to_exit);
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }

    private void showExitToast(int imgId, int textId) {
        MyToast.showImgAndTextToast(this, imgId, textId);
    }

    private void exit() {
        finish();
        // System.exit ends the whole process after finish, not only this activity.
        System.exit(0);
    }

    @Override
    public void browsePhotos(final List<Photo> photos, int currentItem, final Map<Integer, Info> infoMap) {
        this.infoMap = infoMap;
        if (infoMap != null) {
            infoTo = infoMap.get(currentItem);
        }
        this.currentPos = currentItem;
        // Old views are dropped so that view positions match the new photos list.
        viewContainer.clear();
        for (Photo photo : photos) {
            final PhotoView view = new PhotoView(MainActivity.this);
            view.enable();
            ImageLoaderUtil.display(MainActivity.this, photo.getUrl(), view, options);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap closes the viewer the same way back does: straight away when there is
                    // no infoMap, otherwise after animating the tapped view to infoTo.
                    if (infoMap == null) {
                        mParent.setVisibility(View.GONE);
                    } else {
                        mBg.startAnimation(out);
                        view.animaTo(infoTo, new Runnable() {

                            @Override
                            public void run() {
                                mParent.setVisibility(View.GONE);
                            }
                        });

                    }
                }
            });
            viewContainer.add(view);
        }
        mPhotoPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // The count comes from photos, which has the same length as viewContainer because
                // that list was built from it.
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewContainer.get(position));
                return viewContainer.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The indicator is bound after the current item is set, and setListener then attaches
        // onPageSelected to it.
        mPhotoPager.setCurrentItem(currentItem);
        mIndicator.setViewPager(mPhotoPager);
        setListener();
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        currentPos = arg0;
        // infoMap is null when photos were opened without position info
        if (infoMap != null) {
            infoTo = infoMap.get(arg0);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {

        // The page listener is attached on each fix, and also whenever photos are browsed.
        setListener();
        if (location == null) {
            return;
        }
        // Stops after the first non-null fix, so each start gives one location even though the
        // option asks for repeats.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        onReceiveLoc(location);
    }

    protected void onReceiveLoc(BDLocation location) {
        // Coordinates and address go to F only when an address string is present, but
        // RefreshLocation is posted either way.
        if (location.getAddrStr() != null && !"".equals(location.getAddrStr())) {

            F.latitude = location.getLatitude();
            F.longitude = location.getLongitude();
            F.lbsProvince = location.getProvince();
            F.lbsCity = location.getCity();
            F.location = location.getAddrStr();

        }
        L.d("Location", "纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude() + "\n省份："
                + location.getProvince() + "\n城市：" + location.getCity() + "\n位置：" + location.getAddrStr());
        EventBus.getDefault().post(new RefreshLocation());
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the activity is torn down.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 2天显示一次权限弹窗
    private boolean isCanShowPermissions() {
        // Returns true and records the current time when more than 2*24*60*60*1000 = 172,800,000
        // ms (two days) have passed since the stored time; with no stored time the default 0 makes
        // the first call return true.
        long lastShowTime = F.getLong("LASTSHOWTIME", 0);
        long showTime = System.currentTimeMillis();
        if ((showTime - lastShowTime) > 2 * 24 * 60 * 60 * 1000) {
            F.putLong("LASTSHOWTIME", showTime);
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not only the first.
        X5InitUtils.init(getApplication());
    }


    /**
     * EventBus calls this on the main thread; each event stops the previous LocationClient and
     * creates a new one.
     */
    public void onEventMainThread(ReLocationEvent event) {

        initLocation();
    }
}
