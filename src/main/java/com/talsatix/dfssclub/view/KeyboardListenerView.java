/*
 * The only logic is in onSizeChanged. A height-only change is compared against a quarter of the
 * height and reported to the listener as SHOW or HIDE.
 */
package com.talsatix.dfssclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A screen's root layout that tells when the soft keyboard opens or closes, from the layout
 * shrinking or growing by more than a quarter of its height.
 */
public class KeyboardListenerView extends RelativeLayout {

    public static final int KEYBOARD_STATE_SHOW = 1;
    public static final int KEYBOARD_STATE_HIDE = 2;

    public interface KeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private KeyboardStateChangedListener listener;

    public KeyboardListenerView(Context context) {
        super(context);
    }

    public KeyboardListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardStateChangedListener(KeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first sizing (old height 0) and width changes such as rotation.
        if (listener == null || oldh == 0 || oldw != w) {
            return;
        }
        // Shrinking by more than a quarter of the old height reads as the keyboard opening; for
        // example, from 1600px to 900px, 700 > 400. Growing by more than a quarter of the new
        // height reads as it closing, as from 900px back to 1600px. Smaller changes report
        // nothing.
        if (oldh - h > oldh / 4) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else if (h - oldh > h / 4) {
            listener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }
}
