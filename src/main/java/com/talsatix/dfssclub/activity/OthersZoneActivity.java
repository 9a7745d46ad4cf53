/*
 * Shows another user's club profile and lets the viewer open that user's clubs, topics and profile
 * screens, or add or remove the user as a friend. init reads the target id from the intent and
 * requests GET_USER_CLUB_INFO. A successful response fills userClubInfo and user, which
 * initUserClubInfo renders and which onClick needs before it navigates or sends a friend request.
 * initParams attaches the intent's id to every request, and disposeResult shows the server message
 * for friend changes.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.User;
import com.talsatix.dfssclub.model.UserClubInfo;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetUserClubInfo;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class OthersZoneActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Read from the "user_id" extra and sent as userId or friendUserId; it stays 0 when there are
     * no extras or the key is missing.
     */
    private long userId;

    private CustomShapeImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvMemberNum;
    private TextView mTvTotalClubsCnt;
    private TextView mTvTotalTopicsCnt;
    private Button mBtnAddFriend;

    private DisplayImageOptions options;

    /**
     * Both stay null until GET_USER_CLUB_INFO succeeds, so the section and friend clicks do
     * nothing before then.
     */
    private UserClubInfo  userClubInfo;
    private User user;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_USER_CLUB_INFO, false);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        userId = bundle.getLong("user_id");
    }

    private void initView() {
        // Uses the default avatar while loading, for an empty URI and on failure, caches in memory
        // and on disk, and decodes as RGB_565, which uses two bytes per pixel.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mImgAvatar = (CustomShapeImageView) findViewById(R.id.iv_user_avatar);
        mTvName = (TextView) findViewById(R.id.tv_user_name);
        mTvMemberNum = (TextView) findViewById(R.id.tv_user_member_num);
        mTvTotalClubsCnt = (TextView) findViewById(R.id.zone_tv_total_clubs_cnt);
        mTvTotalTopicsCnt = (TextView) findViewById(R.id.zone_tv_total_topics_cnt);
        mBtnAddFriend = (Button) findViewById(R.id.zone_btn_add_friend);
    }

    private void setListener() {
        int[] ids = new int[]{R.id.zone_btn_back, R.id.zone_rl_clubs, R.id.zone_rl_topics,
                R.id.zone_rl_profile, R.id.zone_btn_add_friend};
        for (int i = 0, length = ids.length; i < length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.zone_btn_back:
                onBackPressed();
                // Returns at once, so the navigation step below is skipped.
                return;
            case R.id.zone_rl_clubs:
                cls = ZoneClubsActivity.class;
                break;
            case R.id.zone_rl_topics:
                cls = ZoneTopicsActivity.class;
                break;
            case R.id.zone_rl_profile:
                cls = ZoneProfileActivity.class;
                break;
            case R.id.zone_btn_add_friend:
                if (user != null) {
                    // The current friend flag picks the request: a friend gets REMOVE_FRIEND and
                    // anyone else gets ADD_FRIEND. cls stays null in this case, so no screen
                    // opens.
                    loadData(user.isFriend()?API.REMOVE_FRIEND:API.ADD_FRIEND, true);
                }
                break;
        }
        if (cls != null && user != null) {
            // These screens and the friend button need user, which GET_USER_CLUB_INFO sets.
            Bundle bundle = new Bundle();
            // The next screens get the id from the loaded profile, while friend requests use the
            // id from the intent.
            bundle.putLong("user_id",user.getUserId());
            bundle.putInt("gender",user.getGender());
            switchActivity(cls,bundle);
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_USER_CLUB_INFO:
                param.addParam("userId", userId);
                break;
            case ADD_FRIEND:
            case REMOVE_FRIEND:
                param.addParam("friendUserId", userId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_USER_CLUB_INFO:
                ResultGetUserClubInfo rs = fromJson(json, ResultGetUserClubInfo.class);
                if (!rs.isSuccess()) {
                    // On failure only the message is shown; user stays null, so the sections and
                    // friend button stay inert.
                    showToast(rs.getFriendlyMessage());
                    return;
                }
                userClubInfo=rs.getData();
                user=userClubInfo.getUserProfile();
                initUserClubInfo();
                break;
            case ADD_FRIEND:
                Result rsAdd = fromJson(json, Result.class);
                // The message is shown whether or not the request succeeded; on success the button
                // text and friend flag are left as they were.
                showToast(rsAdd.getFriendlyMessage());
                if (!rsAdd.isSuccess()) {
                    return;
                }
                break;
            case REMOVE_FRIEND:
                Result rsRemoveAdd = fromJson(json, Result.class);
                showToast(rsRemoveAdd.getFriendlyMessage());
                if (!rsRemoveAdd.isSuccess()) {
                    return;
                }
                // Clearing the flag makes the next press of the button send ADD_FRIEND instead of
                // REMOVE_FRIEND.
                mBtnAddFriend.setText("加为好友");
                user.setIsFriend(false);
                break;
        }
    }

    private void initUserClubInfo() {
        mTvName.setText(user.getName());
        ImageLoaderUtil.display(this, user.getAvatar(), mImgAvatar, options);
        // A zero count hides the badge with INVISIBLE rather than GONE, so the badge keeps its
        // space in the layout.
        mTvTotalClubsCnt.setVisibility(userClubInfo.getUserTotalClubCnt()>0?View.VISIBLE:View.INVISIBLE);
        mTvTotalClubsCnt.setText(userClubInfo.getUserTotalClubCntTxt());
        mTvTotalTopicsCnt.setVisibility(userClubInfo.getTotalTopicCnt()>0?View.VISIBLE:View.INVISIBLE);
        mTvTotalTopicsCnt.setText(userClubInfo.getTotalTopicCntTxt());
        mBtnAddFriend.setText(user.isFriend()?"删除好友":"加为好友");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_others_zone;
    }
}
