/*
 * A modal dialog with a title, a content area that grows with each added view, and left and right
 * buttons. Setters fill the texts and content. A button click closes the dialog first, then tells
 * the listener which side was pressed. The setters use the views that initView looks up, so they
 * fail if called before that has run.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;
import com.neusmart.common.dialog.OnNewClickListener;

/**
 * 双按钮的dialog: either button calls the listener and closes the dialog.
 **/
public class CustomAlertDialog extends BaseDialog implements View.OnClickListener {
    private TextView mTitle;
    private LinearLayout mLlContent;
    private Button mLeftBtn;
    private Button mRightBtn;

    private OnNewClickListener listener;

    public CustomAlertDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.custom_alert_dialog;
    }

    @Override
    protected void initView() {
        // With both set to false, neither the back key nor a touch outside the window closes the
        // dialog; only the buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
        mTitle = (TextView) findViewById(R.id.custom_alert_dialog_title);
        mLlContent = (LinearLayout) findViewById(R.id.custom_alert_dialog_content);
        mLeftBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_left);
        mRightBtn = (Button) findViewById(R.id.custom_alert_dialog_btn_right);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    /**
     * Views are appended below any already added and nothing is cleared, so calling setMessage
     * twice shows both texts.
     */
    public void addContentView(View view) {
        mLlContent.addView(view);
    }

    /**
     * Shows text as the content: centred, 16sp, across the dialog.
     */
    public void setMessage(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addContentView(textView);
    }

    public void setLeftButton(CharSequence text) {
        mLeftBtn.setText(text);
    }

    public void setLeftButton(int textId) {
        mLeftBtn.setText(textId);
    }

    public void setRightButton(CharSequence text) {
        mRightBtn.setText(text);
    }

    public void setRightButton(int textId) {
        mRightBtn.setText(textId);
    }

    public void setOnNewClickListener(OnNewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs onRight on a click of the right button; the left one only closes the dialog.
     */
    public void setOnRightClick(final Runnable onRight) {
        // Replaces any listener set earlier with setOnNewClickListener. onRight must not be null,
        // or a right click throws.
        setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                onRight.run();
            }
        });
    }

    @Override
    protected void setListener() {
        // Keeps the base dialog's own listeners, then routes both buttons to onClick.
        super.setListener();
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback, so a listener that opens another dialog
        // finds this one already closed. With no listener, a click only closes it.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any clicked view other than the left button is treated as the right one; only the two
        // buttons are wired to this method.
        if (v.getId() == R.id.custom_alert_dialog_btn_left) {
            listener.onLeftClick();
        } else {
            listener.onRightClick();
        }
    }
}
