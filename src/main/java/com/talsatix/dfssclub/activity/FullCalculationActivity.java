/*
 * Shows a small calculator menu with a back button and a loan-calculation entry that opens
 * LoansCalculateActivity. initParams and disposeResult contain no API cases, so any request is
 * sent with no parameters added and any reply is ignored.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

public class FullCalculationActivity extends DataLoadActivity implements View.OnClickListener{
    @Override
    protected void init() {
        initView();
        setListener();
    }
    /******************************************
     * @模块功能描述：设置控件监听
     *****************************************/
    private void setListener() {
        // Both ids must exist in activity_full_calculation, since setOnClickListener is called on
        // each findViewById result without a null check.
        int[] resID={R.id.btn_back,R.id.loans};
        for (int i=0;i<resID.length;i++){
            findViewById(resID[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        // No API adds parameters here, so mParam is sent on unchanged.
        switch (mParam.getApi()){
            default:
                break;
        }
        loadData(mParam);
    }
    @Override
    protected void disposeResult(API api, String jsonStr) {
        // A null reply returns at once; any other reply reaches a switch that does nothing.
        if (jsonStr==null){
            return;
        }
        switch (api){
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.loans://贷款计算
                // Opens the loan calculator with no extras.
                switchActivity(LoansCalculateActivity.class, null);
                break;
        }
    }

    private void initView() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_full_calculation;
    }
}
