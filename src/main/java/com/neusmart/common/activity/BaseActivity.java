/*
 * Screens built on this class get their layout set before init(), so init() can look up views. The
 * connectivity receiver is registered only after init() and is removed in onDestroy, which also
 * closes any progress HUD left open. Subclasses also get helpers for short toasts, starting
 * screens with optional extras, showing and hiding the progress HUD, hiding the keyboard and
 * showing a one-button hint dialog.
 */
package com.neusmart.common.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.neusmart.common.dialog.OnHintListener;
import com.neusmart.common.util.NetworkUtil;
import com.neusmart.common.view.svprogresshud.SVProgressHUD;

/**
 * Base of the app's screens: onCreate sets the content view to getLayoutResID() and then calls
 * init(). While the screen exists, each change of connectivity is passed to
 * showNetworkConnection(connected).
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Lives only between the registration at the end of onCreate and the removal in onDestroy, so
     * showNetworkConnection never runs before init() or after the screen is destroyed.
     */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state comes from NetworkUtil rather than from the intent's extras, so true means
            // an active network is connected right now.
            showNetworkConnection(NetworkUtil.isNetworkConnected(context));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        init();
        // Registered after init() so that a connectivity callback cannot reach a subclass that has
        // not set up its views yet.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mNetworkReceiver);
        // A HUD shown through showProgressHUD and never dismissed is closed here so it does not
        // outlive the screen.
        SVProgressHUD.dismiss(this);
        super.onDestroy();
    }

    protected abstract int getLayoutResID();

    protected abstract void init();

    /**
     * Called when the connection comes (true) or goes (false). Returns whether the screen handled
     * it; the base does nothing.
     */
    protected boolean showNetworkConnection(boolean connected) {
        return false;
    }

    /**
     * Reloads the screen's content, e.g. after logging in again.
     */
    protected void onRefreshContent() {
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void switchActivity(Class<?> cls, Bundle extras) {
        startActivity(newIntent(cls, extras));
    }

    protected void switchActivityForResult(Class<?> cls, int requestCode, Bundle extras) {
        startActivityForResult(newIntent(cls, extras), requestCode);
    }

    private Intent newIntent(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras give a plain intent for cls; otherwise the bundle's entries are added to the
        // intent's extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    protected void showProgressHUD() {
        SVProgressHUD.show(this);
    }

    protected void dismissProgressHUD() {
        SVProgressHUD.dismiss(this);
    }

    protected void hideSoftInput() {
        // With no focused view the decor view is used, since any view of this window gives the
        // window token the input method needs.
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A message with one button; the button closes it and then calls listener, if any.
     */
    protected void showHintDialog(String msg, String btn, final OnHintListener listener) {
        // Not cancelable, so Back and taps outside do nothing; only the button closes it, and the
        // listener runs only on that press.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onHint();
                        }
                    }
                })
                .show();
    }
}
