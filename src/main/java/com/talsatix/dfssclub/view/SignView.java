/*
 * Records finger strokes into one Path. onDraw paints it with a round-capped black stroke, and
 * saveImageToFile draws the same Path onto a white bitmap. Touch events extend the path with
 * smoothed quadratic segments. haveLines tells callers whether anything was drawn, and clearPath
 * resets the path and that flag together. After a successful save, getF returns the written file.
 */
package com.talsatix.dfssclub.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A signature pad: finger strokes are drawn in black, and the signature can be saved as a PNG on
 * a white background.
 */
public class SignView extends View {

    /**
     * One Paint is shared by onDraw and saveImageToFile, so the saved image uses the same stroke
     * as the screen.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds every stroke since the last clearPath. Each ACTION_DOWN starts a new contour with
     * moveTo instead of resetting.
     */
    private final Path path = new Path();
    /**
     * ACTION_UP sets this too, so a plain tap with no movement still counts as drawn.
     */
    private boolean haveLines;
    /**
     * The last touched point becomes the control point of the next quadratic segment.
     */
    private float lastX;
    private float lastY;
    /**
     * Null until a save succeeds. A failed save leaves the previous file here.
     */
    private File f;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Converts 5 dp to pixels; for example, density 2.0 gives a 10 px stroke.
        paint.setStrokeWidth(5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                // Stops a scrolling parent from taking over the drag. Returning true on DOWN is
                // what makes the view receive the MOVE and UP events.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Uses the previous point as control and the midpoint as end. For example, last
                // (0,0) and now (10,20) curve to (5,10). The drawn line lags half a segment behind
                // the finger.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                haveLines = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Closes the half-segment gap left by the midpoint endpoints, up to the finger's
                // final position.
                path.lineTo(x, y);
                haveLines = true;
                invalidate();
                return true;
            // Other actions, such as cancel, get View's default handling and leave the partial
            // stroke in the path.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    public void clearPath() {
        path.reset();
        haveLines = false;
        invalidate();
    }

    public boolean isHaveLines() {
        return haveLines;
    }

    /**
     * Writes the signature to a new PNG file in dir (created if needed); getF() then returns it.
     */
    public boolean saveImageToFile(String dir) {
        // Before layout the size is 0, and createBitmap rejects a zero size, so the method reports
        // failure here.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        // The bitmap matches the view size, so path coordinates map one to one.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without this fill the PNG would keep transparent pixels behind the strokes.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        // The timestamp gives each save a new file name; earlier files are left in place.
        File file = new File(folder, "sign_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
            // f changes only after compress reports success.
            f = file;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit after the bitmap exists, including the early false returns inside
            // try.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public File getF() {
        return f;
    }
}
