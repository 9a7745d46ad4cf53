/*
 * A caller moves gradientX through its getter and setter and toggles shimmering, and each setter
 * invalidates. onDraw then installs the gradient, shifted by the matrix, as the text paint's
 * shader, or removes it.
 */
package com.talsatix.dfssclub.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView a light band can sweep across (see Shimmer): while shimmering, the text is painted
 * with a gradient of its colour and white, moved by gradientX.
 */
public class ShimmerTextView extends TextView {

    private float gradientX;
    private boolean shimmering;
    private LinearGradient gradient;
    private int gradientColor;
    private int gradientWidth;
    private final Matrix matrix = new Matrix();

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getGradientX() {
        return gradientX;
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shimmering) {
            int color = getCurrentTextColor();
            // The gradient is rebuilt only when the text colour or the view width has changed
            // since the last build.
            if (gradient == null || gradientColor != color || gradientWidth != getWidth()) {
                gradientColor = color;
                gradientWidth = getWidth();
                // Spans one view width to the left of the view, going from colour to white to
                // colour. CLAMP keeps the edge colour beyond it, so text away from the band is
                // drawn in its own colour.
                gradient = new LinearGradient(-gradientWidth, 0, 0, 0, new int[]{color, Color.WHITE, color},
                        new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            }
            // Shifts the band by twice gradientX. Example with width 200: at gradientX 0 the white
            // centre is at -100, off the left; at 100 it is at 100, mid-text; at 200 it is at 300,
            // past the right edge.
            matrix.setTranslate(2 * gradientX, 0);
            gradient.setLocalMatrix(matrix);
            getPaint().setShader(gradient);
        } else {
            // Removing the shader restores the plain text colour when shimmering stops.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
