/*
 * Presents a non-cancelable form for rating a coach. It has header details, a list of evaluation
 * types drawn by EvalAdapter, and a text field for the operator name. initView builds the adapter
 * on an empty list. initData then fills the header from the first CoachByStu entry, loads the
 * coach photo, and gives the adapter the evaluation types. The right button passes the adapter's
 * collected answers and the typed name to OnEvaClickListener and leaves the dialog open. The left
 * button notifies the listener and then dismisses.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.EvalAdapter;
import com.talsatix.dfssclub.model.CoachByStu;
import com.talsatix.dfssclub.model.EvalType;
import com.talsatix.dfssclub.view.MyListView;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.dialog.BaseDialog;
import com.neusmart.common.effects.EffectsType;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *教练评价页面dialog
 */
public class EvaDialog extends BaseDialog implements View.OnClickListener{
    private Button mRightBtn;
    private Button mLeftBtn;
    private OnEvaClickListener listener;
    private LinearLayout mLlContent;
    private TextView mTitle;
    private TextView reviewName,branchName,serviceProject;
    private MyListView myListView;
    /**
     * Starts empty and is the list the adapter is created with. initData later hands the adapter
     * its data through setEvalTypeAdapter.
     */
    private List<EvalType> evalTypes;
    private EvalAdapter evalTypeAdapter;
    private EditText editText;
    CustomShapeImageView imgAvatar;
    private TextView tvTime;
    private String fchrCoachName;
    private String fchrPhoto;
    private String fchrLessonName;
    private String fchrDepartmentName;
    private String fdtmTraining;
    private String fchrEvalTargetID;
    private String fchrDatingCarID;
    private String fchrEvalClass;
    private String fchrCoachID;
    private String fchrEvalBaseName;
    private String fchrBusLineID;
    /**
     * Kept from the constructor because EvalAdapter and ImageLoaderUtil both need it.
     */
    private Context context;
    private DisplayImageOptions options;
    private List<CoachByStu> coachByStu;
    private List<Map<String, Object>> evalJson;

    public EvaDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.eva_dialog;
    }

    @Override
    protected EffectsType initEffectsType() {
        return null;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
        mTitle = (TextView) findViewById(R.id.custom_alert_dialog_title);
        mLeftBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_left);
        mRightBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_right);
        // The adapter must exist before initData runs, since initData calls setEvalTypeAdapter and
        // notifyDataSetChanged on it.
        evalTypes = new ArrayList<EvalType>();
        myListView = (MyListView)findViewById(R.id.list_review);
        evalTypeAdapter = new EvalAdapter(context,evalTypes);
        myListView.setAdapter(evalTypeAdapter);
        reviewName = (TextView) findViewById(R.id.review_name);
        branchName = (TextView)findViewById(R.id.branch_name);
        serviceProject = (TextView) findViewById(R.id.service_project);
        tvTime = (TextView)findViewById(R.id.tv_time);
        editText = (EditText) findViewById(R.id.edt_operator_name);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.item_friend_img_avatar);
    }

    /**
     * coachByStu must hold at least one element, because every header value is read from index 0.
     * An empty list throws IndexOutOfBoundsException, and a null one throws NullPointerException.
     * Entries after the first are ignored. Call this only after initView, because it writes to the
     * views found there.
     */
    public void initData(List<EvalType> evalTypes1,List<CoachByStu> coachByStu){
        fchrEvalTargetID = coachByStu.get(0).getFchrEvalTargetID();
        fchrLessonName = coachByStu.get(0).getFchrLessonName();
        fdtmTraining = coachByStu.get(0).getFdtmTraining();
        fchrPhoto = coachByStu.get(0).getFchrPhoto();
        fchrDepartmentName = coachByStu.get(0).getFchrDepartmentName();
        fchrCoachName = coachByStu.get(0).getFchrCoachName();
        fchrEvalClass = coachByStu.get(0).getFchrEvalClass();
        fchrDatingCarID = coachByStu.get(0).getFchrDatingCarID();
        fchrCoachID = coachByStu.get(0).getFchrCoachID();
        // A new options object is built on every call. RGB_565 uses 2 bytes per pixel instead of
        // the 4 of ARGB_8888, so a 200x200 avatar takes 80,000 bytes rather than 160,000 and has
        // no alpha.
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.mipmap.east_fashion)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.east_fashion)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.mipmap.east_fashion)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisc(true)
                        // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderUtil.display(context,fchrPhoto,imgAvatar,options);
        // Each label is a fixed prefix followed by the raw value. Java string concatenation turns
        // a null field into the text "null", so the label reads "姓名: null".
        reviewName.setText("姓名: " + fchrCoachName);
        branchName.setText("部门: " + fchrDepartmentName);
        serviceProject.setText("服务项目: " + fchrLessonName);
        tvTime.setText("时间: " + fdtmTraining);
        // Replaces the adapter's data, then notifyDataSetChanged makes the list redraw with the
        // new types.
        evalTypeAdapter.setEvalTypeAdapter(evalTypes1);
        evalTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }



    public void setLeftButton(CharSequence text){
        mLeftBtn.setText(text);
    }

    public void setLeftButton(int textId){
        mLeftBtn.setText(textId);
    }

    public void setRightButton(CharSequence text){
        mRightBtn.setText(text);
    }

    public void setRightButton(int textId){
        mRightBtn.setText(textId);
    }

    public void setOnEvaClickListener(OnEvaClickListener listener){
        this.listener = listener;
    }

    @Override
    protected void setListener() {
        super.setListener();
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.custom_alert_dialog_btn_left:
                if(listener != null)
                    listener.onLeftClick();
                // The left button always closes the dialog, after the listener is notified if it
                // is present.
                dismiss();
                break;
            case R.id.custom_alert_dialog_btn_right:
                if(listener != null){
                    // getEvalJson is read when the tap happens, so it reflects the current
                    // choices. operatorName is the raw field text and may be empty. The dialog
                    // stays open, and closing it is left to the caller.
                    listener.onRightClick(evalTypeAdapter.getEvalJson(),editText.getText().toString());
                }
                break;
        }
    }

    /**
     * Separates cancelling from submitting. Only onRightClick carries the form's data.
     */
    public interface OnEvaClickListener {
        void onLeftClick();
        void onRightClick(List<Map<String, Object>> evalJson,String operatorName);
    }
}
