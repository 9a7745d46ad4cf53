/*
 * Lists incoming friend requests in a pull-to-refresh list and lets the user accept them. Requests
 * are fetched ten at a time: takenId is empty for the first page or a refresh, and after each
 * successful page it holds the server's paging marker for the next load. initParams fills the
 * parameters for each API and sends the request, and disposeResult either merges a page into
 * friendList or removes an accepted request. handledPos carries the tapped row from onAgreeFriend
 * to both the accept request and its result.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.NewFriendsAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.Friend;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetFriends;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsActivity extends DataLoadActivity implements View.OnClickListener,
        NewFriendsAdapter.OnNewFriendActionListener, WaterDropListView.IWaterDropListViewListener {

    private WaterDropListView mFriendsListView;
    private NewFriendsAdapter friendsAdapter;
    private CircleProgressBar mCircleProgressBar;

    private String takenId = "";

    private List<Friend> friendList;

    private int handledPos;

    @Override
    protected void init() {
        initView();
        setListener();

        // The first page loads as soon as the screen is set up, while takenId is still empty.
        loadData(API.GET_FRIEND_REQ_LIST, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new_friends;
    }

    private void initView() {
        friendList = new ArrayList<>();
        friendsAdapter = new NewFriendsAdapter(this, friendList);

        mFriendsListView = (WaterDropListView) findViewById(R.id.new_friends_listview);
        // Load-more stays off until a full page arrives; disposeResult switches it on.
        mFriendsListView.setPullLoadEnable(false); // 不允许加载更多
        mFriendsListView.setAdapter(friendsAdapter);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.new_friends_progressbar);
    }

    /**
     * 给控件设置监听
     */
    private void setListener() {
        int[] ids = { R.id.new_friends_btn_back };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        mFriendsListView.setWaterDropListViewListener(this);

        // 好友请求操作监听
        friendsAdapter.setOnNewFriendActionListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_friends_btn_back:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    // listview接口
    @Override
    public void onRefresh() {
        // Clearing the marker makes the next response replace the list instead of being appended.
        takenId = "";

        loadData(API.GET_FRIEND_REQ_LIST, false);
    }

    // listview接口
    @Override
    public void onLoadMore() {
        // Sends the current takenId, so the server continues after the last page received.
        loadData(API.GET_FRIEND_REQ_LIST, false);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_FRIEND_REQ_LIST:
                // 用户申请的好友列表
                param.addParam("takenId", takenId);
                // Page size 10, which the full-page check in disposeResult matches.
                param.addParam("takeCount", 10); // 每页默认条目数量
                break;

            case AGREE_FRIEND:
                // 同意加入好友
                param.addParam("friendUserId", friendList.get(handledPos).getUserId());
                break;

            default:
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // takenId still holds the value sent with the request here, so empty means the response
        // ends a refresh and anything else ends a load-more.
        if (takenId.equals("")) {
            mFriendsListView.stopRefresh();
        } else {
            mFriendsListView.stopLoadMore();
        }

        // Hidden for every response, null included, so the spinner never stays after a failed
        // request.
        mCircleProgressBar.setVisibility(View.INVISIBLE);

        if (response == null) {
            return;
        }

        List<Friend> friendItems = null;
        ResultGetFriends friends = null;
        Result result = null;
        switch (api) {
            case GET_FRIEND_REQ_LIST:
                // 好友列表
                friends = fromJson(response, ResultGetFriends.class);
                if (!friends.isSuccess()) {
                    return;
                }
                friendsAdapter.notifyDataSetChanged();

                if (takenId.equals("")) { // 第一次获取数据
                    // A first page replaces the list; later pages are appended.
                    friendList.clear();
                }

                friendItems = friends.getData().getFriends();
                if (friendItems.size() > 0) {
                    friendList.addAll(friendItems);
                } else {
                    if (!takenId.equals("")) {
                        // An empty later page shows the no-more-data toast; an empty first page
                        // shows nothing.
                        showToast(R.string.no_more_data);
                    }
                }

                // 设置是否允许加载更多
                mFriendsListView.setPullLoadEnable(friendItems.size() == 10);

                friendsAdapter.notifyDataSetChanged();
                // 保存分页标识(用于下次分页)
                takenId = friends.getData().getTakendId();

                break;

            case AGREE_FRIEND:
                result = fromJson(response, Result.class);
                // The server's message is shown whether or not the accept succeeded.
                showToast(result.getFriendlyMessage());

                if (!result.isSuccess()) {
                    return;
                }

                // 同意好友请求成功，删除该好友请求记录并刷新UI
                friendList.remove(handledPos);
                friendsAdapter.notifyDataSetChanged();

                break;

            default:
                break;
        }
    }

    // 同意对方加为好友的请求
    @Override
    public void onAgreeFriend(int position) {
        handledPos = position;
        loadData(API.AGREE_FRIEND, true);
    }

}
