/*
 * Shows a non-cancelable message with a checkbox and three buttons, built from the
 * dialog_my_no_tip layout. setListener wires the checkbox and the buttons. Every checkbox change
 * goes straight to ClickListenerInterface.setIsSelect. Every button tap closes the dialog:
 * brn_last calls doConfirm first, brn_next calls doCancel first, and btn_finish only closes it.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

/**
 * A带checkbox的dialog
 */
public class MyNoTipsDialog extends BaseDialog implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
  private Context context;
  private TextView btn_finish;
  private TextView promptBox;
  private TextView tv_content;
  private ScrollView promptContent;
  private Button button;
  private LinearLayout mLlContent;
  private TextView btnLast;
  private TextView btnNext;
  private CheckBox isSele;

  /**
   * 自定义监听事件
   *
   * @param listener
   */
  public void setClicklistener(ClickListenerInterface listener) {
    this.listener = listener;
  }

  /**
   * May stay null. Checkbox changes are then dropped, and the buttons only close the dialog.
   */
  private ClickListenerInterface listener;

  public MyNoTipsDialog(Context context) {
    super(context);
    init();
  }

  protected void initView() {
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    mainView = findViewById(R.id.dialog_main);
    isSele = (CheckBox) findViewById(R.id.cb_issele);
    promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);
    promptContent = (ScrollView) findViewById(R.id.confirm_dialog_content);
    tv_content = (TextView) findViewById(R.id.tv_content);
    btnLast = (TextView) findViewById(R.id.brn_last);
    btnNext = (TextView) findViewById(R.id.brn_next);
    btn_finish = (TextView) findViewById(R.id.btn_finish);

  }

  @Override
  public void setTitle(CharSequence title) {
    this.promptBox.setText(title);
  }

  public void setButton(String text) {
    this.button.setText(text);
  }

  public void addContentView(View contetView) {
    // A ScrollView accepts only one direct child, so this throws IllegalStateException if the
    // scroll view already holds a child, including from a previous call.
    this.promptContent.addView(contetView);
  }

  public void setContext(String content) {
    // Replaces the message text, while addContentView adds a view.
    this.tv_content.setText(content);
  }

  /**
   * 多选框事件
   *
   * @param buttonView
   * @param isChecked
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean
      isChecked) {
    // Fires on every toggle, not only when the dialog closes, so the listener always holds the
    // current checkbox state.
    if (listener != null) {
      listener.setIsSelect(isChecked);
    }
  }

  @Override
  public void onClick(View v) {
    // All three branches end in dismiss(). btn_finish closes without telling the listener.
    switch (v.getId()) {
      case R.id.btn_finish:
        dismiss();
        break;
      case R.id.brn_last:
        if (listener != null) {
          listener.doConfirm();
        }
        dismiss();
        break;
      case R.id.brn_next:
        if (listener != null) {
          listener.doCancel();
        }
        dismiss();
        break;


    }
  }

  /**
   * 设置监听事件
   */
  protected void setListener() {
    super.setListener();
    // isSele and the buttons are found in initView, which must therefore run before this.
    isSele.setOnCheckedChangeListener(this);
    btnLast.setOnClickListener(this);
    btnNext.setOnClickListener(this);
    btn_finish.setOnClickListener(this);
  }

  @Override
  protected int getLayoutResID() {
    return R.layout.dialog_my_no_tip;
  }

  //为Button按钮创建监听方法
  public interface ClickListenerInterface {
    public void doCancel();

    public void doConfirm();

    public void setIsSelect(boolean isSelect);
  }
}
