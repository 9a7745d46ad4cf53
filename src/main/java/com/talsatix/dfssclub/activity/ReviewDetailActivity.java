/*
 * Rates one coach's training. extrasOf packs a CoachByStu into the extras that init reads back.
 * init fills the header, attaches an EvalAdapter and requests GET_EVAL_TYPE for the evaluation
 * target, whose types then fill the list. Submit sends SUBMIT_EVAL with the message, the adapter's
 * evalJson and the training ids. A successful reply posts RefreshEvalutingMsgEvent and closes the
 * screen. The fchr* fields hold the extras between init and the submit call.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.EvalAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.CoachByStu;
import com.talsatix.dfssclub.model.EvalType;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultEvalType;
import com.talsatix.dfssclub.view.MyListView;
import com.neusmart.common.util.ImageLoaderUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Evaluates one coach's training (the fchr* extras of the training): rates each evaluation type
 * of the target and sends the message, as the evaluation tab does.
 */
public class ReviewDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private String fchrDatingCarID, fchrEvalClass, fchrEvalTargetID, fchrCoachID;
    private EvalAdapter evalAdapter;
    /**
     * Protected so a subclass can prefill the message once init has found the view.
     */
    protected EditText etMsg;

    /**
     * The extras this screen reads, for the training of one coach.
     */
    public static Bundle extrasOf(CoachByStu coach, String evalBaseName) {
        // The keys must match the ones init reads; fchrEvalBaseName becomes the screen title when
        // it is not null.
        Bundle bundle = new Bundle();
        bundle.putString("fchrDatingCarID", coach.getFchrDatingCarID());
        bundle.putString("fchrEvalClass", coach.getFchrEvalClass());
        bundle.putString("fchrCoachName", coach.getFchrCoachName());
        bundle.putString("fchrEvalTargetID", coach.getFchrEvalTargetID());
        bundle.putString("fchrLessonName", coach.getFchrLessonName());
        bundle.putString("fdtmTraining", coach.getFdtmTraining());
        bundle.putString("fchrPhoto", coach.getFchrPhoto());
        bundle.putString("fchrCoachID", coach.getFchrCoachID());
        bundle.putString("fchrDepartmentName", coach.getFchrDepartmentName());
        bundle.putString("fchrEvalBaseName", evalBaseName);
        return bundle;
    }

    @Override
    protected void init() {
        // etMsg is set first, so a subclass's init running after super.init can always use it,
        // even without extras.
        etMsg = (EditText) findViewById(R.id.review_detail_et_msg);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fchrDatingCarID = bundle.getString("fchrDatingCarID");
            fchrEvalClass = bundle.getString("fchrEvalClass");
            fchrEvalTargetID = bundle.getString("fchrEvalTargetID");
            fchrCoachID = bundle.getString("fchrCoachID");
            // Without an evaluation base name, the layout's own title stays.
            if (bundle.getString("fchrEvalBaseName") != null) {
                ((TextView) findViewById(R.id.review_detail_tv_title)).setText(bundle.getString("fchrEvalBaseName"));
            }
            ((TextView) findViewById(R.id.review_detail_tv_coach)).setText(bundle.getString("fchrCoachName")
                    + "  " + bundle.getString("fchrDepartmentName") + "\n" + bundle.getString("fchrLessonName")
                    + "  " + bundle.getString("fdtmTraining"));
            ImageLoaderUtil.display(bundle.getString("fchrPhoto"), (ImageView) findViewById(R.id.review_detail_iv_photo));
        }
        // The adapter starts empty and is filled when GET_EVAL_TYPE returns; until then the list
        // shows no rows.
        evalAdapter = new EvalAdapter(this, new ArrayList<EvalType>());
        ((MyListView) findViewById(R.id.review_detail_list_eval)).setAdapter(evalAdapter);
        findViewById(R.id.review_detail_btn_back).setOnClickListener(this);
        findViewById(R.id.review_detail_btn_submit).setOnClickListener(this);
        loadData(API.GET_EVAL_TYPE, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.review_detail_btn_back) {
            onBackPressed();
        } else {
            // Submit is allowed at any time, even before the evaluation types arrive.
            loadData(API.SUBMIT_EVAL, true);
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_EVAL_TYPE:
                param.addParam("fchrEvalTargetID", fchrEvalTargetID);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case SUBMIT_EVAL:
                param.addParam("appID", "dfssandroid");
                param.addParam("fchrEvalClass", fchrEvalClass);
                // fchrMsg is read from etMsg when the request is built, so it carries the text as
                // it is at the moment of submit.
                param.addParam("fchrMsg", etMsg.getText().toString());
                param.addParam("fchrDatingCarID", fchrDatingCarID);
                // evalJson is also taken from the adapter at submit time.
                param.addParam("evalJson", evalAdapter.getEvalJson());
                param.addParam("fchrEvalTargetID", fchrEvalTargetID);
                param.addParam("fchrCoachID", fchrCoachID);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api) {
            case GET_EVAL_TYPE:
                ResultEvalType types = fromJson(result, ResultEvalType.class);
                // A failed or empty reply leaves the list empty without any message.
                if (!types.isSuccess() || types.getData() == null) return;
                evalAdapter.setEvalTypeAdapter(types.getData().getEvalTypes());
                // The list is redrawn after the types are set.
                evalAdapter.notifyDataSetChanged();
                break;
            case SUBMIT_EVAL:
                Result r = fromJson(result, Result.class);
                // The server's message is shown on success and on failure alike; only success
                // posts the refresh event and closes the screen.
                showToast(r.getFriendlyMessage());
                if (!r.isSuccess()) return;
                // Posted on the default EventBus before finish, for any subscriber that refreshes
                // its pending evaluations.
                EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_review_detail;
    }
}
