/*
 * Shows a community topic feed as a pull-to-refresh list, with an optional two-video header, and
 * lets the user vote on, reply to and delete topics using a reply bar that has an emoji panel.
 * Each request goes the same way: a handler saves the topic it acts on in fields, calls loadData
 * with an API constant, initParams turns those fields into request parameters, and disposeResult
 * parses the JSON reply for that API and updates the list or adapter. Topic pages are fetched with
 * a takenId cursor, where an empty string means the first page. EventBus events from elsewhere
 * either trigger a full refresh or swap one changed topic into the list.
 */
package com.talsatix.dfssclub.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AfterHomePageActivity;
import com.talsatix.dfssclub.activity.VideoDetailActivity;
import com.talsatix.dfssclub.adapter.EmojiAdapter;
import com.talsatix.dfssclub.adapter.EmojiPageAdapter;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.talsatix.dfssclub.adapter.TopicIncludeDeleteAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.Emoji;
import com.talsatix.dfssclub.model.GoToVideoEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.Topic;
import com.talsatix.dfssclub.model.TopicRefreshEvent;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetRecommendedVideos;
import com.talsatix.dfssclub.result.ResultGetTopics;
import com.talsatix.dfssclub.result.ResultIfGraduated;
import com.talsatix.dfssclub.result.ResultReply;
import com.talsatix.dfssclub.util.EmojiJsonTool;
import com.talsatix.dfssclub.util.EmojiUtil;
import com.talsatix.dfssclub.view.EmojiViewPager;
import com.talsatix.dfssclub.view.IconFontTextView;
import com.talsatix.dfssclub.view.KeyboardListenerView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.alertview.AlertView;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own buttons, the list's pull gestures, the adapter's per-topic
 * actions, the emoji grids, keyboard state changes, the reply bar and the delete action sheet.
 */
public class TopicFragment extends DataLoadFragment implements View.OnClickListener,
        WaterDropListView.IWaterDropListViewListener, TopicIncludeDeleteAdapter.OnTopicActionListener,
        AdapterView.OnItemClickListener, KeyboardListenerView.KeyboardStateChangedListener,
        MainFragment.OnReplyLayoutActionListener, OnItemClickListener {

    private WaterDropListView mTopicListView;
    private TopicIncludeDeleteAdapter mTopicAdapter;
    private List<Topic> mTopicList;
    private CircleProgressBar mCircleProgressBar;
    /**
     * Paging cursor sent with GET_TOPICS and replaced by the server's value after each successful
     * page; an empty string asks for the first page and marks the next response as a refresh.
     */
    private String takenId = "";
    /**
     * Notified to hide the radio group while the reply bar is open and to show it again when the
     * bar closes; it may stay null, and each call checks for that.
     */
    private CommunityFragment.OnSetRadioGroupVisibilityListener listener;
    private KeyboardListenerView keyboardListenerView;
    /**
     * handledPos说明：
     * <p/>
     * 支持(或支持取消)、评论、删除话题时所在的item的position
     */
    private int handledPos;
    /**
     * snsTopicId and isSupport, like handledPos, carry the pending action from a callback into
     * initParams and disposeResult; starting a new action before the response arrives overwrites
     * them.
     */
    private long snsTopicId;
    private boolean isSupport;
    private String inputContent;
    private String username;
    /**
     * Number of cells on the last emoji page, set by getGridView; used to find that page's delete
     * cell.
     */
    private int lastPageCount;
    private List<Emoji> emojiList;
    /**
     * Recommended videos from the last successful GET_RECOMMENDED_VIDEOS; entries 0 and 1 back the
     * two header tiles.
     */
    private List<ResultGetRecommendedVideos.Data.Items> listVideo = new ArrayList<>();
    private List<View> gridViewList = new ArrayList<>();
    /**
     * Start index in emojiList of the next emoji page that getGridView builds; it is never reset,
     * so the pages are built once.
     */
    private int next = 0;

    /**
     * 评论部分的任何控件
     */
    private View replyContainer;
    private View emojiContainer;
    private EditText etInput;
    private IconFontTextView iftShowEmoji;
    private IconFontTextView iftShowSoftInput;

    private AlertView mAlertView;
    private EmojiViewPager viewPager;
    private CirclePageIndicator indicator;
    private EmojiPageAdapter adapter;
    /**
     * Seven columns times three rows gives the 21 cells per emoji page used in initEmojiView and
     * onItemClick.
     */
    private static final int LINE_EMOJI_COUNT = 7;
    /**
     * Set after the reply and emoji views are looked up, so that initEmojiData runs only on the
     * first showReplyLayout.
     */
    private boolean isInit;

    View view;
    private ImageView image1;
    private ImageView image2;
    private TextView title1;
    private TextView title2;
    private TextView tv_content1;
    private TextView tv_content2;
    private RelativeLayout layout_image1;
    private RelativeLayout layout_image2;
    private LinearLayout layout_topic_header, layout_more_video;
    private DisplayImageOptions options;


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_topic;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_TOPICS, false);
        loadData(API.GET_RECOMMENDED_VIDEOS, false);
    }

    private void initView() {

        // The banner default image is shown while loading, for an empty URI and on failure;
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                /* 设置正在加载时显示的图片 */
                .showImageOnLoading(R.mipmap.ic_banner_default)
                /* 设置图片Uri为空时显示的图片 */
                .showImageForEmptyUri(R.mipmap.ic_banner_default)
                /* 设置加载失败时显示的图片 */
                .showImageOnFail(R.mipmap.ic_banner_default)
                /* 缓存设置 */
                .cacheInMemory(true)
                .cacheOnDisc(true)
                /* 图片编码格式 */
                .bitmapConfig(Bitmap.Config.RGB_565)
                /* 构造即创建DisplayImageOptions */
                .build();

        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.topic_keyboard_listener_view);
        mTopicList = new ArrayList<>();
        mTopicListView = (WaterDropListView) findViewById(R.id.topic_listview);
        initHeader();
        // Added before setAdapter, since ListView on older platform versions refuses header views
        // added after the adapter is set.
        mTopicListView.addHeaderView(view);

        mTopicAdapter = new TopicIncludeDeleteAdapter(mContext, mTopicList);
        mTopicListView.setAdapter(mTopicAdapter);
        // Both pull gestures stay off until the first GET_TOPICS succeeds; disposeResult turns
        // them on.
        mTopicListView.setPullRefreshEnable(false);
        mTopicListView.setPullLoadEnable(false);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.topic_progressbar);
        // Action sheet with a cancel button and one entry; onItemClick(Object, int) treats index 0
        // as that delete entry.
        mAlertView = new AlertView(null, null, "取消", new String[]{"删除该话题"}, null, getActivity(), AlertView.Style.ActionSheet, this);
        // Pauses image loading only during a fling, not during a normal touch scroll.
        mTopicListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                false, true));
    }

    private void initHeader() {
        view = View.inflate(getActivity(), R.layout.topic_video_head_view, null);

        image1 = (ImageView) view.findViewById(R.id.imageView1);
        image2 = (ImageView) view.findViewById(R.id.imageView2);
        title1 = (TextView) view.findViewById(R.id.title1);
        title2 = (TextView) view.findViewById(R.id.title2);
        tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
        tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        layout_topic_header = (LinearLayout) view.findViewById(R.id.layout_topic_header);
        layout_more_video = (LinearLayout) view.findViewById(R.id.layout_more_video);
        layout_image1 = (RelativeLayout) view.findViewById(R.id.layout_image1);
        layout_image2 = (RelativeLayout) view.findViewById(R.id.layout_image2);
        // Stays hidden until a GET_RECOMMENDED_VIDEOS response has exactly two items.
        layout_topic_header.setVisibility(View.GONE);
    }

    private void setListener() {
        // These ids are looked up in the fragment's own layout, while the fields for the reply
        // views are only filled later by initEmojiData.
        int[] v = new int[]{R.id.reply_main_layout_ift_show_emoji,
                R.id.reply_main_layout_ift_show_soft_input, R.id.layout_image1, R.id.layout_image2, R.id.layout_more_video,
                R.id.reply_main_layout_btn_cancel, R.id.reply_main_layout_btn_send};
        for (int id : v) {
            findViewById(id).setOnClickListener(this);
        }
        mTopicListView.setWaterDropListViewListener(this);
        mTopicAdapter.setOnTopicActionListener(this);
        keyboardListenerView.setKeyboardStateChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_image1:
                // The header with these tiles becomes visible only when listVideo holds exactly
                // two items, so indexes 0 and 1 exist whenever it is shown.
                StatService.onEvent(getActivity(), "click_video_from_sns_rec", "点击社区推荐视频到视频详情", 1);
                Bundle bundle1 = new Bundle();
                bundle1.putString("vodVideoId", listVideo.get(0).getVodVideoId());
                switchActivity(VideoDetailActivity.class, bundle1);
                break;
            case R.id.layout_image2:
                StatService.onEvent(getActivity(), "click_video_from_sns_rec", "点击社区推荐视频到视频详情", 1);
                Bundle bundle2 = new Bundle();
                bundle2.putString("vodVideoId", listVideo.get(1).getVodVideoId());
                switchActivity(VideoDetailActivity.class, bundle2);
                break;
            case R.id.layout_more_video:
                StatService.onEvent(getActivity(), "click_video_from_sns_more", "点击社区更多视频", 1);
                // The response decides where the user goes: graduated users trigger a
                // GoToVideoEvent, others open the teaching video list.
                loadData(API.GET_IF_GRADUATED, true);
                break;
            case R.id.reply_main_layout_ift_show_emoji:
                iftShowEmoji.setVisibility(View.GONE);
                iftShowSoftInput.setVisibility(View.VISIBLE);
                emojiContainer.setVisibility(View.VISIBLE);
                // toggleSoftInput flips the keyboard's current state instead of hiding it, so this
                // relies on the keyboard being up when the emoji panel is opened.
                toggleSoftInput();
                break;
            case R.id.reply_main_layout_ift_show_soft_input:
                iftShowEmoji.setVisibility(View.VISIBLE);
                iftShowSoftInput.setVisibility(View.GONE);
                emojiContainer.setVisibility(View.GONE);
                toggleSoftInput();
                break;
            case R.id.reply_main_layout_btn_cancel:
                hideReplyLayout();
                break;
            case R.id.reply_main_layout_btn_send:
                // The text is kept in inputContent because initParams reads it from there when
                // building the REPLY request.
                inputContent = etInput.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    showToast("请输入回复内容");
                    return;
                }
                // At most eight emoji codes are allowed per reply; both checks return before any
                // request is sent.
                if (EmojiUtil.emojiCount(inputContent) > 8) {
                    showToast("表情最多不能超过8个");
                    return;
                }
                loadData(API.REPLY, true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        StatService.onEvent(getActivity(), "sns_refresh_topic", "刷新话题", 1);
        // Clearing the cursor makes the next GET_TOPICS load page one, and disposeResult then
        // replaces the list instead of appending to it.
        takenId = "";
        loadData(API.GET_TOPICS, false);
        loadData(API.GET_RECOMMENDED_VIDEOS, false);
    }

    @Override
    public void onLoadMore() {
        StatService.onEvent(getActivity(), "sns_pull_up_topic", "加载话题", 1);
        loadData(API.GET_TOPICS, true);
        // Pull-to-load is turned off until the response arrives, which keeps a second pull from
        // sending the same page twice; disposeResult turns it back on if a full page came back.
        mTopicListView.setPullLoadEnable(false);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_TOPICS:
                param.addParam("snsClubId", "");
                param.addParam("lbsProvince", F.lbsProvince);
                param.addParam("lbsCity", F.lbsCity);
                param.addParam("takenId", takenId);
                // Page size of 10; disposeResult takes a response with fewer than 10 topics as the
                // last page.
                param.addParam("takeCount", 10);
                break;
            case VOTE_TOPIC:
                param.addParam("snsTopicId", snsTopicId);
                param.addParam("isSupport", isSupport);
                break;
            case VOTE_CANCEL_TOPIC_PRAISE:
                param.addParam("snsTopicId", snsTopicId);
                break;
            case REPLY:
                param.addParam("snsTopicId", snsTopicId);
                param.addParam("content", inputContent);
                param.addParam("longitude", F.longitude);
                param.addParam("latitude", F.latitude);
                param.addParam("lbsProvince", F.lbsProvince);
                param.addParam("lbsCity", F.lbsCity);
                param.addParam("location", F.location);
                break;
            case REMOVE_TOPIC:
                param.addParam("snsTopicId", snsTopicId);
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String jsonResult) {

        if (takenId.equals("")) {
            mTopicListView.stopRefresh();
        } else {
            mTopicListView.stopLoadMore();
        }

        mCircleProgressBar.setVisibility(View.INVISIBLE);
        // A null result ends handling after the spinner and list animations are stopped, leaving
        // the list unchanged.
        if (jsonResult == null) {
            return;
        }

        switch (api) {
            case GET_TOPICS:
                final ResultGetTopics resultGetTopics = fromJson(jsonResult, ResultGetTopics.class);

                if (!resultGetTopics.isSuccess()) {
                    showToast(resultGetTopics.getFriendlyMessage());
                    return;
                }
                // An empty cursor means this response is page one, so old topics are dropped;
                // otherwise the new topics are appended.
                if (takenId.equals("")) {
                    mTopicList.clear();
                }
                List<Topic> temp = resultGetTopics.getData().getTopics();
                if (temp.size() > 0) {
                    mTopicList.addAll(temp);
                } else {
                    if (!takenId.equals("")) {
                        showToast(R.string.no_more_data);
                    }
                }
                mTopicListView.setPullRefreshEnable(true);
                // With 10 topics per request, a page of 10 keeps load-more on, while 0 to 9 topics
                // turns it off.
                mTopicListView.setPullLoadEnable(temp.size() < 10 ? false : true);
                mTopicAdapter.notifyDataSetChanged();

                // Taken from the server only after the list is updated, so the next onLoadMore
                // continues from the end of this page.
                takenId = resultGetTopics.getData().getTakenId();
                break;
            case VOTE_TOPIC:
                Result voteResult = fromJson(jsonResult, Result.class);
                showToast(voteResult.getFriendlyMessage());
                if (!voteResult.isSuccess()) {
                    return;
                }
                mTopicAdapter.succeed2Support(handledPos, isSupport);
                break;
            case VOTE_CANCEL_TOPIC_PRAISE:
                if (!fromJson(jsonResult, Result.class).isSuccess()) {
                    return;
                }
                // Cancelling a vote updates the row through the same adapter method, passing the
                // isSupport value the adapter sent with the cancel request.
                mTopicAdapter.succeed2Support(handledPos, isSupport);
                break;
            case REPLY:
                ResultReply replyResult = fromJson(jsonResult, ResultReply.class);
                showToast(replyResult.getFriendlyMessage());
                if (!replyResult.isSuccess()) {
                    return;
                }
                hideReplyLayout();
                // The bar is closed and the input cleared first, then the new reply is added to
                // the row at handledPos.
                mTopicAdapter.succeed2Reply(handledPos, replyResult.getData());
                break;
            case REMOVE_TOPIC:
                Result result = fromJson(jsonResult, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // The topic is not removed from the list here; this fragment subscribes to
                // TopicRefreshEvent itself, so the event reloads page one.
                EventBus.getDefault().post(new TopicRefreshEvent());
                break;
            case GET_IF_GRADUATED: {
                ResultIfGraduated graduatedResult = fromJson(jsonResult, ResultIfGraduated.class);
                if (!graduatedResult.isSuccess()) {
                    showToast(graduatedResult.getFriendlyMessage());
                    return;
                }
                // Graduated users get a GoToVideoEvent for a subscriber to handle. Everyone else
                // is sent to the teaching videos in AfterHomePageActivity.
                if (graduatedResult.getData().isIsGraduated()) {
                    GoToVideoEvent event = new GoToVideoEvent();
                    EventBus.getDefault().post(event);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("link_title", "教学视频");
                    bundle.putString("parentCategoryId", "jiao_xue_shi_pin");
                    switchActivity(AfterHomePageActivity.class, bundle);
                }
                break;
            }
            case GET_RECOMMENDED_VIDEOS: {
                ResultGetRecommendedVideos videosResult = fromJson(jsonResult, ResultGetRecommendedVideos.class);
                if (!videosResult.isSuccess()) {
                    return;
                }
                List<ResultGetRecommendedVideos.Data.Items> itemsList = videosResult.getData().getItems();
                // Cleared on every successful response, so a reply with no videos empties the list
                // and hides the header.
                listVideo.clear();
                if (itemsList.size() > 0) {
                    listVideo.addAll(itemsList);
                }
                // the header shows exactly the first two videos
                if (listVideo.size() != 2) {
                    layout_topic_header.setVisibility(View.GONE);
                } else {
                    ImageLoaderUtil.display(getActivity(), listVideo.get(0).getCoverImg(), image1, options);
                    ImageLoaderUtil.display(getActivity(), listVideo.get(1).getCoverImg(), image2, options);
                    title1.setText(listVideo.get(0).getTitle() + "");
                    title2.setText(listVideo.get(1).getTitle() + "");

                    tv_content1.setText(listVideo.get(0).getSummary() + "");
                    tv_content2.setText(listVideo.get(1).getSummary() + "");
                    layout_topic_header.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void onCancelVoteTopic(int handledPos, long snsTopicId, boolean isSupport) {
        this.handledPos = handledPos;
        this.snsTopicId = snsTopicId;
        this.isSupport = isSupport;
        loadData(API.VOTE_CANCEL_TOPIC_PRAISE, false);
    }

    @Override
    public void onVoteTopic(int handledPos, long snsTopicId, boolean isSupport) {
        this.handledPos = handledPos;
        this.snsTopicId = snsTopicId;
        this.isSupport = isSupport;
        loadData(API.VOTE_TOPIC, false);
    }

    @Override
    public void onReplyTopic(int handledPos, long snsTopicId, String name) {
        this.handledPos = handledPos;
        this.snsTopicId = snsTopicId;
        username = name;
        showReplyLayout();
    }

    @Override
    public void onDeleteTopic(int handledPos, long snsTopicId) {
        this.handledPos = handledPos;
        this.snsTopicId = snsTopicId;
        // The REMOVE_TOPIC request waits for the user to pick the delete entry in the action
        // sheet.
        mAlertView.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // A position of -1 is ignored; index 0, the only entry, sends REMOVE_TOPIC for the topic
        // saved by onDeleteTopic.
        if (position == -1) {
            return;
        }
        switch (position) {
            case 0:
                loadData(API.REMOVE_TOPIC, true);
                break;
        }
    }

    private void showReplyLayout() {
        // The reply and emoji views are looked up and the emoji pages built only the first time
        // the bar opens.
        if (!isInit) {
            initEmojiData();
        }
        // The hint reads "回复" plus the name given by onReplyTopic.
        etInput.setHint("回复" + username + ":");
        replyContainer.setVisibility(View.VISIBLE);
        // The bar opens with the emoji panel showing and the keyboard button offered in place of
        // the emoji button.
        iftShowEmoji.setVisibility(View.GONE);
        iftShowSoftInput.setVisibility(View.VISIBLE);
        emojiContainer.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.OnSetRadioGroupVisibility(false, this);
        }
    }

    @Override
    public void hideReplyLayout() {
        if (listener != null) {
            listener.OnSetRadioGroupVisibility(true, this);
        }
        replyContainer.setVisibility(View.GONE);
        etInput.setText("");
        if (emojiContainer.getVisibility() != View.VISIBLE) toggleSoftInput();
    }

    private void initEmojiData() {
        // Looks the views up in mContentView and fills the fields that onClick, hideReplyLayout
        // and onKeyboardStateChanged use; the pager gets its adapter only after initEmojiView has
        // built it.
        replyContainer = mContentView.findViewById(R.id.reply_container);
        etInput = (EditText) mContentView.findViewById(R.id.reply_main_layout_et_input);
        emojiContainer = mContentView.findViewById(R.id.emoji_container);
        iftShowEmoji = (IconFontTextView) mContentView.findViewById(R.id.reply_main_layout_ift_show_emoji);
        iftShowSoftInput = (IconFontTextView) mContentView.findViewById(R.id.reply_main_layout_ift_show_soft_input);

        viewPager = (EmojiViewPager) mContentView.findViewById(R.id.emoji_viewpager);
        indicator = (CirclePageIndicator) mContentView.findViewById(R.id.emoji_indicator);
        initEmojiView();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        isInit = true;
    }

    private void initEmojiView() {
        // The parsed list's last entry is taken as the delete icon, and a copy of it is inserted
        // at the end of each full page of 20 emojis.
        this.emojiList = EmojiJsonTool.parseEmojiData(mContext);

        Emoji delEmoji = emojiList.get(emojiList.size() - 1);
        for (int i = 1; i < emojiList.size(); i++) {
            // With 61 parsed entries (60 emojis plus delete), i = 21 inserts at index 20 and i =
            // 42 inserts at 41, giving 63 entries, so indexes 20, 41 and 62 are delete cells.
            if (i % 21 == 0) {// 20 emojis and 1 delete_emoji icon in one page
                emojiList.add(i - 1, delEmoji);
            }
        }
        getGridView();
    }

    /**
     * Cuts emojiList into 21-cell GridView pages from next onward, then wraps them all in one
     * EmojiPageAdapter.
     */
    private void getGridView() {
        boolean b = true;
        while (b) {
            final GridView grid = new GridView(mContext);
            int end = next + 21;

            // For 63 entries the pages are [0,21) and [21,42), then end = 63 reaches the size, so
            // [42,63) becomes the last page.
            if ((emojiList.size() == 0) || (end >= emojiList.size())) {
                //数据结束
                if (end - emojiList.size() <= 21) {
                    grid.setNumColumns(LINE_EMOJI_COUNT);
                    grid.setAdapter(new EmojiAdapter(mContext, emojiList.subList(next, emojiList.size())));
                    next = emojiList.size() - 1;
                    // Equals the number of cells on the last page: for 32 entries the last page is
                    // [21,32), and 32 - 42 + 21 = 11.
                    lastPageCount = emojiList.size() - end + 21;
                    gridViewList.add(grid);
                }
                b = false;
            } else {
                grid.setNumColumns(LINE_EMOJI_COUNT);
                grid.setAdapter(new EmojiAdapter(mContext, emojiList.subList(next, end)));
                next = end;
                gridViewList.add(grid);

            }

            // Every grid, including the last, reports clicks to onItemClick(AdapterView, View,
            // int, long) below.
            grid.setOnItemClickListener(this);
            grid.setBackgroundColor(Color.TRANSPARENT);
            grid.setHorizontalSpacing(5);
            grid.setVerticalSpacing(0);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setCacheColorHint(0);
            grid.setPadding(35, 35, 35, 35);
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            grid.setGravity(Gravity.CENTER);
        }
        adapter = new EmojiPageAdapter(gridViewList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 20) {
            delete();
        } else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && position == lastPageCount - 1) {
            delete();
        } else {
            Emoji emoji = emojiList.get(viewPager.getCurrentItem() * (LINE_EMOJI_COUNT * 3) + position);
            String key = emoji.getCode();
            etInput.append(key);
        }
    }

    /**
     * Removes the final character of the text, whatever the cursor position, and only when the
     * selection start is past the beginning.
     */
    private void delete() {
        if (etInput.getSelectionStart() > 0) {
            String text = etInput.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                etInput.getEditableText().delete(text.length() - 1, text.length());
            }
        }
    }


    /**************************************************
     * 键盘的显示与隐藏
     **************************************************/


    private void toggleSoftInput() {
        // Toggling flips the keyboard between shown and hidden, so callers must know the current
        // state to get the result they want.
        InputMethodManager imm = (InputMethodManager)
                mContext.getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void onKeyboardStateChanged(int state) {
        // State 1 shows the emoji button and hides the panel, state 2 does the opposite; null
        // checks are needed because these views stay null until the reply bar has been opened
        // once.
        switch (state) {
            case 1:
                if (iftShowEmoji != null) iftShowEmoji.setVisibility(View.VISIBLE);
                if (iftShowSoftInput != null) iftShowSoftInput.setVisibility(View.GONE);
                if (emojiContainer != null) emojiContainer.setVisibility(View.GONE);
                break;
            case 2:
                if (iftShowEmoji != null) iftShowEmoji.setVisibility(View.GONE);
                if (iftShowSoftInput != null) iftShowSoftInput.setVisibility(View.VISIBLE);
                if (emojiContainer != null) emojiContainer.setVisibility(View.VISIBLE);
                break;
        }
    }


    public void setOnSetRadioGroupVisibilityListener(CommunityFragment.OnSetRadioGroupVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, so the onEventMainThread methods below get
        // events even while the fragment is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Any TopicRefreshEvent, including the one posted here after a delete, reloads page one of
     * topics and the recommended videos.
     */
    public void onEventMainThread(TopicRefreshEvent event) {
        onRefresh();
    }

    /**
     * Replaces, in place, each listed topic whose snsTopicId matches the posted topic, then
     * redraws; a topic that is not in the list is ignored.
     */
    public void onEventMainThread(Topic event) {
        if (event == null)
            return;

        for (int i = 0; mTopicList.size() > i; i++) {

            if (mTopicList.get(i).getSnsTopicId() == event.getSnsTopicId()) {
                mTopicList.remove(i);
                mTopicList.add(i, event);
            }

        }
        mTopicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefreshContent() {
        onRefresh();
    }
}
