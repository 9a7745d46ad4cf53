/*
 * Builds SchoolLifeActivity through setup, which runs BaseActivity's layout-then-init sequence,
 * checks that init gave the tiles and the back button listeners, and that switchActivity starts
 * the target screen with the extras it is given, or with no extras bundle when none are given.
 */
package com.talsatix.dfssclub.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talsatix.dfssclub.AppTest;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CommonJsWebViewActivity;
import com.talsatix.dfssclub.activity.SchoolConsumeActivity1;
import com.talsatix.dfssclub.activity.SchoolLifeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** BaseActivity's contract through a first-commit screen: layout, then init; switchActivity. */
public class BaseActivityTest extends AppTest {

    @Test
    public void layoutThenInitThenSwitchActivityStartsTheScreenWithItsExtras() {
        SchoolLifeActivity life = Robolectric.buildActivity(SchoolLifeActivity.class).setup().get();
        // init() found each tile of R.layout.activity_school_life and set its listener
        View smallClass = life.findViewById(R.id.treasure_small_class);
        assertTrue(smallClass.hasOnClickListeners());
        assertTrue(life.findViewById(R.id.setting_btn_back).hasOnClickListeners());

        // The small-class tile goes through switchActivity with title and url extras to
        // CommonJsWebViewActivity.
        smallClass.performClick();
        Intent next = shadowOf(life).getNextStartedActivity();
        assertEquals(CommonJsWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("微课堂", next.getStringExtra("title"));
        assertEquals("http://microclass.example/channel/", next.getStringExtra("url"));

        life.findViewById(R.id.treasure_consume_class).performClick();
        next = shadowOf(life).getNextStartedActivity();
        assertEquals(SchoolConsumeActivity1.class.getName(), next.getComponent().getClassName());
        // getExtras is null, so switchActivity adds no empty bundle when called without extras.
        assertNull(next.getExtras());
    }
}
