/*
 * Shows one category's posts in a pull-to-refresh grid, loading 10 per page. init reads categoryId
 * from the arguments, builds the list and adapter, wires the refresh listeners and requests page
 * 1. disposeResult appends each successful page, tracks whether the end was reached and advances
 * page. Pull-down, LoginEvent and ReAfterEvent reset page to 1, so the next response replaces the
 * list. Tapping an item launches a mini program, opens an external browser, or starts a web
 * activity with sharing extras, depending on its post type.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.TbsActivity;
import com.talsatix.dfssclub.activity.WebGeckoviewActivity;
import com.talsatix.dfssclub.adapter.AfterItemCategoryAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.LoginEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.ReAfterEvent;
import com.talsatix.dfssclub.result.ResultGetAfterListByCategory;
import com.talsatix.dfssclub.util.X5InitUtils;
import com.handmark.pulltorefresh.library.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AfterItemPageFragment extends DataLoadFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private Context context;
    private PullToRefreshGridView2 my_video_gridview;
    private GridViewWithHeaderAndFooter gridView;
    private AfterItemCategoryAdapter adapter;
    /**
     * Next page to request; 1 means the coming response replaces afterList. It is incremented only
     * after a successful list response.
     */
    private int page = 1;
    private String categoryId;
    private List<ResultGetAfterListByCategory.Data.Items> afterList;
    private LinearLayout layout_no_data;
    View view;
    /**
     * Set after a non-first page returns fewer than 10 items; while true, pull-up only completes
     * the refresh animation instead of loading.
     */
    private boolean mIsLoadEnd = false;
    /**
     * Post whose visit is reported; onItemClick sets it just before the ADD_VISIT_COUNT request,
     * and initParams reads it.
     */
    private long postId = 0;
    private String url = "http://www.club-site.example/#/";


    /**
     * Stores categoryId in the arguments, which loadExtraData reads back in init; a fragment
     * created another way has null arguments there.
     */
    public static AfterItemPageFragment newInstance(String categoryId) {

        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        AfterItemPageFragment videoFragment = new AfterItemPageFragment();
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_POST_LIST_BY_CATEGORY_ID, false);
    }

    private void loadExtraData() {
        categoryId = getArguments().getString("categoryId");
    }

    private void initView() {
        afterList = new ArrayList<>();
        my_video_gridview = (PullToRefreshGridView2) findViewById(R.id.my_video_gridview);
        gridView = my_video_gridview.getRefreshableView();
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);

        layout_no_data.setVisibility(View.GONE);
        adapter = new AfterItemCategoryAdapter(getActivity(), afterList);
        my_video_gridview.setAdapter(adapter);
    }

    public void onEventMainThread(LoginEvent articleEvent) {
        // Skips events delivered while the grid is not yet built.
        if (my_video_gridview == null) {
            return;
        }
        // Restores both pull directions and restarts from page 1 so the reloaded list replaces the
        // current one.
        my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        page = 1;
        loadData(API.GET_POST_LIST_BY_CATEGORY_ID, false);
    }

    public void onEventMainThread(ReAfterEvent articleEvent) {
        if (my_video_gridview == null) {
            return;
        }
        my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        page = 1;
        loadData(API.GET_POST_LIST_BY_CATEGORY_ID, false);
    }

    private void setListener() {
        my_video_gridview.setOnItemClickListener(this);
        my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        my_video_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
        my_video_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("释放后刷新");
        my_video_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        my_video_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("刷新中…");
        my_video_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
        my_video_gridview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                        my_video_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                        page = 1;
                        loadData(API.GET_POST_LIST_BY_CATEGORY_ID, false);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
                        // At the end no request is sent, so nothing else would finish this
                        // pull-up; onRefreshComplete is posted after 300 ms to end the indicator.
                        if (!mIsLoadEnd) {
                            loadData(API.GET_POST_LIST_BY_CATEGORY_ID, false);
                        } else {
                            my_video_gridview.postDelayed(new Runnable() {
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
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_after_item_page;
    }

    @Override
    protected void initParams(MParam param) {
        // Adds request fields per API before handing the param to loadData(MParam); APIs not
        // listed get no extra fields.
        switch (param.getApi()) {
            case GET_VOD_VIDEO_SLIDES:
                param.addParam("categoryId", categoryId);
                break;
            case ADD_VISIT_COUNT:
                param.addParam("postId", postId);
                // falls through: the visit request also carries the paging parameters
            case GET_POST_LIST_BY_CATEGORY_ID:
                param.addParam("page", page);
                param.addParam("countPerPage", 10);
                param.addParam("categoryId", categoryId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String str) {
        // A null body still ends the refresh indicator so the grid does not stay in its loading
        // state.
        if (str == null) {
            my_video_gridview.onRefreshComplete();
            return;
        }
        // Only list responses are processed; the ADD_VISIT_COUNT response is ignored apart from
        // the null case above.
        switch (api) {
            case GET_POST_LIST_BY_CATEGORY_ID:
                ResultGetAfterListByCategory resultAfterList = fromJson(str, ResultGetAfterListByCategory.class);
                // On a failed response the page counter and list stay untouched; only the refresh
                // indicator is completed.
                if (!resultAfterList.isSuccess()) {
                    my_video_gridview.onRefreshComplete();
                    return;
                }
                my_video_gridview.onRefreshComplete();
                // Page 1, set by pull-down or an event reset, replaces the list; later pages
                // append.
                if (page == 1) {
                    afterList.clear();
                }
                List<ResultGetAfterListByCategory.Data.Items> listItems = resultAfterList.getData().getItems();
                if (listItems.size() > 0) {
                    afterList.addAll(listItems);
                }
                // The first page never marks the end; a later page marks it when it has fewer than
                // 10 items. Example: page 3 returns 7 items, so mIsLoadEnd becomes true, the
                // labels switch to the end text, and page becomes 4, which pull-up will not
                // request until a reset.
                if (page != 1) {
                    if (listItems.size() >= 10) {
                        mIsLoadEnd = false;
                    } else {
                        mIsLoadEnd = true;
                    }
                } else {
                    mIsLoadEnd = false;
                }
                if (mIsLoadEnd) {
                    my_video_gridview.getLoadingLayoutProxy(false, true).setPullLabel("没有更多了");
                    my_video_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("没有更多了");
                    my_video_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多了");
                } else {
                    my_video_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
                    my_video_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("刷新中…");
                    my_video_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
                }
                // The empty view shows only when nothing at all is loaded, not when a later page
                // comes back empty.
                if (afterList.size() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    layout_no_data.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();

                // Advanced after every successful list response, including one that ends the list.
                page++;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime so the onEventMainThread handlers receive
        // LoginEvent and ReAfterEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond afterList's size are ignored, so afterList.get never goes out of
        // range.
        if (position >= afterList.size()) {
            return;
        }
        // Type 4 launches a mini program named by linkId at path linkUrl, first reporting a visit
        // when the item asks for it; type 5 opens linkUrl in an external browser. Neither opens a
        // detail screen.
        if (afterList.get(position).getPostType() == 4) {
            if (afterList.get(position).isShouldAddVisitFromList()) {
                postId = afterList.get(position).getPostId();
                loadData(API.ADD_VISIT_COUNT, false);
            }
            goToWX(afterList.get(position).getLinkId(), afterList.get(position).getLinkUrl());
            return;
        }else if(afterList.get(position).getPostType() == 5){
            openBrowser(getContext(),afterList.get(position).getLinkUrl());
            return;
        }
        Intent detailIntent;
        // Type 2 uses TbsActivity only once X5InitUtils reports initialization finished, otherwise
        // WebGeckoviewActivity; every other type uses TbsActivity.
        if (afterList.get(position).getPostType() == 2) {
            if (!X5InitUtils.initFinish(getContext())) {
                detailIntent = new Intent(mContext, WebGeckoviewActivity.class);
            } else {
                detailIntent = new Intent(mContext, TbsActivity.class);
            }
        } else {
            detailIntent = new Intent(mContext, TbsActivity.class);
        }
        // Both activities get the same extras: title, H5 url and the four sharing fields;
        // getSharingInfo must be non-null for each item reaching here.
        detailIntent.putExtra("Can_Share", true);
        detailIntent.putExtra("link_title", afterList.get(position).getTitle());
        detailIntent.putExtra("link_url", afterList.get(position).getH5Url());
        detailIntent.putExtra("Share_TITLE", afterList.get(position).getSharingInfo().getTitle());
        detailIntent.putExtra("Share_CONTEN", afterList.get(position).getSharingInfo().getContent());
        detailIntent.putExtra("Share_COVERIMG", afterList.get(position).getSharingInfo().getCoverImg());
        detailIntent.putExtra("Share_LINK", afterList.get(position).getSharingInfo().getLink());
        mContext.startActivity(detailIntent);
    }

    public void openBrowser(Context context,String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");    //Intent.ACTION_VIEW
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        //判断是否有打开url的Activity
        if (intent.resolveActivity(context.getPackageManager()) != null){
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }else{
            showToast("请下载浏览器");
        }
    }

    /**
     * Sends a launch request for the release version of the mini program; userName takes the
     * item's linkId and path its linkUrl.
     */
    private void goToWX(String AppId, String urlPath) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID"); // 填应用AppId
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // 填小程序原始id
        req.userName = AppId;
        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.path = urlPath;
        // 打开正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

}
