package com.neusmart.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.neusmart.common.effects.EffectsType;

/**
 * Base of the app's dialogs: a subclass sets its own fields, then calls init(), which sets the
 * content view and runs initView() and setListener(). mainView, set in initView(), is animated in
 * on each show by the effect of initEffectsType(); null means no animation.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    protected View mainView;
    private EffectsType mEffectsType;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Call once, after the subclass's own fields are set, since initView() and setListener() may
     * read them.
     */
    protected void init() {
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResID());
        // Transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mEffectsType = initEffectsType();
        initView();
        setListener();
    }

    protected abstract int getLayoutResID();

    protected abstract void initView();

    protected void setListener() {
    }

    protected EffectsType initEffectsType() {
        return EffectsType.Fadein;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show. mEffectsType stays null if init() was never called, and then nothing
        // animates.
        if (mEffectsType != null && mainView != null) {
            mEffectsType.start(mainView);
        }
    }
}
