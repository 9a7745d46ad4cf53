/*
 * Draws a 270-degree arc whose start angle moves 8 degrees per frame. onDraw schedules the next
 * frame only while the view is shown, so the spinning stops when the view is hidden and restarts
 * on its next draw.
 */
package com.neusmart.common.view.materialloadingprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A material-style loading indicator: an arc that turns while the view is shown.
 */
public class CircleProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mAngle;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xff2196f3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp, for example 80 pixels at density 2; resolveSize keeps it unless the parent's spec
        // is exact or caps it lower.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the radius is inset by a whole stroke, so
        // the arc stays inside the view: 80 pixels give a stroke of 8 and a radius of 32.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        canvas.drawArc(mOval, mAngle, 270, false, mPaint);
        if (isShown()) {
            // Taking the angle modulo 360 keeps it between 0 and 352, since 45 steps of 8 make a
            // full turn.
            mAngle = (mAngle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
