/*
 * Drives the photo upload flow in Robolectric. After login the test reaches the photo screen
 * through the main tab, answers the upload prompt with the phone source, and then launches the
 * picker with the intent the photo screen fired, because Robolectric only records started
 * activities. The tests check the picker's one-photo limit, its album switching and cancel, and
 * that a picked photo is cropped at 5:7, uploaded, and served back by the server. Photos.take
 * writes the sample images to disk, so what the picker lists depends on what exists when it, or an
 * album, is read.
 */
package com.talsatix.dfssclub.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusmart.common.view.crop.CropImageActivity;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.MyPhotoActivity;
import com.talsatix.dfssclub.activity.PhotoSelectActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** MyPhotoActivity (from the "我的" tab) with the photo picker, PhotoSelectActivity's PhotoSelectFragment. */
public class MyPhotoTest extends ScreenTest {

    /**
     * Logs in first, so the screen and the later upload act as that student.
     */
    private MyPhotoActivity openMyPhoto() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_tab_treasure_box);
        click(main, R.id.my_photo);
        return next(main, MyPhotoActivity.class);
    }

    /**
     * Taps upload, confirms the prompt with its right button, and picks the phone source. It
     * returns the recorded intent, which the caller must start itself.
     */
    private static Intent pickFrom(MyPhotoActivity photo) {
        click(photo, R.id.upload_photo);
        click(dialog(), R.id.custom_alert_dialog_btn_right);
        clickText(dialog().getWindow().getDecorView(), "从手机选择");
        return nextIntent(photo);
    }

    @Test
    public void aPhotoPickedFromThePhoneIsCroppedUploadedAndPosted() throws Exception {
        // The two 500x700 images have the same 5:7 ratio that the crop request uses later.
        List<String> photos = Photos.take(new File(app().getFilesDir(), "DCIM/Camera"), 500, 700, "a.jpg", "b.jpg");
        MyPhotoActivity photo = openMyPhoto();
        // Waiting for the info text keeps the upload button from being used before the screen's
        // data has loaded.
        waitFor(() -> "请上传近期白底证件照，用于制作学员证".equals(text(photo, R.id.tv_info)));
        Intent pick = pickFrom(photo);
        // The default of 0 makes a missing extra fail. A present extra limits the picker to one
        // photo.
        assertEquals(1, pick.getIntExtra("max_number_selectable", 0));
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, pick);
        idle();
        GridView grid = picker.findViewById(R.id.photo_select_grid);
        assertEquals(2, grid.getAdapter().getCount());
        Button ok = picker.findViewById(R.id.photo_select_btn_ok);
        // The label reads selected/maximum, so it shows 0/1 before any tap.
        assertEquals("完成(0/1)", ok.getText().toString());
        // getView builds a fresh row from the adapter, and clicking its image selects position 0.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_photo_select_img).performClick();
        assertEquals("完成(1/1)", ok.getText().toString());
        // A second selection would exceed the limit of 1, so it is refused with a toast.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_photo_select_img).performClick();
        assertEquals("最多只能选择1张照片", toast());
        click(picker, R.id.photo_select_btn_ok);
        // Row 0 was tapped but the path is photos.get(1), so the grid lists b.jpg first.
        assertEquals(photos.get(1), shadowOf(picker).getResultIntent().getStringArrayListExtra("path").get(0));
        // Feeds the picker's result back to the photo screen as the answer to the pick intent.
        returnResult(photo, pick, picker);

        Intent cropping = nextIntent(photo);
        assertEquals(5, cropping.getIntExtra("aspect_x", 0));
        assertEquals(7, cropping.getIntExtra("aspect_y", 0));
        // Running only create() is enough, because the crop screen has already set RESULT_OK by
        // then.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        returnResult(photo, cropping, crop);
        // The toast is awaited because the upload finishes asynchronously.
        waitFor(() -> "照片已提交".equals(toast()));

        // Reads the stored avatar back from the API. Its URL must point under the server's files/
        // path and fetch a non-empty body.
        JsonObject avatar = JsonParser.parseString(get("api/v2/Dfss/Student/IdAvatar")).getAsJsonObject().getAsJsonObject("data");
        String url = avatar.get("idAvatarUrl").getAsString();
        assertTrue(url.startsWith(server.url() + "files/"));
        assertFalse(get(url).isEmpty());
    }

    @Test
    public void thePickerSwitchesToAnAlbumAndBackAndCancels() throws Exception {
        // Three images go in a folder that the picker offers as the album Trips.
        Photos.take(new File(app().getFilesDir(), "Pictures/Trips"), 50, 50, "x.jpg", "y.jpg", "z.jpg");
        MyPhotoActivity photo = openMyPhoto();
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, pickFrom(photo));
        idle();
        GridView grid = picker.findViewById(R.id.photo_select_grid);
        // Deleting z.jpg after the picker loaded makes Trips count 2 while the recent view still
        // counts 3. The album therefore reflects the deletion and the recent list does not.
        new File(app().getFilesDir(), "Pictures/Trips/z.jpg").delete();
        click(picker, R.id.photo_select_btn_album);
        pick("Trips");
        assertEquals("Trips", text(picker, R.id.photo_select_tv_title));
        assertEquals(2, grid.getAdapter().getCount());
        click(picker, R.id.photo_select_btn_album);
        pick("最近照片");
        assertEquals("最近照片", text(picker, R.id.photo_select_tv_title));
        assertEquals(3, grid.getAdapter().getCount());
        // Cancel finishes the picker with RESULT_CANCELED and returns no path.
        click(picker, R.id.photo_select_btn_cancel);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void aPickerOpenedWithNoPhotosShowsAnAlbumTakenSince() throws Exception {
        MyPhotoActivity photo = openMyPhoto();
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, pickFrom(photo));
        idle();
        GridView grid = picker.findViewById(R.id.photo_select_grid);
        // The photo is written only after the picker opened empty. Trips still shows it, so the
        // album is looked up when it is chosen.
        Photos.take(new File(app().getFilesDir(), "Pictures/Trips"), 50, 50, "x.jpg");
        click(picker, R.id.photo_select_btn_album);
        pick("Trips");
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_photo_select_img).performClick();
        // The late photo counts against the limit of 1 like any other.
        assertEquals("完成(1/1)", text(picker, R.id.photo_select_btn_ok));
    }
}
