/*
 * Builds a short custom toast from the icon-and-text layout, filling the image and the text from
 * resource ids.
 */
package com.neusmart.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsatix.dfssclub.R;

/**
 * Toasts with an icon above the text.
 */
public class MyToast {

    public static void showImgAndTextToast(Context context, int imgResId, int textResId) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast_img_text, null);
        ((ImageView) view.findViewById(R.id.common_toast_img)).setImageResource(imgResId);
        ((TextView) view.findViewById(R.id.common_toast_text)).setText(textResId);
        // The toast is created on the application context, while the view was inflated with the
        // context that was passed in.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
