/*
 * Hosts a caller-supplied view, such as a swipe captcha, inside a dialog that cannot be cancelled
 * with back or an outside touch. initView locks cancellation, sizes and centres the window, and
 * finds the content container and the finish text view. Callers add their view with addContentView
 * after construction, and the finish button is the only exit: it calls doCancel on an optional
 * listener. The dialog does not dismiss itself, so the listener or the host must close it.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

public class SwipeCaptchaViewDialog extends BaseDialog implements View.OnClickListener {
    private LinearLayout mLlContent;
    private Context context;
    private TextView btn_finish;
    private Button button;

    /**
     * Set through setClicklistener; when it is null, tapping finish does nothing at all.
     */
    private ClickListenerInterface listener;

    public interface ClickListenerInterface {

        void doCancel();

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.listener = clickListenerInterface;
    }

    /**
     * Uses the base dialog's default theme, unlike the share menus, and then calls init, which
     * sets up the views that addContentView and setListener rely on.
     */
    public SwipeCaptchaViewDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initView() {
        // Together with the next line, this blocks closing by back press or an outside tap,
        // leaving btn_finish as the only exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setMargin();
        mainView = findViewById(R.id.dialog_main);
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        btn_finish =(TextView)findViewById(R.id.btn_finish);
    }

    private void setMargin() {
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        int width = metric.widthPixels; // 屏幕宽度（像素）
        int height = metric.heightPixels; // 屏幕高度（像素）
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Requests a width of the screen less one dip per side; at density 3.0 on a 1080 px
        // screen, dip2px(1) is 3, so the width is 1074.
        lp.width=width-dip2px(1)*2;
    }

    /**
     * Uses the system display density and adds 0.5 before truncating to round to the nearest
     * pixel; 1.5 dp at density 2.0 gives 3.5, which truncates to 3.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Valid only after initView has assigned mLlContent; views are appended below anything that
     * was already added.
     */
    public void addContentView(View view) {
        mLlContent.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Unlike the share menus, this calls doCancel without dismissing the dialog.
        switch (v.getId()) {
            case R.id.btn_finish:
                if (listener != null) {
                    listener.doCancel();
                }
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        btn_finish.setOnClickListener(this);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_swipe_captch;
    }
}
