/*
 * Shows a non-cancelable prompt for picking a bus line and confirming it. initView looks up the
 * layout's views, and setListener connects the cancel, next and ok buttons and the bus-line row to
 * onClick. onClick passes the bus-line and confirm taps on to an OnBusLineClickLister. Callers
 * switch between the one-button and two-button rows, and show or hide the bus-line area and the
 * title, through the setShow methods, and they set the message and line name through setContext
 * and setBusLineName.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

/**
 * 提示框
 */
public class BusLineChooseDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView promptBox;

    private TextView         btnCancel;
    private TextView         btnNext;
    private TextView         btn_ok;
    private LinearLayout     promptContent;
    private Button           button;
    private TextView         tv_content;
    private TextView         tv_bus_line;
    private LinearLayout     layout_one_btn;
    private LinearLayout     layout_two_btn;
    private LinearLayout     choose_bus_line;
    private LinearLayout     layout_busline_view;//选择班等view
    private LinearLayout     mLlContent;
    /**
     * Gets the bus-line and confirm taps. It may stay null, and then those taps do nothing.
     */
    private OnBusLineClickLister listener;
    private RelativeLayout relayout_title;
    private ImageView      imageView5;

    public BusLineChooseDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    protected void initView() {
        // The back key and taps outside cannot close the dialog, so it closes only through the
        // cancel button or a dismiss() call by the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.dialog_main);
        promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);
        promptContent = (LinearLayout) findViewById(R.id.confirm_dialog_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_bus_line = (TextView) findViewById(R.id.tv_bus_line);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnNext = (TextView) findViewById(R.id.brn_next);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        layout_one_btn = (LinearLayout) findViewById(R.id.layout_one_btn);
        layout_two_btn = (LinearLayout) findViewById(R.id.layout_two_btn);
        choose_bus_line = (LinearLayout) findViewById(R.id.choose_bus_line);
        layout_busline_view = (LinearLayout) findViewById(R.id.layout_busline_view);
        relayout_title = (RelativeLayout) findViewById(R.id.relayout_title);
        imageView5 = (ImageView) findViewById(R.id.imageView5);

    }

    @Override
    public void setTitle(CharSequence title) {
        this.promptBox.setText(title);
    }

    public void setButton(String text) {
        this.button.setText(text);
    }

    public void addContentView(View contetView) {
        this.promptContent.addView(contetView);
    }

    /**
     * 自定义监听事件
     *
     * @param listener
     */
    public void setOnBusLineClickListener(OnBusLineClickLister listener) {
        this.listener = listener;

    }

    /**
     * 设置班车信息
     * @param string
     */
    public void setContext(String string){
        tv_content.setText(string);
    }
    /**
     * 设置班车名称
     * @param string
     */
    public void setBusLineName(String string){
        tv_bus_line.setText(string);
    }
    /**
     * Returns whatever text setBusLineName last put in the label, so the label itself holds the
     * chosen line.
     */
    public String getBusLineName(){
        return tv_bus_line.getText().toString();
    }
    /**
     * 获取班车选择view
     */

    public View getBusLineView() {
        // Returns the clickable row itself; its clicks still reach clickBusLine through onClick.
        return choose_bus_line;
    }

    public void setShowCancel(boolean showCancel) {
        // true shows layout_two_btn and hides layout_one_btn, and false does the reverse, so
        // exactly one of the two rows is visible after each call.
        layout_one_btn.setVisibility(showCancel ? View.GONE : View.VISIBLE);
        layout_two_btn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }
    public void setShowbuslineview(boolean showbuslineview) {
        layout_busline_view.setVisibility(showbuslineview ? View.VISIBLE : View.GONE);
    }
    public void setShowTitle(boolean showTitle) {
        // The image and the title bar are always shown or hidden together.
        imageView5.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        relayout_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onClick(View v) {
        // brn_next and btn_ok both lead to clickOk, so one callback serves both button modes.
        // Neither of them dismisses, so closing after a confirm is up to the caller.
        switch (v.getId()) {
            case R.id.choose_bus_line:
                if(listener!=null){
                    listener.clickBusLine();
                }
                break;
            case R.id.btn_cancel:
                // Cancel closes the dialog directly and does not notify the listener.
                dismiss();
                break;
            case R.id.brn_next:
                if(listener!=null){
                    listener.clickOk();
                }
                break;
            case R.id.btn_ok:
                if(listener!=null){
                    listener.clickOk();
                }
                break;


        }
    }

    /**
     * 设置监听事件
     */
    protected void setListener() {
        // Needs initView to have run first, because the views wired here are looked up there;
        // before that they are still null.
        super.setListener();
        btnCancel.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        choose_bus_line.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.bus_line_choose_dialog;
    }
}
