/*
 * Builds a confirmation dialog that cannot be cancelled, with a title, a button and a container
 * for views the caller adds. Clicking the button notifies an optional PromptBoxListener and then
 * closes the dialog.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

public class ConfirmAlertDialob extends BaseDialog implements
		View.OnClickListener {

	private Context context;
	private Button button;
	private TextView promptBox;
	private LinearLayout promptContent;
	private PromptBoxListener listener;
	private LinearLayout mLlContent;

	public ConfirmAlertDialob(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.confirm_alert_dialog;
	}

	@Override
	protected void initView() {
		// The back key and outside taps leave the dialog open, so the button click in onClick is
		// what closes it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		mainView = findViewById(R.id.dialog_main);

		button = (Button) findViewById(R.id.confirm_alert_dialog_btn);
		promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);
		promptContent = (LinearLayout)findViewById(R.id.confirm_dialog_content);

	}


	/**
	 * promptBox is assigned only in initView, so calling this before initView throws
	 * NullPointerException.
	 */
	@Override
	public void setTitle(CharSequence message) {
		promptBox.setText(message);
	}


	public void setButton(String text) {
		button.setText(text);
	}

	@Override
	protected void setListener() {
		super.setListener();
		button.setOnClickListener(this);
	}

	/**
	 * Each call appends after the views added earlier.
	 */
	public void addContentView(View view){
		promptContent.addView(view);
	}
	public void setPromptBoxListener(PromptBoxListener promptBoxListener) {
		listener = promptBoxListener;
	}

	@Override
	public void onClick(View v) {
		// The listener runs only for the confirm button and only when one is set, but dismiss runs
		// on every click.
		if (v.getId() == R.id.confirm_alert_dialog_btn) {
			if (listener != null) listener.promptConfirm();
		}
		dismiss();
	}


}
