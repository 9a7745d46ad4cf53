/*
 * Builds a toast view in code: a rounded, semi-transparent black vertical box with an icon above
 * white text. It is shown short and centred on screen.
 */
package com.neusmart.commonKotlin.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A toast with an icon above its text.
 */
object MyToast {

    fun showImgAndTextToast(context: Context, @DrawableRes imgResId: Int, @StringRes textResId: Int) {
        val density = context.resources.displayMetrics.density
        // Sizes are dp converted to pixels. At density 2.0 the padding is 32 px and the corner
        // radius 16 px.
        val padding = (16 * density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                // #CC000000 is black with alpha 0xCC, about 80% opaque.
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = 8 * density
            }
        }
        layout.addView(ImageView(context).apply { setImageResource(imgResId) })
        layout.addView(TextView(context).apply {
            setText(textResId)
            setTextColor(Color.WHITE)
            // Only a top gap of half the padding, e.g. 16 px at density 2.0, separates the text
            // from the icon.
            setPadding(0, padding / 2, 0, 0)
        })
        val toast = Toast(context.applicationContext)
        toast.view = layout
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
