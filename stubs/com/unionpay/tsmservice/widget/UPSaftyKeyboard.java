// Stand-in for UnionPay's UPSaftyKeyboard: keeps the shown state and hands its show, hide and editor-change messages to a Handler whose callback is the app's UPSaftyKeyboard$1.
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;

public class UPSaftyKeyboard {
    private static final int MSG_SHOW = 0;
    private static final int MSG_HIDE = 1;
    private static final int MSG_EDITOR_CHANGED = 2;

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorListener onEditorChangedListener;
    int editorState;

    private final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));
    private boolean showing;

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorListener {
        void onEditorChanged(int state);
    }

    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        onHideListener = listener;
    }

    public void setOnEditorListener(OnEditorListener listener) {
        onEditorChangedListener = listener;
    }

    public void show() {
        showing = true;
        handler.sendEmptyMessage(MSG_SHOW);
    }

    public void hide() {
        handler.sendEmptyMessage(MSG_HIDE);
    }

    public void changeEditorState(int state) {
        handler.obtainMessage(MSG_EDITOR_CHANGED, state, 0).sendToTarget();
    }

    public boolean isShowing() {
        return showing;
    }

    public int getEditorState() {
        return editorState;
    }

    static void access$6100(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
    }
}
