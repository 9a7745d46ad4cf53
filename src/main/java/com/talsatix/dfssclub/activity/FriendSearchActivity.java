/*
 * Shows one user found by a search, using the id, name, region and avatar URL passed in the
 * starting intent's extras. The avatar is loaded with display options that show a default head
 * image while loading, for an empty URL and on failure, and it is cached in memory and on disk.
 * Tapping the result opens that user's zone, unless the id is the current user's own id.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/*******************************************
 * @类描述	:好友搜索结果界面
 *******************************************/
public class FriendSearchActivity extends DataLoadActivity implements View.OnClickListener{
    TextView tvName,tvRegion;
    CustomShapeImageView imgAvatar;
    private String name,region,imgUrl;
    private Long userID;
    private DisplayImageOptions options;

    @Override
    protected void init() {
        // RGB_565 stores 2 bytes per pixel with no alpha, halving memory against ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.bg_default_head)
                .showImageForEmptyUri(R.mipmap.bg_default_head)
                .showImageOnFail(R.mipmap.bg_default_head)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The options must be built and the extras read before initProfileContent uses them, and
        // the views found before listeners are set.
        loadExtraData();
        initView();
        setListener();
        initProfileContent();
    }

    /******************************************
     * @模块功能描述：加载上一个页面传过来的数据
     *
     *****************************************/
    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays null, so the name and region views get null text.
        if (bundle==null){
            return;
        }
        // Bundle.getLong returns 0 when "USERID" is absent but the bundle exists.
        userID=bundle.getLong("USERID");
        name=bundle.getString("NAME");
        region=bundle.getString("REGION");
        imgUrl=bundle.getString("IMG_AVATAR");
    }

    /******************************************
     * @模块功能描述：初始化界面控件
     *****************************************/
    private void initView() {
        imgAvatar= (CustomShapeImageView) this.findViewById(R.id.item_friend_img_avatar);
        tvName= (TextView) this.findViewById(R.id.item_friend_name);
        tvRegion= (TextView) this.findViewById(R.id.item_friend_province);
    }

    /******************************************
     * @模块功能描述：设置控件监听
     *****************************************/
    private void setListener() {
        int[] resID={R.id.friend_search_btn_back,R.id.friend_search_result};
        for (int i=0;i<resID.length;i++){
            findViewById(resID[i]).setOnClickListener(this);
        }
    }


    /******************************************
     * @模块功能描述：初始化主页数据
     *****************************************/
    private void initProfileContent() {
        ImageLoaderUtil.display(imgUrl,imgAvatar,options);
        tvName.setText(name);
        tvRegion.setText(region);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.friend_search_btn_back:
                onBackPressed();
                break;
            case R.id.friend_search_result:
                // True when the shown id equals F.mUser.getUserId(); the variable's name does not
                // change this.
                boolean isMyFriend=userID.longValue()==F.mUser.getUserId();
                if (isMyFriend){
                    // After this the result view ignores further taps for the life of the
                    // activity.
                    v.setClickable(false);
                }else{
                    Intent myZoneIntent=new Intent(getApplicationContext(),OthersZoneActivity.class);
                    // The id is passed under the key "user_id" for OthersZoneActivity.
                    myZoneIntent.putExtra("user_id",userID);
                    startActivity(myZoneIntent);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_friend_search;
    }
}
