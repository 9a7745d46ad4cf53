/*
 * Shows a non-cancelable confirmation with a title, content views added by the caller, and one
 * button from the confirm_alert_dialog layout. Its behaviour matches the I-know variant, and only
 * the layout differs. A button tap calls promptConfirm on the PromptBoxListener when one is set,
 * and then dismisses.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

/**
 * 提示框
 */
public class ConfirmAlertDialog extends BaseDialog implements View.OnClickListener {
    private Context            context;
    private TextView           promptBox;
    private LinearLayout       promptContent;
    private Button button;
    private LinearLayout       mLlContent;
    /**
     * May be null. The button then only closes the dialog.
     */
    private PromptBoxListener mListener;
    public ConfirmAlertDialog(Context context) {
        super(context);
        init();
    }

    protected void initView() {
        // With these two calls, only the button or an explicit dismiss() can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.dialog_main);
        button = (Button) findViewById(R.id.confirm_alert_dialog_btn);
        promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);
        promptContent = (LinearLayout) findViewById(R.id.confirm_dialog_content);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.promptBox.setText(title);
    }

    public void setButton(String text){
        this.button.setText(text);
    }
    public void addContentView(View contetView) {
        // Adds to what is already there, so repeated calls stack the views in order.
        this.promptContent.addView(contetView);
    }

    /**
     * 自定义监听事件
     *
     * @param listener
     */
    public void setPromptBoxListener(PromptBoxListener listener) {
        this.mListener = listener;

    }

    @Override
    public void onClick(View v) {
        // Only this id triggers promptConfirm.
        if(v.getId()==R.id.confirm_alert_dialog_btn){
            if(mListener!=null){
                mListener.promptConfirm();
            }
        }
        // Runs for every click, so the dialog closes even when no listener is attached.
        dismiss();
    }

    /**
     * 设置监听事件
     */
    protected void setListener() {
        super.setListener();
        button.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.confirm_alert_dialog;
    }
}
