/*
 * Checks that the app's generated resource ids and the live-class module's ids agree. For every
 * nested resource class of the app's R, the class of the same simple name under
 * com.talsatix.liveclass.R is loaded, and each field is matched by name. The app name string is
 * then read through the live-class R.
 */
package com.talsatix.dfssclub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void liveClassRHoldsTheAppsIds() throws Exception {
        for (Class<?> kind : R.class.getClasses()) {
            // If the live-class R lacks a kind, Class.forName throws, and a missing field makes
            // getField throw, so either gap errors the test instead of passing quietly.
            Class<?> twin = Class.forName("com.talsatix.liveclass.R$" + kind.getSimpleName());
            for (Field f : kind.getFields()) {
                Object id = f.get(null), twinId = twin.getField(f.getName()).get(null);
                // Styleable entries are int arrays, which assertEquals would compare by reference,
                // so they are compared element by element.
                if (id instanceof int[]) {
                    assertArrayEquals(f.getName(), (int[]) id, (int[]) twinId);
                } else {
                    assertEquals(kind.getSimpleName() + "." + f.getName(), id, twinId);
                }
            }
        }
        assertEquals("DFSS Club", RuntimeEnvironment.getApplication().getString(com.talsatix.liveclass.R.string.app_name));
    }
}
