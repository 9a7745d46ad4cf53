/*
 * Shows a category's video page: a header with an auto-scrolling banner of slides above a
 * pull-to-refresh grid of videos that loads ten at a time. init reads the category id and live
 * flag from the arguments, builds the views, then requests the slides and the first page of
 * videos. initParams adds the request fields for each API, and disposeResult parses each response
 * into the banner list or the grid list. The grid is paged by takenId: an empty value marks a
 * first page that replaces the list, and each response supplies the value for the next request.
 * Tapping a grid item opens the detail screen for that video.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.VideoDetailActivity;
import com.talsatix.dfssclub.adapter.BannerVideoHomeAdapter;
import com.talsatix.dfssclub.adapter.VideoHomeCategoryAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetVideoListByCategory;
import com.talsatix.dfssclub.result.ResultGetVideoSlides;
import com.talsatix.dfssclub.view.AutoFlowView;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView2;

import java.util.ArrayList;
import java.util.List;

public class VideoHomePageFragment extends DataLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private FrameLayout fl_is_live;
    private PullToRefreshGridView2 my_video_gridview;
    private GridViewWithHeaderAndFooter gridView;
    private LinearLayout layout_no_data;
    private Context context;
    private AutoFlowView mAutoFlowView;
    private List<ResultGetVideoSlides.Data.Items> videoListBanner;
    private BannerVideoHomeAdapter bannerAdapter;
    private VideoHomeCategoryAdapter adapter;
    private boolean isLive;
    private String categoryId;
    /**
     * Paging cursor sent with each list request; empty means the next response starts a fresh
     * list, otherwise it holds the value returned with the previous page.
     */
    private String takenId = "";
    /**
     * Set once a later page returns fewer than ten items; while true, pulling up only closes the
     * indicator instead of sending a request.
     */
    private boolean mIsLoadEnd = false;
    /**
     * Backing list shared with the grid adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ResultGetVideoListByCategory.Data.Items> videoList;
    // 头部
    View view;

    /**
     * Arguments travel in a Bundle so that loadExtraData can read them back when init runs.
     */
    public static VideoHomePageFragment newInstance(String categoryId, boolean isLive) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putBoolean("isLive", isLive);
        VideoHomePageFragment fragment = new VideoHomePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        // Both requests start while the cursor is still empty, so the first list response replaces
        // the grid contents.
        loadData(API.GET_VOD_VIDEO_SLIDES, false);
        loadData(API.GET_VOD_VIDEO_LIST_BY_CATEGORY_ID, false);
    }
    private void loadExtraData() {
        categoryId = getArguments().getString("categoryId");
        isLive = getArguments().getBoolean("isLive");
    }
    private void initView() {
        videoList = new ArrayList<>();
        fl_is_live = (FrameLayout) findViewById(R.id.fl_is_live);
        if (isLive) {
            fl_is_live.setVisibility(View.VISIBLE);
        } else {
            fl_is_live.setVisibility(View.GONE);
        }
        my_video_gridview = (PullToRefreshGridView2) findViewById(R.id.my_video_gridview);
        // The header is inflated before the grid is fetched, because addHeaderView below needs the
        // view it creates.
        initHeader();
        gridView = my_video_gridview.getRefreshableView();
        gridView.addHeaderView(view);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        layout_no_data.setVisibility(View.GONE);
        // The adapter holds the same list instance that disposeResult later fills.
        adapter = new VideoHomeCategoryAdapter(getActivity(), videoList);
        my_video_gridview.setAdapter(adapter);

    }
    private void initHeader() {
        context = getActivity();
        view = View.inflate(context, R.layout.video_home_head_view, null);
        mAutoFlowView = (AutoFlowView) view.findViewById(R.id.video_home_view_flow);
        // Banner height is five twelfths of the display width; for example, 1080 px wide gives 450
        // px high.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) ((F.mDisplayWidth) * 5.0 / 12.0));
        mAutoFlowView.setLayoutParams(lp);

        videoListBanner = new ArrayList<ResultGetVideoSlides.Data.Items>();
        // The banner adapter shares videoListBanner, which disposeResult clears and refills in
        // place.
        bannerAdapter = new BannerVideoHomeAdapter(context, (ArrayList<ResultGetVideoSlides.Data.Items>) videoListBanner);
        mAutoFlowView.setAdapter(bannerAdapter);
    }
    private void setListener() {
        my_video_gridview.setOnItemClickListener(this);
        my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        my_video_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        my_video_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("释放后刷新");
        my_video_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        my_video_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("刷新中…");
        my_video_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        // The banner consumes its own touches and asks its parent not to intercept them, so swipes
        // on it are not taken over by the refreshing grid.
        mAutoFlowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 请求父控件不要拦截
                mAutoFlowView.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

        });
        my_video_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Clearing the cursor makes the next list response clear the grid before adding
                // its items.
                my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                takenId = "";
                loadData(API.GET_VOD_VIDEO_LIST_BY_CATEGORY_ID, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                // Once the end is reached no request is sent, and the delayed call just closes the
                // indicator that the pull opened.
                if (!mIsLoadEnd) {
                    loadData(API.GET_VOD_VIDEO_LIST_BY_CATEGORY_ID, false);
                } else {
                    my_video_gridview.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    my_video_gridview.onRefreshComplete();
                                }
                            }, 300);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    @Override
    protected void initParams(MParam params) {
        switch (params.getApi()) {
            case GET_VOD_VIDEO_LIST_BY_CATEGORY_ID:
                params.addParam("takenId", takenId);
                // Ten items per page; disposeResult uses the same number to decide whether more
                // pages exist.
                params.addParam("takeCount", 10);
                params.addParam("categoryId", categoryId);
                break;
            case GET_VOD_VIDEO_SLIDES:
                params.addParam("categoryId", categoryId);
                break;
            default:
                break;
        }
        // Params are passed on for every API, including ones that get no extra fields.
        loadData(params);
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_video_home_page;
    }
    @Override
    protected void disposeResult(API api, String result) {
        // A null result still closes the refresh indicator, so the grid is not left in the
        // refreshing state.
        if (result == null) {
            my_video_gridview.onRefreshComplete();
            return;
        }
        switch (api) {
            case GET_VOD_VIDEO_LIST_BY_CATEGORY_ID:
                ResultGetVideoListByCategory resultgetVideoListByCategory = fromJson(result, ResultGetVideoListByCategory.class);
                // The indicator is closed whether or not the request succeeded.
                my_video_gridview.onRefreshComplete();
                if (!resultgetVideoListByCategory.isSuccess()) {
                    return;
                }
                // An empty cursor means this response is a first page, so it replaces the old
                // items.
                if ("".equals(takenId)) {
                    videoList.clear();
                }
                List<ResultGetVideoListByCategory.Data.Items> items = resultgetVideoListByCategory.getData().getItems();
                if (items.size() > 0) {
                    videoList.addAll(items);
                }
                // A first page never marks the end, even if it is short; only a later page with
                // fewer than ten items does. For example, a second page of 7 items sets mIsLoadEnd
                // to true.
                if ("".equals(takenId)) {
                    mIsLoadEnd = false;
                } else {
                    if (items.size() >= 10) {
                        mIsLoadEnd = false;
                    } else {
                        mIsLoadEnd = true;
                    }
                }
                // The pull-up labels switch to the end text, and switch back after a refresh
                // brings in more pages.
                if (mIsLoadEnd) {
                    my_video_gridview.getLoadingLayoutProxy(false, true)
                            .setPullLabel("没有更多了");
                    my_video_gridview.getLoadingLayoutProxy(false, true)
                            .setRefreshingLabel("没有更多了");
                    my_video_gridview.getLoadingLayoutProxy(false, true)
                            .setReleaseLabel("没有更多了");
                } else {
                    my_video_gridview.getLoadingLayoutProxy(false, true)
                            .setPullLabel("上拉加载更多");
                    my_video_gridview.getLoadingLayoutProxy(false, true)
                            .setRefreshingLabel("刷新中…");
                    my_video_gridview.getLoadingLayoutProxy(false, true)
                            .setReleaseLabel("松开立即加载");
                }
                // The empty view depends on the whole list, not just on this page.
                if (videoList.size() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    layout_no_data.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // The cursor is updated last, because the checks above used its old value to
                // choose between replacing and appending.
                takenId = resultgetVideoListByCategory.getData().getTakenId();

                break;
            case GET_VOD_VIDEO_SLIDES:
                ResultGetVideoSlides resultresultgetVideoSlides = fromJson(result, ResultGetVideoSlides.class);
                if (!resultresultgetVideoSlides.isSuccess()) {
                    return;
                }
                List<ResultGetVideoSlides.Data.Items> items1 = resultresultgetVideoSlides.getData().getItems();
                // On success the slides are replaced as a whole; the banner has no paging.
                videoListBanner.clear();
                if (items1.size() > 0) {
                    videoListBanner.addAll(items1);
                }
                bannerAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll runs only while the fragment is resumed; onPause stops it.
        mAutoFlowView.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAutoFlowView.stopAutoScroll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions at or past the list size are ignored, so get is never called out of range.
        if (position >= videoList.size()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("vodVideoId", videoList.get(position).getVodVideoId());
        switchActivity(VideoDetailActivity.class, bundle);
    }
}
