/*
 * Opens the contact page through the home page and the school profile. It checks the contact
 * fields the server fills in, then the three actions: dialling after a confirmation, navigation
 * when no map app is installed, and the QR-code list.
 */
package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CompanyProfileActivity;
import com.talsatix.dfssclub.activity.ContactUsActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.QRCodeActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** ContactUsActivity, from the school profile the home page opens. */
public class ContactUsTest extends ScreenTest {

    @Test
    public void showsTheSchoolsContactsAndDialsNavigatesOrShowsTheQrCodes() {
        // Location permissions are granted up front so no permission request interrupts the flow
        // from the home page.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = openMain();
        click(main, R.id.company_profile);
        CompanyProfileActivity profile = next(main, CompanyProfileActivity.class);
        click(profile, R.id.connect_us);
        ContactUsActivity contact = next(profile, ContactUsActivity.class);
        // The fields fill in only after the server answers, so the company name is waited on
        // before the other fields are read.
        waitFor(() -> "星途驾驶员培训有限公司".equals(text(contact, R.id.tv_company_name)));
        assertEquals("邮编：200120", text(contact, R.id.tv_post_code));
        assertEquals("地址：上海市浦东新区示范路1号", text(contact, R.id.tv_address));
        assertEquals("传真：021-50000002", text(contact, R.id.tv_fax));
        assertEquals("021-50000001", text(contact, R.id.text_phone));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.layout_phone).getVisibility());

        click(contact, R.id.text_phone);
        Dialog ask = dialog();
        assertNotNull(find(ask.getWindow().getDecorView(), "确认拨打电话？"));
        // The right button confirms, and only then is the dial intent sent.
        click(ask, R.id.custom_alert_dialog_btn_right);
        Intent dial = nextIntent(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-50000001", dial.getDataString());

        click(contact, R.id.layout_navigation);
        // Choosing map navigation with no map app installed gives a toast and then falls back to a
        // web map intent.
        clickText(dialog().getWindow().getDecorView(), "使用百度地图导航");
        assertEquals("请安装百度地图后查看！", toast());
        assertTrue(nextIntent(contact).getDataString().startsWith("http://map.baidu.com/"));

        click(contact, R.id.qr_code_summary);
        QRCodeActivity codes = next(contact, QRCodeActivity.class);
        // The QR-code list loads from the server and holds one entry.
        waitFor(() -> ((ListView) codes.findViewById(R.id.item_list_listview)).getCount() == 1);
        assertEquals("星途驾校官方微信", rowText(codes, 0));
        click(contact, R.id.company_profile_back);
        // The back button finishes the contact screen at once.
        assertTrue(contact.isFinishing());
    }
}
