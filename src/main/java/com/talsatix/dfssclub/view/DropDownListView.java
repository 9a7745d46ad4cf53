/*
 * onTouchEvent notes where each gesture starts. On moves it checks that the finger has gone down
 * more than the threshold while isAtTop holds. The first time both hold in a gesture the listener
 * fires, and dropped blocks repeats until the next down. Every event still goes on to ListView, so
 * normal scrolling is unchanged.
 */
package com.talsatix.dfssclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView that tells its listener when the user drags down while it is already at its top
 * (for loading older rows), once per drag.
 */
public class DropDownListView extends ListView {

    public interface OnDropDownListener {
        void onDropDown();
    }

    private OnDropDownListener onDropDownListener;
    private float downY;
    private boolean dropped;
    /**
     * Three touch slops, in pixels; for example, a slop of 8px needs more than 24px of downward
     * drag.
     */
    private final int threshold;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.onDropDownListener = onDropDownListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A new gesture re-arms the callback.
                dropped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Needs downward travel (a positive Y change) beyond threshold. The at-top check
                // comes last, so it runs only on drags that are long enough.
                if (!dropped && onDropDownListener != null && ev.getY() - downY > threshold && isAtTop()) {
                    dropped = true;
                    onDropDownListener.onDropDown();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * An empty list counts as at top. Otherwise the first visible row must be position 0, with its
     * top not scrolled above the top padding.
     */
    private boolean isAtTop() {
        return getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop());
    }
}
