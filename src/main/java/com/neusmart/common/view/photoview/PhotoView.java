/*
 * Zooming combines two matrices. mBaseMatrix is the image matrix captured when a zoom starts at
 * scale 1, and mZoomMatrix collects the pinch, double-tap and pan changes. applyZoom joins them
 * under ScaleType.MATRIX, and it goes back to the saved scale type once the total scale mScale
 * returns to 1. setScaleType, setImageDrawable and animaTo all drop the zoom. The transitions do
 * not touch the image matrix. They use view scale and translation with the pivot at the top-left,
 * and they match image rectangles given in window coordinates.
 */
package com.neusmart.common.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enable() is called, zooms with a pinch or a double tap and pans while
 * zoomed; a single tap still clicks. getInfo() tells where its image is drawn, and
 * animaFrom/animaTo move and scale it from or to such a place.
 */
public class PhotoView extends ImageView {
    /**
     * Upper bound of mScale; zoom() clamps each factor so the total stays between 1 and 4.
     */
    private static final float MAX_SCALE = 4f;
    private static final long ANIMA_DURATION = 300;

    /**
     * Until enable() sets this, touches go to ImageView's own handling.
     */
    private boolean mEnabled;
    /**
     * The scale type restored when the zoom returns to 1; setScaleType replaces it.
     */
    private ScaleType mScaleType;
    private Matrix mBaseMatrix;
    private Matrix mZoomMatrix;
    /**
     * Total zoom on top of mBaseMatrix; 1 means not zoomed.
     */
    private float mScale = 1f;
    /**
     * Set by animaFrom and used once, by the next layout that has a width.
     */
    private Info mAnimaFrom;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleType = getScaleType();
        mBaseMatrix = new Matrix();
        mZoomMatrix = new Matrix();
    }

    public void enable() {
        mEnabled = true;
        // The detectors are built only on the first call; later calls just set the flag again.
        if (mScaleDetector != null) {
            return;
        }
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only after the double-tap timeout, so a double tap never also counts
                // as a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom. From any zoom above 1, the factor 1/mScale returns to 1 (at 3
                // the factor is 1/3); at 1 it doubles around the tapped point.
                zoom(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Without zoom there is nothing to pan, and the event is left unconsumed.
                if (mScale <= 1f) {
                    return false;
                }
                // dx and dy are distances scrolled, opposite to the finger's motion, so negating
                // them moves the image with the finger.
                mZoomMatrix.postTranslate(-dx, -dy);
                applyZoom();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed, a pan must not page the parent (e.g. a ViewPager).
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        // Every event is consumed while enabled, so this view keeps receiving the rest of the
        // gesture.
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (mScale == 1f) {
            // The base is captured only when zooming starts from 1, so every later step of the
            // same zoom builds on the same layout of the image.
            mBaseMatrix.set(getImageMatrix());
        }
        // Clamps the total to between 1 and MAX_SCALE: at mScale 3 a pinch factor of 2 becomes
        // 4/3, giving 4, and a factor of 0.1 becomes 1/3, giving 1.
        factor = Math.max(1f / mScale, Math.min(factor, MAX_SCALE / mScale));
        mScale *= factor;
        mZoomMatrix.postScale(factor, factor, focusX, focusY);
        applyZoom();
    }

    private void applyZoom() {
        // The small tolerance absorbs float drift from repeated multiplying. At or below it the
        // zoom is cleared, and the saved scale type lays the image out again.
        if (mScale <= 1.001f) {
            mScale = 1f;
            mZoomMatrix.reset();
            super.setScaleType(mScaleType);
            return;
        }
        // A copy, so mBaseMatrix stays as captured.
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mZoomMatrix);
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mZoomMatrix == null) { // called by ImageView's constructor
            super.setScaleType(scaleType);
            return;
        }
        // Setting mScale to 1 makes applyZoom discard the zoom matrix and apply the new type.
        mScaleType = scaleType;
        mScale = 1f;
        applyZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts unzoomed. The null check covers calls made while ImageView's
        // constructor is still running.
        if (mZoomMatrix != null && mScale != 1f) {
            mScale = 1f;
            applyZoom();
        }
    }

    /**
     * The image's rectangle relative to this view; the whole view when there is no image.
     */
    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            rect.set(0, 0, getWidth(), getHeight());
            return rect;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The drawable bounds are mapped through the image matrix, shifted by the padding because
        // the matrix applies inside it, and then clipped to the view.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        rect.intersect(0, 0, getWidth(), getHeight());
        return rect;
    }

    /**
     * Window coordinates make rectangles from two different views comparable, which transformTo
     * relies on.
     */
    public Info getInfo() {
        Info info = new Info();
        int[] location = new int[2];
        getLocationInWindow(location);
        info.mImgRect.set(getImageRect());
        info.mImgRect.offset(location[0], location[1]);
        return info;
    }

    /**
     * Sets this view's scale and translation so that its image covers the place told by info.
     */
    private void transformTo(Info info, boolean animate, Runnable endAction) {
        RectF image = getImageRect();
        int[] location = new int[2];
        getLocationInWindow(location);
        // Scale maps this image's size onto the target: an own width of 400 against a target of
        // 100 gives 0.25. An empty image keeps a scale of 1.
        float scaleX = image.width() > 0 ? info.mImgRect.width() / image.width() : 1f;
        float scaleY = image.height() > 0 ? info.mImgRect.height() / image.height() : 1f;
        // With the pivot at the top-left, an image edge at x ends up at layout left + translation
        // + x * scale. Solving for the target's left gives this value. The current translation is
        // added back because location already includes it.
        float translationX = info.mImgRect.left - location[0] + getTranslationX() - image.left * scaleX;
        float translationY = info.mImgRect.top - location[1] + getTranslationY() - image.top * scaleY;
        // The translation formula assumes a top-left pivot, so it is set before any scale is
        // applied.
        setPivotX(0);
        setPivotY(0);
        if (animate) {
            animate().scaleX(scaleX).scaleY(scaleY).translationX(translationX).translationY(translationY)
                    .setDuration(ANIMA_DURATION).withEndAction(endAction);
        } else {
            setScaleX(scaleX);
            setScaleY(scaleY);
            setTranslationX(translationX);
            setTranslationY(translationY);
        }
    }

    /**
     * Grows the image from the place told by info to its own place, once this view is laid out.
     */
    public void animaFrom(Info info) {
        mAnimaFrom = info;
        // Deferred to onLayout, where the view's size and its image rectangle are known.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Waits for a layout with a real width; clearing mAnimaFrom keeps later layouts from
        // replaying the transition.
        if (mAnimaFrom != null && getWidth() > 0) {
            transformTo(mAnimaFrom, false, null);
            mAnimaFrom = null;
            // Starts at the source place and animates back to identity scale and translation,
            // which is the view's own place.
            animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(ANIMA_DURATION);
        }
    }

    /**
     * Shrinks the image to the place told by info, then runs end and puts the view back. With no
     * info, end runs at once.
     */
    public void animaTo(Info info, final Runnable end) {
        if (info == null) {
            end.run();
            return;
        }
        // Resets any zoom first so getImageRect measures the unzoomed image.
        setScaleType(mScaleType);
        transformTo(info, true, new Runnable() {
            @Override
            public void run() {
                // end runs while the view still covers the target place; the scale and translation
                // are reset after it.
                end.run();
                setScaleX(1f);
                setScaleY(1f);
                setTranslationX(0f);
                setTranslationY(0f);
            }
        });
    }
}
