/*
 * Lets a logged-in student rate a recent lesson and open review screens for each category. At
 * start-up it asks for the latest lesson to evaluate. A success fills a header card from the first
 * entry and chains a request for rating items, which EvalAdapter lists. Submitting posts the
 * adapter's ratings, asking for confirmation first when any star is -1, and shows the server's
 * message. Each of sixteen category tiles checks driver info, then opens a shuttle bus, settle,
 * detail or list screen. Requests leave via loadData, gain parameters in initParams and return to
 * disposeResult, and later requests read fields set by earlier responses.
 */
package com.talsatix.dfssclub.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.DiningReviewActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.ReviewDetailActivity;
import com.talsatix.dfssclub.activity.ReviewListActivity;
import com.talsatix.dfssclub.activity.ShuttleBusActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.adapter.EvalAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.CoachByStu;
import com.talsatix.dfssclub.model.EvalType;
import com.talsatix.dfssclub.model.LoginEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.dfssclub.model.SettleEvent;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultCoachByStu;
import com.talsatix.dfssclub.result.ResultEvalType;
import com.talsatix.dfssclub.result.ResultEvaluationLatest;
import com.talsatix.dfssclub.result.ResultGetEvaluationPromptCount;
import com.talsatix.dfssclub.view.MyListView;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialobIKnow;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the single click listener for the submit button and every category tile registered in
 * setListener, and routes all server answers through the disposeResult switch.
 */
public class DatingCarFragment extends DataLoadFragment implements View.OnClickListener {
    /**
     * Shared across tile taps: each tap overwrites its "title" key, and this same instance is
     * handed to the shuttle bus screen, so it carries whatever title the most recent tap set.
     */
    private Bundle bundle = new Bundle();
    private LinearLayout layout_header_content;
    private DatingCarIndexFragment datingCarIndexFragment;

    private StudentPlanFragment studentPlanFragment;

    private CoachPlanFragment coachPlanFragment;
    private Fragment currentFragment;
    private MyListView myListView;
    private List<EvalType> evalTypes;
    private EvalAdapter evalTypeAdapter;
    private String fchrEvalBaseName;
    private Boolean isCanting = false;
    /**
     * True only from a shuttle bus tile tap until its driver-info answer arrives. onClick clears
     * it on every tap, and the driver-info branch clears it once the bus screen opens, so a later
     * tile never goes to the bus screen by mistake.
     */
    private Boolean isBus = false;
    //评价类型ID
    private String fchrEvalTargetID;
    private String fchrEvalClass;
    private String fchrLessonName;
    private String fchrPhoto;
    private String fdtmTraining;
    private String fchrDepartmentName;
    private String fchrCoachName;
    private String fchrCoachID;
    private String fchrDatingCarID;
    private String fchrBusLineID;
    private TextView reviewName;
    private TextView branchName;
    private TextView serviceProject;
    private TextView tvTime;
    /**
     * Recomputed from zero on every submit tap; only whether it ends above zero matters, choosing
     * between the confirmation dialog and an immediate submit.
     */
    private int negativeCount = 0;
    /**
     * Outcome of the last submit, read later by the message dialog's dismiss listener to decide
     * whether the header card is reloaded.
     */
    private boolean evaState = false;
    private EditText editText;
    /**
     * Snapshot of the adapter's ratings taken when submit is tapped; the SUBMIT_EVAL parameters
     * send this list rather than reading the adapter again.
     */
    private List<Map<String, Object>> evalJson;
    /**
     * Server message from the last submit; showReContentDialog displays it, so it must be assigned
     * before that dialog is built.
     */
    private String content;

    private TextView tv_eval_1_count;
    private TextView tv_eval_2_count;
    private TextView tv_eval_3_count;
    private TextView tv_eval_4_count;
    private TextView tv_eval_5_count;
    private TextView tv_eval_6_count;
    private TextView tv_eval_7_count;
    private TextView tv_eval_8_count;
    private TextView tv_eval_9_count;
    private TextView tv_eval_10_count;
    private TextView tv_eval_11_count;
    private TextView tv_eval_12_count;
    private TextView tv_eval_13_count;
    private TextView tv_eval_14_count;
    private TextView tv_eval_15_count;
    private TextView tv_eval_16_count;

    /**
     * Pending counts per category from the prompt-count answer; eNCount pairs with label
     * tv_eval_N_count and tile ll_eval_N, and all three must stay in the same order.
     */
    private int e1Count, e2Count, e3Count, e4Count, e5Count, e6Count, e7Count,
            e8Count, e9Count, e10Count, e11Count, e12Count, e13Count, e14Count,
            e15Count, e16Count;

    /**
     * First holds the latest-lesson entries, then is replaced by the per-category answer, which is
     * also passed whole to the list screen when it has other than one entry.
     */
    private List<CoachByStu> coachByStu;

    CustomShapeImageView imgAvatar;
    private DisplayImageOptions options;

    private CircleProgressBar mCircleProgressBar;

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_EVALUATION_LATEST, false);//最近要评价的教练学员
        loadData(API.EVALUATION_SET_READ, false);

    }

    /**
     * Looks up every view that later answers write to; the adapter starts on an empty list that
     * the rating-items answer replaces.
     */
    private void initView() {

        tv_eval_1_count = (TextView) findViewById(R.id.tv_eval_1_count);
        tv_eval_2_count = (TextView) findViewById(R.id.tv_eval_2_count);
        tv_eval_3_count = (TextView) findViewById(R.id.tv_eval_3_count);
        tv_eval_4_count = (TextView) findViewById(R.id.tv_eval_4_count);
        tv_eval_5_count = (TextView) findViewById(R.id.tv_eval_5_count);
        tv_eval_6_count = (TextView) findViewById(R.id.tv_eval_6_count);
        tv_eval_7_count = (TextView) findViewById(R.id.tv_eval_7_count);
        tv_eval_8_count = (TextView) findViewById(R.id.tv_eval_8_count);
        tv_eval_9_count = (TextView) findViewById(R.id.tv_eval_9_count);
        tv_eval_10_count = (TextView) findViewById(R.id.tv_eval_10_count);
        tv_eval_11_count = (TextView) findViewById(R.id.tv_eval_11_count);
        tv_eval_12_count = (TextView) findViewById(R.id.tv_eval_12_count);
        tv_eval_13_count = (TextView) findViewById(R.id.tv_eval_13_count);
        tv_eval_14_count = (TextView) findViewById(R.id.tv_eval_14_count);
        tv_eval_15_count = (TextView) findViewById(R.id.tv_eval_15_count);
        tv_eval_16_count = (TextView) findViewById(R.id.tv_eval_16_count);

        datingCarIndexFragment = new DatingCarIndexFragment();
        studentPlanFragment = new StudentPlanFragment();
        coachPlanFragment = new CoachPlanFragment();
        layout_header_content = (LinearLayout) findViewById(R.id.layout_header_content);
        // Stays hidden until the latest-lesson answer holds at least one entry, and is hidden
        // again whenever a later answer comes back empty.
        layout_header_content.setVisibility(View.GONE);
        evalTypes = new ArrayList<>();
        myListView = (MyListView) findViewById(R.id.list_review);
        evalTypeAdapter = new EvalAdapter(getActivity(), evalTypes);
        ImageView showImg = (ImageView) findViewById(R.id.show_img);
        myListView.setAdapter(evalTypeAdapter);
        reviewName = (TextView) findViewById(R.id.review_name);
        branchName = (TextView) findViewById(R.id.branch_name);
        serviceProject = (TextView) findViewById(R.id.service_project);
        tvTime = (TextView) findViewById(R.id.tv_time);
        editText = (EditText) findViewById(R.id.edt_operator_name);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.item_friend_img_avatar);


    }

    /**
     * Every category tile goes through this driver-info check first; its answer decides the next
     * screen using the fchrEvalBaseName and bundle title that the tap has just set.
     */
    private void loadReviewData() {
        loadData(API.GTE_USER_DRIVERINFO, true);
    }

    /**
     * Shown only when at least one rating is -1. The right button sends the same SUBMIT_EVAL
     * request an unconfirmed submit would. The left button only closes the dialog, leaving the
     * ratings and text in place for another try.
     */
    private void showReCommentDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确认");
        //动态添加内容
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setText("是否确认差评");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                loadData(API.SUBMIT_EVAL, false);
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();
    }

    /**
     * evaState is assigned after this dialog is shown in the SUBMIT_EVAL branch, which still works
     * because the dismiss listener reads it only when the user closes the dialog.
     */
    private void showReContentDialog() {//我知道了评价弹窗
        ConfirmAlertDialobIKnow dialog = new ConfirmAlertDialobIKnow(getActivity());
        //动态添加内容
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        textView.setText(this.content);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setTitle("提示");

        //监听器消失时返回刷新
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After a successful submit the reload brings the next lesson to evaluate into the
                // header, or hides the card when the answer has no entries left.
                if (evaState) {
                    loadData(API.GET_EVALUATION_LATEST, false);//最近要评价的教练学员
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            // Bus line, department and duty name are sent as empty strings, so only the tapped
            // category name and the school id carry values in this request.
            case GET_EVALUATION_COACHBYSTU:
                mParam.addParam("fchrEvalBaseName", fchrEvalBaseName);
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("fchrBusLineID", "");
                mParam.addParam("fchrDepartment", "");
                mParam.addParam("fchrEmployeeDutyName", "");
                break;
            case GET_EVAL_TYPE:
                mParam.addParam("fchrEvalTargetID", fchrEvalTargetID);//评价类型ID
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case SUBMIT_EVAL:
                mParam.addParam("appID", "dfssandroid");
                mParam.addParam("fchrEvalClass", fchrEvalClass);
                // The text box is read when the request is built, so the message sent is whatever
                // the box holds then, including after the confirmation dialog.
                mParam.addParam("fchrMsg", editText.getText().toString());//评价输入内容
                mParam.addParam("fchrDatingCarID", fchrDatingCarID);
                mParam.addParam("evalJson", evalJson);
                mParam.addParam("fchrEvalTargetID", fchrEvalTargetID);
                //教练id
                mParam.addParam("fchrCoachID", fchrCoachID);
                break;

        }
        loadData(mParam);
    }


    @Override
    protected void disposeResult(API api, String response) {
        if (response == null)
            return;
        switch (api) {
            case GET_EVALUATION_LATEST:
                ResultEvaluationLatest resultEvaluationLatest = fromJson(response, ResultEvaluationLatest.class);
                if (!resultEvaluationLatest.isSuccess())
                    return;
                // Only the first entry fills the header. An empty list hides the card and keeps
                // the previous target fields. The fields are set before GET_EVAL_TYPE is chained
                // at the end of this branch, because that request reads fchrEvalTargetID.
                if (resultEvaluationLatest.getData() != null && resultEvaluationLatest.getData().getCoachByStus().size() > 0) {
                    coachByStu = resultEvaluationLatest.getData().getCoachByStus();
                    //通过CoachByStu获取相关id跟eval的参数
                    fchrEvalTargetID = coachByStu.get(0).getFchrEvalTargetID();
                    fchrLessonName = coachByStu.get(0).getFchrLessonName();
                    fdtmTraining = coachByStu.get(0).getFdtmTraining();
                    fchrPhoto = coachByStu.get(0).getFchrPhoto();
                    fchrDepartmentName = coachByStu.get(0).getFchrDepartmentName();
                    fchrCoachName = coachByStu.get(0).getFchrCoachName();
                    fchrEvalClass = coachByStu.get(0).getFchrEvalClass();
                    fchrDatingCarID = coachByStu.get(0).getFchrDatingCarID();
                    fchrCoachID = coachByStu.get(0).getFchrCoachID();

                    layout_header_content.setVisibility(View.VISIBLE);
                    // One placeholder image covers loading, an empty URL and a failed load;
                    // RGB_565 stores two bytes per pixel instead of four, giving up alpha to save
                    // memory.
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.mipmap.east_fashion)
                            .showImageForEmptyUri(R.mipmap.east_fashion)
                            .showImageOnFail(R.mipmap.east_fashion) //照片加载失败
                            .cacheInMemory(true)
                            .cacheOnDisc(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                    ImageLoaderUtil.display(getActivity(), fchrPhoto, imgAvatar, options);

                    reviewName.setText("姓名: " + fchrCoachName);
                    branchName.setText("部门: " + fchrDepartmentName);
                    serviceProject.setText("服务项目: " + fchrLessonName);
                    tvTime.setText("时间: " + fdtmTraining);

                    //这里填写大列表
                    loadData(API.GET_EVAL_TYPE, false);
                } else {
                    layout_header_content.setVisibility(View.GONE);
                }
                break;

            case GET_EVALUATION_COACHBYSTU:
                ResultCoachByStu resultCoachByStu = fromJson(response, ResultCoachByStu.class);
                if (!resultCoachByStu.isSuccess())
                    return;
                // Exactly one entry opens the detail screen with that entry's fields in a bundle.
                // Any other count, zero included, opens the list screen with the whole list and
                // its size; for example, three entries give countStu 3.
                coachByStu = resultCoachByStu.getData().getCoachByStus();

                Bundle bundle = new Bundle();
                // coachByStu replaces the list taken from GET_EVALUATION_LATEST; the eval values
                // read here are kept local so the header card's fields stay as they were.
                if (coachByStu.size() == 1) {

                    //通过CoachByStu获取相关id跟eval的参数
                    String fchrEvalTargetID = coachByStu.get(0).getFchrEvalTargetID();
                    String fchrLessonName = coachByStu.get(0).getFchrLessonName();
                    String fdtmTraining = coachByStu.get(0).getFdtmTraining();
                    String fchrPhoto = coachByStu.get(0).getFchrPhoto();
                    String fchrDepartmentName = coachByStu.get(0).getFchrDepartmentName();
                    String fchrCoachName = coachByStu.get(0).getFchrCoachName();
                    String fchrEvalClass = coachByStu.get(0).getFchrEvalClass();
                    String fchrDatingCarID = coachByStu.get(0).getFchrDatingCarID();
                    bundle.putString("fchrDatingCarID", fchrDatingCarID);
                    bundle.putString("fchrEvalClass", fchrEvalClass);
                    bundle.putString("fchrCoachName", fchrCoachName);
                    bundle.putString("fchrEvalTargetID", fchrEvalTargetID);
                    bundle.putString("fchrLessonName", fchrLessonName);
                    bundle.putString("fdtmTraining", fdtmTraining);
                    bundle.putString("fchrPhoto", fchrPhoto);
                    bundle.putString("fchrCoachID", coachByStu.get(0).getFchrCoachID());
                    bundle.putString("fchrDepartmentName", fchrDepartmentName); //教练部门
                    bundle.putString("fchrEvalBaseName", fchrEvalBaseName);
                    switchActivity(ReviewDetailActivity.class, bundle);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("title", fchrEvalBaseName);
                    bundle1.putInt("countStu", coachByStu.size());
                    intent.setClass(getActivity(), ReviewListActivity.class);
                    intent.putExtra("coachByStu", (Serializable) coachByStu);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                }
                break;

            case GET_EVAL_TYPE://评价类型列表展示
                // The new list goes to the adapter before notifyDataSetChanged, so the redraw
                // shows the rating items for the lesson just loaded.
                ResultEvalType resultEvalType = fromJson(response, ResultEvalType.class);
                if (!resultEvalType.isSuccess())
                    return;
                evalTypes = resultEvalType.getData().getEvalTypes();
                evalTypeAdapter.setEvalTypeAdapter(evalTypes);
                evalTypeAdapter.notifyDataSetChanged();
                break;

            case SUBMIT_EVAL://评价
                // The message dialog opens on both success and failure. Only success sets evaState
                // and posts RefreshEvalutingMsgEvent, so other subscribers can refresh their own
                // counts.
                Result submitEva = fromJson(response, Result.class);
                this.content = submitEva.getFriendlyMessage() + "";
                showReContentDialog();
                if (!submitEva.isSuccess()) {
                    evaState = false;
                    return;
                }
                evaState = true;
                EventBus.getDefault().post(new RefreshEvalutingMsgEvent());

                break;

            case GTE_USER_DRIVERINFO:
                Result result = fromJson(response, Result.class);
                // Any non-zero status opens the settle screen with bindScenario 6 instead of a
                // review screen. With status 0, a pending bus tap opens the shuttle bus screen
                // with the shared bundle and clears its flag, while other tiles go on to request
                // the per-category list.
                if (result.getStatus() == 0) {
                    if (isCanting) {
                        switchActivity(DiningReviewActivity.class, this.bundle);
                        isCanting = false;
                        break;
                    } else if (isBus) {
                        switchActivity(ShuttleBusActivity.class, this.bundle);
                        isBus = false;
                        break;
                    }
                    loadData(API.GET_EVALUATION_COACHBYSTU, false);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("bindScenario", 6);
                    switchActivity(StudentSettleActivity.class, bundle1);
                }
                break;
            case GET_EVALUATION_PROMPTCOUNT:

                ResultGetEvaluationPromptCount resultGetEvaluationPromptCount = fromJson(response, ResultGetEvaluationPromptCount.class);
                resultGetEvaluationPromptCount.isSuccess();
                List<ResultGetEvaluationPromptCount.Data.Items> items = resultGetEvaluationPromptCount.getData().getItems();

                // Reset before the loop, so a category missing from this answer shows zero and is
                // hidden rather than keeping an earlier count.
                e1Count = 0;
                e2Count = 0;
                e3Count = 0;
                e4Count = 0;
                e5Count = 0;
                e6Count = 0;
                e7Count = 0;
                e8Count = 0;
                e9Count = 0;
                e10Count = 0;
                e11Count = 0;
                e12Count = 0;
                e13Count = 0;
                e14Count = 0;
                e15Count = 0;
                e16Count = 0;

                // Each item is matched by its exact category name. Names that match no category
                // are ignored, and a name that appears twice keeps the later count.
                for (int i = 0; items.size() > i; i++) {
                    if (items.get(i).getEvalBaseName().equals("学车报名")) {
                        e1Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("法规教学")) {
                        e2Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("教务考试咨询")) {
                        e3Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("教务证照办理")) {
                        e4Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("考试服务")) {
                        e5Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("客户服务中心")) {
                        e6Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("VR基础训练")) {
                        e7Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("AI机器人教学")) {
                        e8Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("训练教学")) {
                        e9Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("摩托车训练")) {
                        e10Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("汽车陪练服务")) {
                        e11Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("班车服务")) {
                        e12Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("卫生间")) {
                        e13Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("校园消费")) {
                        e14Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("其他设施及配套服务")) {
                        e15Count = items.get(i).getCount();
                    } else if (items.get(i).getEvalBaseName().equals("总体评价")) {
                        e16Count = items.get(i).getCount();
                    }

                }

                // Each label reads as the count followed by the fixed suffix; for example, a count
                // of 3 shows "3个未评" and stays visible, while a count of 0 is hidden by the next
                // block.
                tv_eval_1_count.setText(e1Count + "个" + "未评");
                tv_eval_2_count.setText(e2Count + "个" + "未评");
                tv_eval_3_count.setText(e3Count + "个" + "未评");
                tv_eval_4_count.setText(e4Count + "个" + "未评");
                tv_eval_5_count.setText(e5Count + "个" + "未评");
                tv_eval_6_count.setText(e6Count + "个" + "未评");
                tv_eval_7_count.setText(e7Count + "个" + "未评");
                tv_eval_8_count.setText(e8Count + "个" + "未评");
                tv_eval_9_count.setText(e9Count + "个" + "未评");
                tv_eval_10_count.setText(e10Count + "个" + "未评");
                tv_eval_11_count.setText(e11Count + "个" + "未评");
                tv_eval_12_count.setText(e12Count + "个" + "未评");
                tv_eval_13_count.setText(e13Count + "个" + "未评");
                tv_eval_14_count.setText(e14Count + "个" + "未评");
                tv_eval_15_count.setText(e15Count + "个" + "未评");
                tv_eval_16_count.setText(e16Count + "个" + "未评");

                tv_eval_1_count.setVisibility(e1Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_2_count.setVisibility(e2Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_3_count.setVisibility(e3Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_4_count.setVisibility(e4Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_5_count.setVisibility(e5Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_6_count.setVisibility(e6Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_7_count.setVisibility(e7Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_8_count.setVisibility(e8Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_9_count.setVisibility(e9Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_10_count.setVisibility(e10Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_11_count.setVisibility(e11Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_12_count.setVisibility(e12Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_13_count.setVisibility(e13Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_14_count.setVisibility(e14Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_15_count.setVisibility(e15Count > 0 ? View.VISIBLE : View.GONE);
                tv_eval_16_count.setVisibility(e16Count > 0 ? View.VISIBLE : View.GONE);

                break;

        }
    }

    /**
     * The submit button and sixteen tiles all report to onClick; every id must exist in the
     * layout, since findViewById returns null for a missing one and setOnClickListener would then
     * throw.
     */
    private void setListener() {
        int[] ids = {R.id.submit_edit, R.id.ll_eval_1, R.id.ll_eval_2, R.id.ll_eval_3,
                R.id.ll_eval_4, R.id.ll_eval_5, R.id.ll_eval_6, R.id.ll_eval_7, R.id.ll_eval_8, R.id.ll_eval_9,
                R.id.ll_eval_10, R.id.ll_eval_11, R.id.ll_eval_12, R.id.ll_eval_13, R.id.ll_eval_14, R.id.ll_eval_15,
                R.id.ll_eval_16};
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any tap while logged out, submit included, only opens the login screen and returns.
        if (!F.isLogin()) {
            switchActivity(LoginActivity.class, null);
            return;
        }
        // Cleared on every tap, so only the bus case below leaves it set for the driver-info
        // answer.
        isBus = false;
        switch (view.getId()) {
            case R.id.submit_edit://评价完成提交
                this.evalJson = evalTypeAdapter.getEvalJson();
                negativeCount = 0;
                // negativeCount ends above zero exactly when some rating map holds fintStar -1;
                // the inner key loop can add more than one per map, but only the above-zero test
                // is used.
                for (Map<String, Object> map : this.evalJson) {
                    Set<String> set = map.keySet();
                    for (String key : set) {
                        if ((Integer) map.get("fintStar") == -1)
                            ++this.negativeCount;
                    }
                }
                if (negativeCount > 0)
                    showReCommentDialog();
                else {
                    loadData(API.SUBMIT_EVAL, false);
                }
                break;
            case R.id.ll_eval_1://学车报名的评价页面

                // Each tile sets the request category name and the bundle title to the same
                // string; ll_eval_N maps to the same category that eNCount counts.
                fchrEvalBaseName = "学车报名";
                bundle.putString("title", "学车报名");
                loadReviewData();
                break;
            case R.id.ll_eval_2:
                bundle.putString("title", "法规教学");
                fchrEvalBaseName = "法规教学";
                loadReviewData();
                break;
            case R.id.ll_eval_3:
                bundle.putString("title", "教务考试咨询");
                fchrEvalBaseName = "教务考试咨询";
                loadReviewData();
                break;
            case R.id.ll_eval_4:
                bundle.putString("title", "教务证照办理");
                fchrEvalBaseName = "教务证照办理";
                loadReviewData();
                break;
            case R.id.ll_eval_5:
                bundle.putString("title", "考试服务");
                fchrEvalBaseName = "考试服务";
                loadReviewData();
                break;
            case R.id.ll_eval_6:
                bundle.putString("title", "客户服务中心");
                fchrEvalBaseName = "客户服务中心";
                loadReviewData();
                break;
            case R.id.ll_eval_7:
                bundle.putString("title", "VR基础训练");
                fchrEvalBaseName = "VR基础训练";
                loadReviewData();
                break;
            case R.id.ll_eval_8:
                bundle.putString("title", "AI机器人教学");
                fchrEvalBaseName = "AI机器人教学";
                loadReviewData();
                break;
            case R.id.ll_eval_9:
                bundle.putString("title", "训练教学");
                fchrEvalBaseName = "训练教学";
                loadReviewData();
                break;
            case R.id.ll_eval_10:
                bundle.putString("title", "摩托车训练");
                fchrEvalBaseName = "摩托车训练";
                loadReviewData();
                break;
            case R.id.ll_eval_11:
                bundle.putString("title", "汽车陪练服务");
                fchrEvalBaseName = "汽车陪练服务";
                loadReviewData();
                break;
            case R.id.ll_eval_12:
                bundle.putString("title", "班车服务");
                fchrEvalBaseName = "班车服务";
                // Only this tile sets isBus, so its driver-info answer opens the shuttle bus
                // screen instead of the per-category lookup.
                isBus = true;
                loadReviewData();
                break;
            case R.id.ll_eval_13:
                bundle.putString("title", "卫生间");
                fchrEvalBaseName = "卫生间";
                loadReviewData();
                break;

            case R.id.ll_eval_14:
                bundle.putString("title", "校园消费");
                fchrEvalBaseName = "校园消费";
                loadReviewData();
                break;
            case R.id.ll_eval_15:
                bundle.putString("title", "其他设施及配套服务");
                fchrEvalBaseName = "其他设施及配套服务";
                loadReviewData();
                break;

            case R.id.ll_eval_16:
                bundle.putString("title", "总体评价");
                fchrEvalBaseName = "总体评价";
                loadReviewData();
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public DatingCarFragment() {
        // Required empty public constructor
    }


    @Override
    protected int getLayoutResID() {
        // This layout must contain every view id looked up in initView and setListener.
        return R.layout.fragment_dating_car;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy; EventBus keeps a reference to
        // registered subscribers, so skipping the unregister would keep the fragment reachable
        // after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(SettleEvent event) {
        switch (event.getSettleRole()) {
            default:
                break;
        }
    }

    public void onEventMainThread(LoginEvent logOutEvent) {
        // A login event reloads the header card so it shows the lesson due for the user now logged
        // in.
        loadData(API.GET_EVALUATION_LATEST, false);//最近要评价的教练学员
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife binds to the view the base class inflated from getLayoutResID; the fields
        // above are still set through findViewById in initView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
