/*
 * Animates the view's gradientX from 0 to its width, over and over; ObjectAnimator reaches it
 * through a setGradientX setter on ShimmerTextView.
 */
package com.talsatix.dfssclub.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Sweeps a light band across a ShimmerTextView over and over until cancelled.
 */
public class Shimmer {

    private static final long DURATION = 1000;

    private ObjectAnimator animator;

    private ShimmerTextView pendingView;

    private Runnable pendingStart;

    public void start(final ShimmerTextView view) {
        // A second start while running is ignored, so only one animator drives the view.
        if (isAnimating()) {
            return;
        }
        // A view not yet laid out has width 0, so the start is posted to run again, replacing any
        // earlier pending start; it keeps posting until the width is known or cancel() removes it.
        if (view.getWidth() == 0) {
            cancelPending();
            pendingView = view;
            pendingStart = new Runnable() {
                @Override
                public void run() {
                    pendingStart = null;
                    pendingView = null;
                    start(view);
                }
            };
            view.post(pendingStart);
            return;
        }
        animator = ObjectAnimator.ofFloat(view, "gradientX", 0, view.getWidth());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setShimmering(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also called after cancel(), so the view stops shimmering either way.
                view.setShimmering(false);
            }
        });
        animator.start();
    }

    public void cancel() {
        cancelPending();
        if (animator != null) {
            animator.cancel();
        }
    }

    private void cancelPending() {
        if (pendingStart != null) {
            pendingView.removeCallbacks(pendingStart);
            pendingStart = null;
            pendingView = null;
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
