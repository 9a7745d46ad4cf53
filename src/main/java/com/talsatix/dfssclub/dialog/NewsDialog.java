/*
 * Shows one news item at a time in a non-cancelable dialog from the news_dialog layout, with
 * previous, next and confirm buttons. Previous and next taps go to OnNewsClickLister and keep the
 * dialog open, so the caller can replace the text with setContext and adjust setShowLast and
 * setShowNext. The confirm button calls determine and then closes the dialog. initView must have
 * run before setListener, because the views it wires are looked up there.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

/**
 * 新闻资讯
 */
public class NewsDialog extends BaseDialog implements View.OnClickListener {
    private Context            context;
    private TextView           promptBox;
    private ScrollView         promptContent;
    private Button button;
    private LinearLayout       mLlContent;
    private TextView           btnLast;
    private TextView           btnNext;
    private TextView           btn_finish;
    private TextView           tv_content;
    /**
     * Optional. Without it, previous and next do nothing and confirm just closes the dialog.
     */
    private OnNewsClickLister listener;

    public NewsDialog(Context context) {
        super(context);
        init();
    }

    protected void initView() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.dialog_main);
        button = (Button) findViewById(R.id.confirm_alert_dialog_btn);
        promptBox = (TextView) findViewById(R.id.prompt_alert_dialog_title);
        promptContent = (ScrollView) findViewById(R.id.confirm_dialog_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btnLast = (TextView) findViewById(R.id.brn_last);
        btnNext = (TextView) findViewById(R.id.brn_next);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        // Hidden from the start. It still gets a click handler in setListener, and a click on it
        // only dismisses.
        btn_finish.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.promptBox.setText(title);
    }

    public void setButton(String text) {
        this.button.setText(text);
    }

    public void addContentView(View contetView) {
        // A ScrollView holds only one direct child, so this throws IllegalStateException if one is
        // already there.
        this.promptContent.addView(contetView);
    }

    /**
     * 自定义监听事件
     *
     * @param listener
     */
    public void setOnNewsClickListener(OnNewsClickLister listener) {
        this.listener = listener;
    }

    /**
     * 添加内容
     * @param string
     */
    public void setContext(String string){
        tv_content.setText(string);
    }
    /**
     *是否显示上一个资讯
     * @param visible
     */
    public void setShowLast(boolean visible){
        // GONE frees the button's space, unlike setShowButton, which uses INVISIBLE and keeps the
        // space.
        btnLast.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    /**
     *是否显示下一个资讯
     * @param visible
     */
    public void setShowNext(boolean visible){
        btnNext.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    public void setShowButton(boolean visible){
        // INVISIBLE keeps the confirm button's slot, so the row does not reflow when it is hidden.
        button.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only confirm and finish dismiss. Last and next leave the dialog open for the next item.
        switch (v.getId()) {
            case R.id.confirm_alert_dialog_btn:
                if(listener!=null){
                    listener.determine();
                }
                dismiss();
                break;
            case R.id.btn_finish:
                dismiss();
                break;
            case R.id.brn_last:
                if (listener!=null){
                    listener.clickLast();
                }
                break;
            case R.id.brn_next:
                if (listener!=null){
                    listener.clickNest();
                }
                break;


        }
    }

    /**
     * 设置监听事件
     */
    protected void setListener() {
        super.setListener();
        button.setOnClickListener(this);
        btnLast.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // btn_finish is wired even while it is GONE, so showing it later makes it work with no
        // extra setup.
        btn_finish.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.news_dialog;
    }
}
