/*
 * Drives the exam hub into the procedure screen through its exam-booking button, then checks three
 * things: the screen's title, the single article row the server returns and the toast that row
 * shows when tapped. It also checks that back finishes the screen. clickFor from PrepareExamTest
 * supplies the intent the hub's tap starts.
 */
package com.talsatix.dfssclub.exam;

import static com.talsatix.dfssclub.exam.PrepareExamTest.clickFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.PrepareExamFaguiActivity;
import com.talsatix.dfssclub.activity.PrepareProcedureActivity;
import com.talsatix.dfssclub.booking.Screens;

import org.junit.Test;

/** PrepareProcedureActivity: the articles of one type, here the exam-booking entry of the exam hub. */
public class PrepareProcedureTest extends Screens {

    @Test
    public void showsTheArticlesOfItsType() {
        PrepareExamFaguiActivity hub = open(PrepareExamFaguiActivity.class);
        PrepareProcedureActivity articles = open(PrepareProcedureActivity.class,
                clickFor(hub, R.id.btn_appointment_exam, PrepareProcedureActivity.class));
        View v = root(articles);
        assertEquals("约考入口", text(v, R.id.prepare_procedure_tv_title));
        // The rows come from a server reply, so the count is polled rather than read right after
        // opening.
        waitFor(() -> rows(v, R.id.my_video_gridview) == 1);
        View entry = row(v, R.id.my_video_gridview, 0);
        assertEquals("约考入口", text(entry, R.id.tv_examination_title));
        entry.performClick();
        assertEquals("正在建设中", toast());
        click(v, R.id.practice_btn_back);
        assertTrue(articles.isFinishing());
    }
}
