/*
 * Sends taps on four views of the privacy layout to one onClick. That method handles closing
 * first, then forwards the tap to the optional OnPPClickLister. The link codes 1 and 2 let a
 * single callback tell the two documents apart.
 */
package com.talsatix.dfssclub.dialog;

import android.content.Context;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.neusmart.common.dialog.BaseDialog;

/**
 * 隐私政策同意弹窗: agree or decline closes it; the two links (1 service agreement, 2 privacy
 * policy) leave it open. Back and outside taps do not close it.
 */
public class PrivacyProtocolDialog extends BaseDialog implements View.OnClickListener {
    private OnPPClickLister listener;

    public PrivacyProtocolDialog(Context context) {
        super(context);
        init();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_privacy_protocol;
    }

    @Override
    protected void initView() {
        // Only the two buttons close the dialog, so the user must pick one before going on.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mainView = findViewById(R.id.main);
    }

    public void setOnPPClickListener(OnPPClickLister listener) {
        this.listener = listener;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // All four views must exist in dialog_privacy_protocol, or findViewById returns null and
        // setOnClickListener throws.
        int[] ids = {R.id.privacy_protocol_btn_yes, R.id.privacy_protocol_btn_no,
                R.id.privacy_protocol_link_agreement, R.id.privacy_protocol_link_policy};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal comes before the listener check, so the buttons close the dialog even when no
        // listener was set.
        if (id == R.id.privacy_protocol_btn_yes || id == R.id.privacy_protocol_btn_no) {
            dismiss();
        }
        // With no listener, link taps do nothing at all.
        if (listener == null) {
            return;
        }
        if (id == R.id.privacy_protocol_btn_yes) {
            listener.clickYes();
        } else if (id == R.id.privacy_protocol_btn_no) {
            listener.clickNo();
        } else if (id == R.id.privacy_protocol_link_agreement) {
            listener.clickLink(1);
        } else if (id == R.id.privacy_protocol_link_policy) {
            listener.clickLink(2);
        }
    }
}
