/*
 * Base activity that sets the layout from getLayoutResID() before calling init(), so views can be
 * looked up in init(). It also offers shared helpers for toasts, starting screens and simple alert
 * dialogs.
 */
package com.neusmart.commonKotlin.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.neusmart.commonKotlin.dialog.OnNewClickListener

/**
 * Base of the screens: onCreate sets the content view to getLayoutResID() and then calls init().
 */
abstract class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResID())
        init()
    }

    protected abstract fun getLayoutResID(): Int

    protected abstract fun init()

    protected fun showToast(msg: String?) {
        // Null or empty messages are dropped, so callers can pass an optional message without
        // checking it.
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    protected fun switchActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, cls)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    /**
     * finish() runs after startActivity, so this screen leaves the back stack once the next one is
     * started.
     */
    protected fun switchActivityAndFinish(cls: Class<*>, bundle: Bundle?) {
        switchActivity(cls, bundle)
        finish()
    }

    protected fun showNewAlertDialog(message: String, left: String, right: String, listener: OnNewClickListener) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(left) { _, _ -> listener.onLeftClick() }
                .setPositiveButton(right) { _, _ -> listener.onRightClick() }
                .show()
    }

    /**
     * Not cancelable, so back presses and outside taps do not close it. The dialog ends through
     * its single button, which calls onOk.
     */
    protected fun showHintDialog(message: String, onOk: () -> Unit) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定") { _, _ -> onOk() }
                .show()
    }
}
