/*
 * Builds the "My" tab: a profile header, a grid of entries that open other screens, badge counts,
 * a topic-plate option list and a QR scanner. Clicks check F.isLogin() and send logged-out users
 * to LoginActivity; entries tied to a school binding first send POST_SCHOOLINFO_CHECK and only
 * move on when that reply comes back to disposeResult. Requests go out through loadData;
 * initParams adds each API's fields, and disposeResult parses each reply and updates views or
 * opens a screen. The fields bindScenario, configValue and isGotoCommunity carry a choice from the
 * tap that sets it to the reply or lifecycle callback that reads it. EventBus ties the tab to
 * other screens: login changes and unread-count refreshes come in, while community navigation and
 * club info go out.
 */
package com.talsatix.dfssclub.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.BuyClassHourNewActivity;
import com.talsatix.dfssclub.activity.CarChooseGroupActivity;
import com.talsatix.dfssclub.activity.ContractListActivity;
import com.talsatix.dfssclub.activity.HomePageForCarActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MyClassTypeActivity;
import com.talsatix.dfssclub.activity.MyGPSActivity;
import com.talsatix.dfssclub.activity.MyIntegralMallActivity;
import com.talsatix.dfssclub.activity.MyMsgListActivity;
import com.talsatix.dfssclub.activity.MyOrderActivity;
import com.talsatix.dfssclub.activity.MyPhotoActivity;
import com.talsatix.dfssclub.activity.MyShoppingCartActivity;
import com.talsatix.dfssclub.activity.MyStudyCodeActivity;
import com.talsatix.dfssclub.activity.QRcodeLoginActivity;
import com.talsatix.dfssclub.activity.RepairAccidentCarRepairForCoachListActivity;
import com.talsatix.dfssclub.activity.RepairAccidentCarRepairListActivity;
import com.talsatix.dfssclub.activity.RepairAccidentListActivity;
import com.talsatix.dfssclub.activity.RepairAccidentLossQuoteListActivity;
import com.talsatix.dfssclub.activity.RepairMyAccidentListActivity;
import com.talsatix.dfssclub.activity.SettingActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.activity.TeachingLogActivity;
import com.talsatix.dfssclub.activity.VideoMyUpActivity;
import com.talsatix.dfssclub.activity.WebViewUploadPdfActivity;
import com.talsatix.dfssclub.adapter.ConfigOptionsAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.QRCodeEnum;
import com.talsatix.dfssclub.model.ConfigOption;
import com.talsatix.dfssclub.model.GoToCommunityEvent;
import com.talsatix.dfssclub.model.LoginEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.ReFreshMsgEvent;
import com.talsatix.dfssclub.model.ReFreshUnreadMsgCountEvent;
import com.talsatix.dfssclub.model.TopicPlateConfig;
import com.talsatix.dfssclub.model.UserClubInfo;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultContractList;
import com.talsatix.dfssclub.result.ResultGetMsgUnreadCount;
import com.talsatix.dfssclub.result.ResultGetOrderCount;
import com.talsatix.dfssclub.result.ResultGetUserClubInfo;
import com.talsatix.dfssclub.result.ResultLearningQrCode;
import com.talsatix.dfssclub.zxing.MipcaActivityCapture;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on every header and grid view through onClick and taps on topic-plate options
 * through onItemClick; it is registered with EventBus from onCreate until onDestroy.
 */
public class MyFragment extends DataLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Image options shared by every avatar load, so the default avatar shows while loading, for an
     * empty URI and on failure.
     */
    private DisplayImageOptions options;//头像显示
    private TextView tvUserName;//用户名字
    private TextView mTvMemberNum;//会员号/学员号
    private TextView tv_vip_num;//会员号
    private Button logoutButton;//退出登录
    private TextView myMsgCnt;
    private NoScrollListView mConfigOptionsListView;
    private List<ConfigOption> configOptionList;
    private ConfigOptionsAdapter configOptionsAdapter;
    /**
     * Value of the topic-plate option last tapped; initParams sends it with CONFIG_TOPIC_PLATE,
     * and the adapter is told of it only when that request succeeds.
     */
    private int configValue = 1;//配置选项选中值
    private CustomShapeImageView imgAvatar;
    private TextView mTvFriendsUnreadMsgCnt;//我的社区-朋友小红点
    private RelativeLayout my_community;

    /**
     * Set when the community entry is tapped while logged out, so the first logged-in onResume or
     * LoginEvent posts GoToCommunityEvent once and clears it.
     */
    private boolean isGotoCommunity = false;
    private TextView tv_super_drive;
    /**
     * Fallback target and label for the game entry; a GET_ARTICLE reply may replace either one.
     */
    private String superDriveUrl = "https://app.example/qrcode/yueche.html";//超级游戏url
    private String superDriveName = "超级驾驶游戏";//超级游戏名字
    /**
     * Records which entry started the school-binding check (8 teaching log, 9 contract, 11 class
     * type, 12 study code, 13 photo) so disposeResult can route the reply; if a second entry is
     * tapped before the first reply, the later value wins.
     */
    private int bindScenario = 0;
    private ImageView tv_qr_code;
    private LinearLayout my_gps;
    private TextView orderMsgCnt;
    //报伪储
    private LinearLayout layout_baoweichu;
    //教练
    private LinearLayout layout_jiaolian;
    //修理厂
    private LinearLayout layout_xiulichang;
    /**
     * Filled from the contract-list reply; only the first item is read.
     */
    private List<ResultContractList.Data.Items> list;
    private Boolean isPdfContract;
    private List<String> contractUrl;
    private String title;
    /**
     * Label put before the student number; onResume and the LoginEvent handler set it from the
     * user type.
     */
    private String userType = "学员号：";
    private List<String> listPathImg = new ArrayList<>();


    /**
     * Layout that the base class inflates for this tab.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_my;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers run for
        // the whole life of the fragment, even while its view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        // Asks for the game article first; its reply sets tv_super_drive's text, which initView
        // looks up.
        loadData(API.GET_ARTICLE, false);
        initView();
        setListener();
    }

    /**
     * Looks up the header views and hides the role sections, which stay hidden until checkUserType
     * shows the one for the current user type; it must run before setListener, which uses
     * mConfigOptionsListView and tv_qr_code.
     */
    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imgAvatar = (CustomShapeImageView) findViewById(R.id.left_menu_img_avatar);
        mTvMemberNum = (TextView) findViewById(R.id.tv_user_member_num);
        tv_qr_code = (ImageView) findViewById(R.id.tv_qr_code);
        tv_vip_num = (TextView) findViewById(R.id.tv_vip_num);
        tv_super_drive = (TextView) findViewById(R.id.tv_super_drive);
        tvUserName = (TextView) findViewById(R.id.user_name);
        logoutButton = (Button) findViewById(R.id.setting_btn_logout);

        // Shows F.mUser's avatar at once; onResume does not reload it, but the LOGOUT reply and
        // the LoginEvent handler do.
        ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), imgAvatar, options);
        //报伪储
        layout_baoweichu=(LinearLayout) findViewById(R.id.layout_baoweichu);
        //教练
        layout_jiaolian=(LinearLayout) findViewById(R.id.layout_jiaolian);
        //修理厂
        layout_xiulichang=(LinearLayout) findViewById(R.id.layout_xiulichang);
        layout_baoweichu.setVisibility(View.GONE);
        layout_jiaolian.setVisibility(View.GONE);
        layout_xiulichang.setVisibility(View.GONE);

        my_gps = (LinearLayout) findViewById(R.id.my_gps);
        // Starts hidden; onResume sets it to VISIBLE.
        my_gps.setVisibility(View.GONE);

        mTvFriendsUnreadMsgCnt = (TextView) findViewById(R.id.mine_tv_friends_unread_msg_cnt);
        orderMsgCnt = (TextView) findViewById(R.id.mine_tv_order_msg_cnt);
        myMsgCnt = (TextView) findViewById(R.id.tv_my_msg_cnt);
        // The adapter keeps this same list object, so setConfigOptions clears and refills it
        // instead of replacing it.
        configOptionList = new ArrayList<>();
        mConfigOptionsListView = (NoScrollListView) findViewById(R.id.mine_config_options_listview);
        configOptionsAdapter = new ConfigOptionsAdapter(mContext, configOptionList);
        mConfigOptionsListView.setAdapter(configOptionsAdapter);
        mConfigOptionsListView.setFocusable(false);

        my_community = (RelativeLayout) findViewById(R.id.my_community);
        my_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to login with request code 22 and the pending flag set,
                // so the community can open after login.
                if (!F.isLogin()) {
                    isGotoCommunity = true;
                    switchActivityForResult(LoginActivity.class, 22, null);
                    return;
                }
                EventBus.getDefault().post(new GoToCommunityEvent());
            }
        });
    }

    /**
     * Handles two request codes: 22 returns from the login started by the community entry, and 35
     * returns from the QR scanner started by tv_qr_code. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 22:
                    // Posts GoToCommunityEvent only when F.isLogin() is false at this point; the
                    // logged-in case goes through isGotoCommunity in onResume or the LoginEvent
                    // handler.
                    if (!F.isLogin()) {
                        EventBus.getDefault().post(new GoToCommunityEvent());
                    }
                    break;
                case 35:
                    // The scanner puts the decoded text in the "result" extra.
                    String result = data.getExtras().getString("result");
                    Log.d("TAG", "onActivityResult:" + result);
                    // The text is split on the pipe character; the second part picks the code type
                    // and sets how many parts are needed. For example, "x|y|z" has three parts, so
                    // it passes the scan-login check but fails the group-buy check, which needs
                    // four.
                    String[] strings = result.split("\\|");
                    if (strings.length < 2) {
                        showToast("暂不识别二维码");
                        return;
                    }
                    if (strings[1].trim().equals("" + QRCodeEnum.SCANLOGIN.getName())) {
                        if (strings.length < 3) {
                            showToast("暂不识别二维码");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The whole scanned string, not one part of it, goes to
                        // QRcodeLoginActivity as the session id.
                        bundle.putString("sessionId", result);
                        switchActivity(QRcodeLoginActivity.class, bundle);
                    } else if (strings[1].trim().equals("" + QRCodeEnum.GROUPBUY.getValue())) {
                        if (strings.length < 4) {
                            showToast("暂不识别二维码");
                            return;
                        }
                        // For a four-part group-buy code, the second, third and fourth parts
                        // become the code type, driving school id and group name; any parts after
                        // the fourth are ignored.
                        Bundle bundle = new Bundle();
                        bundle.putString("qr_code_type", strings[1]);
                        bundle.putString("driving_school_id", strings[2]);
                        bundle.putString("group_on_name", strings[3]);
                        switchActivity(CarChooseGroupActivity.class, bundle);
                    } else {
                        showToast("暂不识别二维码");
                    }
                    break;
            }
        }
    }

    /**
     * Wires every entry in ids to onClick and option taps to onItemClick; the QR icon gets its own
     * listener.
     */
    public void setListener() {
        // findViewById's result is used with no null check, so each id listed here must be in
        // fragment_my, or this loop throws.
        int[] ids = {
                R.id.user_name,
                R.id.person_about,
                R.id.setting_btn_logout,
                R.id.supper_drive_game,
                R.id.layout_baoweichu,
                R.id.my_set,
                R.id.my_order,
                R.id.teaching_log,
                R.id.my_shopping_cart,
                R.id.school_consume,
                R.id.my_video_up,
                R.id.layout_my_accident,
                R.id.layout_car_repair,
                R.id.layout_car_repair_xlc,
                R.id.layout_loss_quote,
                R.id.my_shop_core,
                R.id.my_class_type,
                R.id.left_menu_img_avatar,
                R.id.my_car,
                R.id.my_msg,

                R.id.my_contract,
                R.id.my_photo,
                R.id.my_study_car_code,
                R.id.my_buy_class_time,

                R.id.my_gps,

        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        mConfigOptionsListView.setOnItemClickListener(this);

        // The scanner opens only when logged in and when the camera permission is granted; its
        // result comes back to onActivityResult under code 35.
        tv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                RxPermissions rxPermission = new RxPermissions(getActivity());
                rxPermission.request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MipcaActivityCapture.class);
                                // CLEAR_TOP is set so that, if a scanner activity is already in
                                // the task, the activities above it are closed and no second copy
                                // is stacked.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent, 35);
                            } else {
                                showToast("相机权限授权失败");
                            }
                        });
            }
        });
    }

    /**
     * Cases that open a plain screen only set clazz and maybe bundle, and the switchActivity call
     * after the switch does the rest; cases that start activities themselves or send requests
     * leave clazz null.
     */
    @Override
    public void onClick(View v) {
        Class<?> clazz = null;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // These two cases have no break, so a logged-in user falls through to the person_about
            // check and reaches its break; no screen opens for them.
            case R.id.left_menu_img_avatar:
            case R.id.user_name:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
            case R.id.person_about:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                break;
            case R.id.setting_btn_logout:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                // The button is hidden before the reply arrives. It stays hidden even if logout
                // fails, until the tab resumes.
                logoutButton.setVisibility(View.GONE);
                // The logout itself finishes in disposeResult's LOGOUT case.
                loadData(API.LOGOUT, true);//退出登录
                break;

            case R.id.my_msg:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = MyMsgListActivity.class;
                break;

            case R.id.my_shopping_cart:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = MyShoppingCartActivity.class;
                break;
            case R.id.my_order:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                bundle.putInt("eva", 2);
                clazz = MyOrderActivity.class;
                break;
            case R.id.my_shop_core:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = MyIntegralMallActivity.class;
                break;
            case R.id.teaching_log:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                // This entry and four below it don't open a screen here; they set bindScenario and
                // send POST_SCHOOLINFO_CHECK, and disposeResult opens the target or
                // StudentSettleActivity when the reply arrives.
                bindScenario = 8;
                loadData(API.POST_SCHOOLINFO_CHECK, true);
                break;
            case R.id.my_buy_class_time:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }

                // Opens at once with no bundle, so clazz stays null.
                switchActivity(BuyClassHourNewActivity.class, null);
                break;
            case R.id.my_car:
                // Opens with no login check.
                switchActivity(HomePageForCarActivity.class, null);
                break;

            case R.id.my_contract:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                bindScenario = 9;
                loadData(API.POST_SCHOOLINFO_CHECK, true);
                break;
            case R.id.my_class_type:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                bindScenario = 11;
                loadData(API.POST_SCHOOLINFO_CHECK, true);
                break;
            case R.id.my_study_car_code:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                bindScenario = 12;
                loadData(API.POST_SCHOOLINFO_CHECK, true);
                break;
            case R.id.my_photo:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                bindScenario = 13;
                loadData(API.POST_SCHOOLINFO_CHECK, true);
                break;
            //点击进入修车单列表
            case R.id.layout_car_repair:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = RepairAccidentCarRepairForCoachListActivity.class;
                break;
            //进入修车单列表
            case R.id.layout_car_repair_xlc:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = RepairAccidentCarRepairListActivity.class;
                break;
            //定损单报价列表
            case R.id.layout_loss_quote:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = RepairAccidentLossQuoteListActivity.class;
                break;
            //点击进入定损单列表
            case R.id.layout_baoweichu:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = RepairAccidentListActivity.class;
                break;

            // Opens superDriveUrl in whatever app handles ACTION_VIEW for it, with no login check;
            // the URL is the default unless a GET_ARTICLE reply has replaced it.
            case R.id.supper_drive_game:
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(superDriveUrl));
                startActivity(webIntent);
                break;

            //点击进入我的定损单
            case R.id.layout_my_accident:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = RepairMyAccidentListActivity.class;
                break;
            case R.id.my_video_up:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = VideoMyUpActivity.class;
                break;
            // No login check; goToMyGPS only asks for location permission.
            case R.id.my_gps:
                goToMyGPS();
                break;
            case R.id.my_set:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                clazz = SettingActivity.class;
                break;
        }
        // A null clazz means the case already acted, or the view id matched no case.
        if (null != clazz) {
            switchActivity(clazz, bundle);
        }
    }

    /**
     * Returns true when either the satellite or the network location provider is on; it returns
     * false only when both are off.
     */
    public boolean gpsIsOpen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // WLAN或移动网络定位
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * Opens MyGPSActivity only when the location permissions are granted; otherwise it shows a
     * toast pointing to settings.
     */
    private void goToMyGPS() {
        RxPermissions rxPermission = new RxPermissions(getActivity());
        // RxPermissions reports one combined result for both permissions, so granted is true only
        // when both coarse and fine location are allowed.
        rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (granted) {
                switchActivity(MyGPSActivity.class, null);
            } else {
                showToast("定位权限授权失败，请到设置里开启权限");
            }
        });
    }

    /**
     * Refreshes the header on each resume because login state may change on other screens, then
     * reloads the counts and club info and re-runs the role sections.
     */
    @Override
    public void onResume() {
        super.onResume();
        tvUserName.setText(F.isLogin() ? F.mUser.getName() : "登录/注册");
        // Hidden by a logout, shown again after any login, registering included.
        logoutButton.setVisibility(F.isLogin() ? View.VISIBLE : View.GONE);
        // User type 5 gets the staff-number prefix and 2 the student-number prefix; any other type
        // gets no prefix. When logged out, userType keeps its old value but is not shown.
        if (F.isLogin()) {
            if (F.mUser.getUserType() == 5) {
                userType = "员工号：";
            } else if (F.mUser.getUserType() == 2) {
                userType = "学员号：";
            } else {
                userType = "";
            }
        }

        my_gps.setVisibility(F.isDebug ? View.VISIBLE : View.VISIBLE);
        mTvMemberNum.setText(F.isLogin() ? (userType + F.mUser.getStudentNum()) : "");
        // Hidden when logged out or when the student number is empty, so a prefix is never shown
        // alone.
        mTvMemberNum.setVisibility(!F.isLogin() || TextUtils.isEmpty(F.mUser.getStudentNum()) ? View.GONE : View.VISIBLE);
        tv_vip_num.setText(F.isLogin() ? "会员号：" : "");
        // Order count is requested even when logged out; the unread count and club info below need
        // a logged-in user.
        loadData(API.GET_ORDER_COUNT, false);

        if (F.isLogin()) {
            loadData(API.GET_MSG_UNREADCOUNT, false);
            loadData(API.GET_USER_CLUB_INFO, false);
        }
        // Finishes a community visit that was deferred because the user was not logged in.
        if (F.isLogin() && isGotoCommunity) {
            isGotoCommunity = false;
            EventBus.getDefault().post(new GoToCommunityEvent());
        }

        if (!F.isLogin()) {
            myMsgCnt.setVisibility(View.GONE);
        }

        // Sets the role sections last, after the text fields are updated.
        checkUserType();
    }


    /**
     * Shows at most one of the three role sections, chosen by user type: 1 shows the coach
     * section, 3 the damage-assessment section, 4 the repair-shop section. Type 2, any other type
     * and the logged-out state hide all three.
     */
    private void checkUserType() {

        if (F.isLogin()) {
            if (F.mUser.getUserType() == 1) {
                //1教练   2学员  3维修  4修理厂
                layout_baoweichu.setVisibility(View.GONE);
                layout_jiaolian.setVisibility(View.VISIBLE);
                layout_xiulichang.setVisibility(View.GONE);
            } else if (F.mUser.getUserType() == 2) {
                layout_baoweichu.setVisibility(View.GONE);
                layout_jiaolian.setVisibility(View.GONE);
                layout_xiulichang.setVisibility(View.GONE);
            } else if (F.mUser.getUserType() == 3) {
                layout_baoweichu.setVisibility(View.VISIBLE);
                layout_jiaolian.setVisibility(View.GONE);
                layout_xiulichang.setVisibility(View.GONE);
            } else if (F.mUser.getUserType() == 4) {
                layout_baoweichu.setVisibility(View.GONE);
                layout_jiaolian.setVisibility(View.GONE);
                layout_xiulichang.setVisibility(View.VISIBLE);
            } else {
                layout_baoweichu.setVisibility(View.GONE);
                layout_jiaolian.setVisibility(View.GONE);
                layout_xiulichang.setVisibility(View.GONE);
            }
        } else {
            layout_baoweichu.setVisibility(View.GONE);
            layout_jiaolian.setVisibility(View.GONE);
            layout_xiulichang.setVisibility(View.GONE);
        }
    }


    /**
     * Reloads club info each time the tab becomes visible again with a logged-in user, so the
     * friend badge and topic-plate options follow changes made on other tabs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && F.isLogin()) {
            loadData(API.GET_USER_CLUB_INFO, false);
        }
    }

    /**
     * Adds the request fields each API needs to the parameter object, then hands it to
     * loadData(param); APIs with no case here go out with no added fields.
     */
    @Override
    protected void initParams(MParam param) {

        switch (param.getApi()) {
            case GET_USER_CLUB_INFO:
                param.addParam("userId", F.mUser.getUserId());
                break;
            case CONFIG_TOPIC_PLATE:
                // Reads the field that onItemClick set just before it sent this request.
                param.addParam("configValue", configValue);
                break;
            case LEARNING_QR_QRCODE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                // Asks for one article of type 57 for the current driving school.
                param.addParam("takeCount", 1);
                param.addParam("articleType", 57);
                break;
            case GET_ENROLLMENT_CONTRACT_LIST:
                param.addParam("isPdfContract", false);
                break;
        }
        loadData(param);
    }

    /**
     * Parses each reply by its API and updates the views or moves on to the next screen. A null
     * result is dropped before any parsing; most cases also stop when isSuccess() is false, some
     * with a toast.
     */
    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) {
            return;
        }

        Result retResult;
        switch (api) {
            case GET_USER_CLUB_INFO:
                // One club-info reply fills both the friend-message badge and the topic-plate
                // options.
                ResultGetUserClubInfo retUserInfo = fromJson(result, ResultGetUserClubInfo.class);
                if (!retUserInfo.isSuccess()) {
                    return;
                }
                setUnreadMsgCnt(retUserInfo.getData());
                setConfigOptions(retUserInfo.getData().getTopicPlateConfig());
                break;

            case CONFIG_TOPIC_PLATE:
                retResult = fromJson(result, Result.class);
                if (!retResult.isSuccess()) {
                    return;
                }
                // The adapter's selected value moves to the tapped option only after the server
                // accepts it; on failure the old selection stays.
                configOptionsAdapter.setConfigValue(configValue);
                break;
            case GET_ORDER_COUNT:
                ResultGetOrderCount retCount = fromJson(result, ResultGetOrderCount.class);
                if (!retCount.isSuccess()) {
                    return;
                }
                // INVISIBLE instead of GONE keeps the badge's space in the layout when there are
                // no pending orders.
                orderMsgCnt.setVisibility(retCount.getData().getTotalPendingCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                orderMsgCnt.setText(retCount.getData().getTotalPendingCountTxt());
                break;
            case GET_MSG_UNREADCOUNT:
                ResultGetMsgUnreadCount retResultCount = fromJson(result, ResultGetMsgUnreadCount.class);
                if (!retResultCount.isSuccess()) {
                    // A failed reply hides the unread badge; a count of 0 makes it INVISIBLE
                    // instead.
                    myMsgCnt.setVisibility(View.GONE);
                    return;
                }
                myMsgCnt.setVisibility(retResultCount.getData().getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                myMsgCnt.setText("" + retResultCount.getData().getUnreadCount());
                break;
            case LEARNING_QR_QRCODE:
                ResultLearningQrCode codeResult = fromJson(result, ResultLearningQrCode.class);
                if (!codeResult.isSuccess()) {
                    showToast(codeResult.getFriendlyMessage());
                    return;
                }

                // An empty QR code value opens nothing and shows no message.
                if (!TextUtils.isEmpty(codeResult.getData().getQrCode())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bus_code", codeResult.getData().getQrCode());
                    bundle.putString("title", "我的学车码");
                    bundle.putString("studentName", codeResult.getData().getStudentName());
                    bundle.putString("trainPriceName", codeResult.getData().getTrainPriceName());

                    Intent intent = new Intent(getActivity(), MyStudyCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case LOGOUT:
                retResult = fromJson(result, Result.class);
                // The server's message is shown whether logout succeeds or fails.
                showToast(retResult.getFriendlyMessage());
                if (!retResult.isSuccess()) {
                    return;
                }
                // Local state is cleared only after the server confirms. The LoginEvent posted
                // next also reaches this fragment's own handler, which refreshes the header again.
                F.logout();
                EventBus.getDefault().post(new LoginEvent());
                tvUserName.setText("登录/注册");
                // Reloads the avatar from F.mUser as it is after F.logout.
                ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), imgAvatar, options);
                break;
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(result, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                // The default game name is kept when the article title is empty, and the default
                // URL is kept when the article content is empty.
                if (!resultArticle.getData().getTitle().isEmpty()) {
                    superDriveName = resultArticle.getData().getTitle();
                }
                if (!TextUtils.isEmpty(resultArticle.getData().getContent())) {
                    superDriveUrl = resultArticle.getData().getContent();
                }

                tv_super_drive.setText(superDriveName);
                break;
            case POST_SCHOOLINFO_CHECK:
                retResult = fromJson(result, Result.class);
                // Only status 0 lets the flow move on, and bindScenario picks the target. For
                // example, a tap on my_contract sets 9, so status 0 sends
                // GET_ENROLLMENT_CONTRACT_LIST, while any other status opens StudentSettleActivity
                // with 9 in its bundle.
                if (retResult.getStatus() == 0) {
                    if (bindScenario == 9) {
                        loadData(API.GET_ENROLLMENT_CONTRACT_LIST, false);
                    } else if (bindScenario == 8) {
                        switchActivity(TeachingLogActivity.class, null);
                    } else if (bindScenario == 11) {
                        switchActivity(MyClassTypeActivity.class, null);
                    } else if (bindScenario == 12) {
                        loadData(API.LEARNING_QR_QRCODE, false);
                    } else if (bindScenario == 13) {
                        switchActivity(MyPhotoActivity.class, null);
                    }
                } else {
                    // The settle screen gets the scenario number, so it knows which entry started
                    // the check.
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, bundle);
                }

                break;
            case GET_ENROLLMENT_CONTRACT_LIST:
                ResultContractList resultContractList = fromJson(result, ResultContractList.class);
                if (!resultContractList.isSuccess()) {
                    showToast(resultContractList.getFriendlyMessage());
                    return;
                }
                // A missing data object and an empty item list both lead to the same no-contract
                // toast.
                list = resultContractList.getData() != null ? resultContractList.getData().getItems() : null;
                if (list == null || list.size() == 0) {
                    showToast("暂无学车合同！");
                } else {
                    // Only the first contract is used: a PDF contract opens its first URL in
                    // WebViewUploadPdfActivity; otherwise all of its URLs go to
                    // ContractListActivity as an image list.
                    isPdfContract = list.get(0).isIsPdfContract();
                    contractUrl = list.get(0).getContractUrl();
                    title = list.get(0).getTrainPriceName();
                    if (isPdfContract) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(getActivity(), WebViewUploadPdfActivity.class);
                        bundle.putString("stepUrl", contractUrl.get(0));
                        bundle.putString("title", "我的合同");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // clear() empties the list the field held before, and the next line makes
                        // the field point to the contract's URL list.
                        listPathImg.clear();
                        listPathImg = contractUrl;
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(getActivity(), ContractListActivity.class);
                        bundle.putStringArrayList("listPathImg", (ArrayList<String>) listPathImg);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    //获取配置选项参数
    private void setConfigOptions(TopicPlateConfig config) {
        // Refills the list the adapter already holds, then hands it the server's selected value.
        configOptionList.clear();
        List<ConfigOption> retList = config.getConfigOptions();
        // An empty server list leaves the options list empty.
        if (retList.size() > 0) {
            configOptionList.addAll(retList);
        }
        configOptionsAdapter.setConfigValue(config.getConfigValue());
    }


    /**
     * Passes club info on to other subscribers and sets the friend-message badge; when the count
     * is 0 the badge stays INVISIBLE so it keeps its space.
     */
    private void setUnreadMsgCnt(UserClubInfo userClubInfo) {
        // The UserClubInfo object itself is posted as the event, so subscribers to that type
        // receive the data; ReFreshMsgEvent is posted right after.
        EventBus.getDefault().post(userClubInfo);
        EventBus.getDefault().post(new ReFreshMsgEvent());
        mTvFriendsUnreadMsgCnt.setVisibility(userClubInfo.getUnreadFriendMsgCnt() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTvFriendsUnreadMsgCnt.setText(userClubInfo.getUnreadFriendMsgCntTxt());

    }


    //点击item事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes configOptionList, the same list the adapter shows, so the tapped row
        // and its option line up.
        configValue = configOptionList.get(position).getValue();
        loadData(API.CONFIG_TOPIC_PLATE, false);
    }

    /**
     * 刷新未读消息数的bus消息回调
     *
     * @param isUnreadMsg
     */
    public void onEventMainThread(ReFreshUnreadMsgCountEvent isUnreadMsg) {
        // Posted from other screens when the unread-message count may have changed; EventBus
        // delivers it on the main thread, so the badge can be updated from here.
        loadData(API.GET_MSG_UNREADCOUNT, false);
    }

    /**
     * Handles both login and logout, since the LOGOUT reply posts this event too; it repeats most
     * of onResume's refresh.
     */
    public void onEventMainThread(LoginEvent event) {
        ImageLoaderUtil.display(mContext, F.mUser.getAvatar(), imgAvatar, options);
        tvUserName.setText(F.isLogin() ? F.mUser.getName() : "登录/注册");
        // The member number here always uses the student prefix; the userType worked out further
        // down applies from the next onResume.
        mTvMemberNum.setText(F.isLogin() ? ("学员号：" + F.mUser.getStudentNum()) : "");
        mTvMemberNum.setVisibility(!F.isLogin() || TextUtils.isEmpty(F.mUser.getStudentNum()) ? View.GONE : View.VISIBLE);

        loadData(API.GET_ORDER_COUNT, false);
        if (F.isLogin()) {
            loadData(API.GET_MSG_UNREADCOUNT, false);
            loadData(API.GET_USER_CLUB_INFO, false);
        }
        if (F.isLogin() && isGotoCommunity) {
            isGotoCommunity = false;
            EventBus.getDefault().post(new GoToCommunityEvent());
        }

        if (!F.isLogin()) {
            myMsgCnt.setVisibility(View.GONE);
        }
        // Sets userType from the user type, the same mapping as onResume: 5 gives the staff
        // prefix, 2 the student prefix, any other type none.
        if (F.isLogin()) {
            if (F.mUser.getUserType() == 5) {
                userType = "员工号：";
            } else if (F.mUser.getUserType() == 2) {
                userType = "学员号：";
            } else {
                userType = "";
            }
        }
        checkUserType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus drops its reference to this fragment
        // when it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
