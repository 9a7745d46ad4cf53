/*
 * Covers four screens from the settings area. The about screen's version label and the long press
 * that switches the server environment are checked through the ISDEBUG flag in F. The protocol and
 * zone screens are checked for their back buttons. Region selection is checked for province and
 * city picking, which returns both names as the activity result.
 */
package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AboutActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.MyZoneActivity;
import com.talsatix.dfssclub.activity.ProtocolActivity;
import com.talsatix.dfssclub.activity.RegionSelectActivity;
import com.talsatix.dfssclub.activity.SettingActivity;
import com.talsatix.dfssclub.model.GeoCity;
import com.talsatix.dfssclub.model.GeoProvince;

import org.junit.Test;

/** AboutActivity (from the settings), ProtocolActivity, MyZoneActivity and RegionSelectActivity. */
public class SettingsScreensTest extends ScreenTest {

    @Test
    public void aboutShowsTheVersionAndSwitchesTheServerOnLongPress() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        // Settings is reached through the treasure-box tab, where the settings entry sits.
        click(main, R.id.main_tab_treasure_box);
        click(main, R.id.my_set);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.setting_tv_about);
        AboutActivity about = next(settings, AboutActivity.class);
        // The version label shows the app's version name with a leading v.
        assertEquals("v1.0", text(about, R.id.about_tv_version_name));
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_tv_version_name).getVisibility());

        about.findViewById(R.id.tv_change_url).performLongClick();
        Dialog ask = dialog();
        assertTrue(find(ask.getWindow().getDecorView(), "你要切换到测试环境吗？确认后重启app生效") != null);
        // The left button cancels, so the debug flag keeps its default of false.
        click(ask, R.id.custom_alert_dialog_btn_left);
        assertFalse(F.getBoolean("ISDEBUG", false));
        about.findViewById(R.id.tv_change_url).performLongClick();
        // The right button confirms, which stores ISDEBUG as true.
        click(dialog(), R.id.custom_alert_dialog_btn_right);
        assertTrue(F.getBoolean("ISDEBUG", false));
        click(about, R.id.about_btn_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void protocolAndMyZoneGoBack() {
        ProtocolActivity protocol = start(ProtocolActivity.class, null);
        click(protocol, R.id.protocol_btn_back);
        assertTrue(protocol.isFinishing());

        MyZoneActivity zone = start(MyZoneActivity.class, null);
        idle();
        // No user logs in during this test, so the name slot shows the login or register prompt.
        assertEquals("登录/注册", text(zone, R.id.user_name));
        click(zone, R.id.mine_btn_back);
        assertTrue(zone.isFinishing());
    }

    @Test
    public void regionSelectReturnsTheProvinceAndCityPicked() {
        RegionSelectActivity region = start(RegionSelectActivity.class, null);
        ListView provinces = region.findViewById(R.id.region_select_lv_province);
        // The province list is filled from the server's three provinces.
        waitFor(() -> provinces.getAdapter().getCount() == 3);
        assertEquals("江苏", ((GeoProvince) provinces.getAdapter().getItem(1)).getName());
        // Item 1 is the province checked just above; picking it fills the city list.
        provinces.performItemClick(null, 1, 1);
        idle();
        ListView cities = region.findViewById(R.id.region_select_lv_city);
        // This province has two cities on the seed server.
        assertEquals(2, cities.getAdapter().getCount());
        assertEquals("南京", ((GeoCity) cities.getAdapter().getItem(1)).getName());
        DrawerLayout drawer = region.findViewById(R.id.drawerlayout);
        // The city drawer is unlocked after a province is picked.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(cities));

        // Picking a city finishes the screen at once, with the chosen names in the result intent.
        cities.performItemClick(null, 1, 1);
        assertTrue(region.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(region).getResultCode());
        Intent data = shadowOf(region).getResultIntent();
        assertEquals("江苏", data.getStringExtra("province_name"));
        assertEquals("南京", data.getStringExtra("city_name"));
    }
}
