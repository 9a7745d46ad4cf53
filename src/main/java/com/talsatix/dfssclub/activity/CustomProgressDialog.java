/*
 * The constructor builds an untitled dialog with a transparent window, then sets its image and
 * message. onStart, which runs each time the dialog is shown, starts the image if its drawable is
 * an Animatable.
 */
package com.talsatix.dfssclub.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

/**
 * 加载中对话框: an image, animated while shown when it is an animation, above a message.
 */
public class CustomProgressDialog extends Dialog {
    private ImageView mImage;

    public CustomProgressDialog(Context context, String message, int imageResId) {
        super(context);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch outside does not close it.
        setCanceledOnTouchOutside(false);
        mImage = (ImageView) findViewById(R.id.custom_progress_dialog_img);
        mImage.setImageResource(imageResId);
        ((TextView) findViewById(R.id.custom_progress_dialog_msg)).setText(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A drawable that isn't Animatable is shown still.
        if (mImage.getDrawable() instanceof Animatable) {
            ((Animatable) mImage.getDrawable()).start();
        }
    }
}
