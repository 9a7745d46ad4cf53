/*
 * Builds a non-cancelable dialog from the custom_alert_dialog_single_button layout, with a title,
 * a content area filled by addContentView, and one button. setListener connects the button to
 * onClick. onClick reports the tap through the nested OnSingleBtnClickListener and then dismisses.
 * The title and the button text can each be set from a CharSequence or from a string resource id.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;
import com.neusmart.common.effects.EffectsType;

/**
 * 单按钮的dialog
 **/
public class CustomAlertDialogSingleBtn extends BaseDialog implements View.OnClickListener{
    private TextView mTitle;
    private LinearLayout mLlContent;
    private TextView mBtn;

    private OnSingleBtnClickListener listener;

    public CustomAlertDialogSingleBtn(Context context){
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.custom_alert_dialog_single_button;
    }

    @Override
    protected EffectsType initEffectsType() {
        // Returns null instead of an EffectsType value.
        return null;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
        mTitle = (TextView) findViewById(R.id.custom_alert_dialog_title);
        mLlContent = (LinearLayout) findViewById(R.id.custom_alert_dialog_content);
        mBtn = (TextView) findViewById(R.id.custom_alert_dialog_btn);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void addContentView(View view){
        // Appends to the content area; earlier views stay.
        mLlContent.addView(view);
    }

    public void setButton(CharSequence text){
        mBtn.setText(text);
    }

    public void setButton(int textId){
        mBtn.setText(textId);
    }

    public void setVisibleBtn(boolean visibility){
        // Uses INVISIBLE, not GONE, so the hidden button keeps its space and the layout does not
        // shift.
        mBtn.setVisibility(visibility?View.VISIBLE:View.INVISIBLE);
    }

    public void setOnSingleBtnClickListenerr(OnSingleBtnClickListener listener){
        this.listener = listener;
    }

    protected void setListener() {
        super.setListener();
        // Depends on mBtn having been found in initView.
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called only for the button id, but dismiss() below runs for every click
        // that reaches this method.
        if(v.getId()==R.id.custom_alert_dialog_btn){
            if(listener != null)
                listener.onSingleBtnClick();
        }
        dismiss();
    }

    public interface OnSingleBtnClickListener {
        void onSingleBtnClick();
    }
}
