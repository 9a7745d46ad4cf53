/*
 * Walks an enrolment order through re-sending its photos. A seed user opens the order list from
 * the home page and chooses the order that asks for photos. The ID-card front comes from a
 * simulated camera result, and the one-inch photo goes through the gallery picker and the crop
 * screen. After the upload, the server's own copy of the order is read back. Each step waits on
 * the main looper, because the order list, image loading and uploads all answer asynchronously.
 */
package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusmart.common.view.crop.CropImageActivity;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AddPhotoActivity;
import com.talsatix.dfssclub.view.cropperCamera.CropperCameraActivity;
import com.talsatix.dfssclub.activity.EnrollmentOrdersActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.PhotoSelectActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** AddPhotoActivity, from an enrolment order whose photos the school asks for again. */
public class AddPhotoTest extends ScreenTest {

    @Test
    public void sendsTheTwoPhotosTheSchoolAsksFor() throws Exception {
        // Two 430 by 270 JPEGs are written and registered with the Photos provider, so the picker
        // further down lists them in this order.
        List<String> photos = Photos.take(new File(app().getFilesDir(), "DCIM/Camera"), 430, 270, "card.jpg", "me.jpg");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This seed user owns the one order whose photos the school asks for again.
        loginAs("13800000003", "ghijkl");
        MainActivity main = openMain();
        click(main, R.id.apply_channel);
        EnrollmentOrdersActivity orders = next(main, EnrollmentOrdersActivity.class);
        ListView list = orders.findViewById(R.id.listview_enrollment_orders);
        // The list stays empty until the server's answer reaches the main looper.
        waitFor(() -> adapter(list).getCount() == 1);
        View order = row(list, 0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.btn_up_photo).getVisibility());
        order.findViewById(R.id.btn_up_photo).performClick();
        AddPhotoActivity add = next(orders, AddPhotoActivity.class);
        assertTrue(add.findViewById(R.id.iv_id_card).isShown());
        assertTrue(add.findViewById(R.id.iv_id_card3).isShown());
        // This order asks for only the two photos, so every other slot and its title must stay off
        // screen.
        for (int hidden : new int[]{R.id.layout_photo_2, R.id.layout_photo_3, R.id.layout_photo_4, R.id.tv_title_2, R.id.iv_id_card4, R.id.iv_id_card5, R.id.layout_motor_class_photo}) {
            assertFalse(add.findViewById(hidden).isShown());
        }
        click(add, R.id.btn_next);
        // Submitting with no photo stops at the first missing one, the ID-card front.
        assertEquals("请上传身份证正面照片", toast());

        click(add, R.id.iv_id_card);
        Intent camera = nextIntent(add);
        assertEquals(CropperCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The frame extras are 43 and 27, the same ratio as the 430 by 270 test photos.
        assertEquals(43, camera.getIntExtra("mywidth", 0));
        assertEquals(27, camera.getIntExtra("myheitht", 0));
        // The camera screen never runs; its result is handed straight back with the path of the
        // first photo.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photos.get(0)));
        waitFor(() -> ((android.widget.ImageView) add.findViewById(R.id.iv_id_card)).getDrawable() != null);
        click(add, R.id.btn_next);
        // The toast now names the second photo, so it appears only once the first image has
        // loaded.
        waitFor(() -> "请上传一寸白底彩色照片".equals(toast()));

        click(add, R.id.iv_id_card3);
        // Tapping the slot opens a chooser dialog; the gallery option leads to
        // PhotoSelectActivity.
        clickText(dialog().getWindow().getDecorView(), "从手机选择");
        Intent pick = nextIntent(add);
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, pick);
        idle();
        GridView grid = picker.findViewById(R.id.photo_select_grid);
        // Clicking the image of the first grid cell selects it, which OK needs before it returns
        // anything.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_photo_select_img).performClick();
        click(picker, R.id.photo_select_btn_ok);
        returnResult(add, pick, picker);
        Intent cropping = nextIntent(add);
        // The crop is asked with an x aspect of 5 for this photo.
        assertEquals(5, cropping.getIntExtra("aspect_x", 0));
        // The crop screen is built only to hand back its result to AddPhotoActivity.
        returnResult(add, cropping, Robolectric.buildActivity(CropImageActivity.class, cropping).create().get());
        waitFor(() -> ((android.widget.ImageView) add.findViewById(R.id.iv_id_card3)).getDrawable() != null);

        click(add, R.id.btn_next);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The order is read back from the server, which shows what was really uploaded rather than
        // what the screen shows.
        JsonObject sent = JsonParser.parseString(get("api/v1/Enrollment/EnrollmentOrders")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("enrollmentHistorys").get(0).getAsJsonObject();
        assertTrue(sent.get("idFrontImg").getAsString().startsWith(server.url() + "files/"));
        assertTrue(sent.get("avatarImg").getAsString().startsWith(server.url() + "files/"));
        assertFalse(sent.get("needUploadIdInfo").getAsBoolean());
        // Coming back to the order list reloads it, and the upload button disappears once
        // needUploadIdInfo is false.
        comeBack(orders);
        waitFor(() -> row(list, 0).findViewById(R.id.btn_up_photo).getVisibility() == View.GONE);
    }
}
