package com.neusmart.common.effects;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * How a dialog's main view enters the screen.
 */
public enum EffectsType {
    Fadein;

    public void start(View view) {
        // Fades from invisible to fully opaque over 300 ms.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
