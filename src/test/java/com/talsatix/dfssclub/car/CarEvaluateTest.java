/*
 * Drives the comments tab of the goods detail with real touch drags on its refresh layout. The
 * helpers count rows and render any row straight from the RecyclerView adapter, so a row need not
 * be on screen to be read. The test scrolls to the end and drags up to load one more comment. It
 * then scrolls to the top and drags down to get back the first ten.
 */
package com.talsatix.dfssclub.car;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.DetailEvaluateActivity;

import org.junit.Test;

/** The comments tab of the goods detail (CarEvaluateFragment in DetailEvaluateActivity): pages of ten, more on a pull up, the first page again on a pull down. */
public class CarEvaluateTest extends CarTest {

    static int comments(View root) {
        return ((RecyclerView) root.findViewById(R.id.evaluate_list)).getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    static String comment(View root, int pos) {
        RecyclerView list = root.findViewById(R.id.evaluate_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The holder is created with view type 0 and bound off screen, so any position can be read
        // without scrolling. This assumes every row uses type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, pos);
        return text(holder.itemView, R.id.tv_evaluation_content);
    }

    static void scrollTo(View root, int pos) {
        ((RecyclerView) root.findViewById(R.id.evaluate_list)).scrollToPosition(pos);
        idle();
    }

    /** A finger drag over the view from one height to another. */
    static void drag(View v, float fromY, float toY) {
        // Sends a down, two moves through the midpoint and an up, 10 ms apart at x = 10. It then
        // idles so the layout can react.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
        idle();
    }

    @Test
    public void theCommentsComeTenAtATimeAndAPullDownStartsAgain() {
        DetailEvaluateActivity detail = CarServiceTest.detail(1);
        click(root(detail), R.id.rb_tab_right);
        View v = root(detail);
        waitFor(() -> comments(v) == 10);
        assertEquals("洗车评价1", comment(v, 0));

        View layout = v.findViewById(R.id.define_bga_refresh);
        scrollTo(v, 9);
        // At the last row, a drag up from 300 to 20 asks for the next page. Only one more comment
        // arrives, giving 11 rows.
        drag(layout, 300, 20);
        idleFor(2000);
        waitFor(() -> comments(v) == 11);
        assertEquals("洗车评价10", comment(v, 9));
        assertEquals("洗车评价11", comment(v, 10));

        scrollTo(v, 0);
        // At the top, a drag down from 20 to 600 reloads page one, which replaces the eleven rows
        // with the first ten.
        drag(layout, 20, 600);
        idleFor(2000);
        waitFor(() -> comments(v) == 10);
        assertEquals("洗车评价1", comment(v, 0));
    }
}
