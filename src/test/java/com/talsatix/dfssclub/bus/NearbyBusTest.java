/*
 * Exercises the nearby-bus screen as the driving-train list starts it, together with the address
 * search it opens for a result and the bus QR code screen. openNearbyBus sets the reported point
 * and grants location before any activity is built, so the screen sees that point from its first
 * query. Tests poll with waitFor while stations, notices and dialogs load. A picked address is
 * handed back with receiveResult on the same intent the screen sent. Login comes from AppTest, and
 * the school settings in F are reset by the shared teardown.
 */
package com.talsatix.dfssclub.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talsatix.dfssclub.activity.AddressSearchListCommonActivity;
import com.talsatix.dfssclub.activity.BusQrCodeActivity;
import com.talsatix.dfssclub.activity.FristDrivingTrainListActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.NearbyBusActivity;
import com.talsatix.dfssclub.activity.NeuWebViewActivity;
import com.talsatix.dfssclub.activity.TrafficTransferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** NearbyBusActivity with NearByStationFragment, the address search and the bus QR code. */
public class NearbyBusTest extends BusTestBase {

    /** Opened from its starter, the user having granted location (at 陆家嘴). */
    private NearbyBusActivity openNearbyBus() {
        // The point must be set before the starter is built so that the first location query
        // already returns it.
        locateAt(31.2397, 121.4998);
        // The screen is reached through the starter's own button, so it receives the intent the
        // app really sends.
        Activity from = Robolectric.buildActivity(FristDrivingTrainListActivity.class).setup().get();
        click(from, R.id.shuttle_bus_route);
        return opened(from, NearbyBusActivity.class);
    }

    @Test
    public void stationsNearestToTheLocationThenToTheChosenAddress() {
        // The city is set before the screen opens so that it is in place for the first load.
        F.drivingSchoolCityName = "上海";
        NearbyBusActivity bus = openNearbyBus();
        ListView stations = bus.findViewById(R.id.bus_line_list);
        // Two stations are expected. Waiting on the count keeps the rows from being read before
        // the asynchronous load fills the adapter.
        waitFor(() -> stations.getAdapter().getCount() == 2);
        assertEquals("上海市浦东新区陆家嘴环路", text(bus, R.id.tv_address));
        assertEquals("世纪大道站", row(stations, 0, R.id.tv_station_name));
        assertEquals("12km", row(stations, 0, R.id.tv_station_distance));
        waitFor(() -> text(bus, R.id.note_info).equals("班车请提前5分钟到站，过时不候。"));

        click(bus, R.id.tv_selected_address);
        // The picker is started for a result. Its intent is used both to build the picker and,
        // later, to deliver the result to the matching request.
        ShadowActivity.IntentForResult search = shadowOf(bus).getNextStartedActivityForResult();
        assertEquals(AddressSearchListCommonActivity.class.getName(), search.intent.getComponent().getClassName());
        AddressSearchListCommonActivity places = Robolectric.buildActivity(AddressSearchListCommonActivity.class, search.intent).setup().get();
        ((EditText) places.findViewById(R.id.start_et)).setText("张江");
        ListView found = places.findViewById(R.id.addre_poi);
        // Typing starts the search. The adapter can still be null until the first results arrive,
        // hence the null check.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        // Choosing a row finishes the picker. It leaves the picked latitude in the result intent
        // under the key wei.
        assertTrue(places.isFinishing());
        Intent picked = shadowOf(places).getResultIntent();
        assertEquals(31.204, picked.getDoubleExtra("wei", 0), 1e-9);
        // The original request intent is passed back with RESULT_OK. The header then shows the
        // picked place, and row 0 becomes the station nearest to it.
        shadowOf(bus).receiveResult(search.intent, Activity.RESULT_OK, picked);

        assertEquals("张江高科", text(bus, R.id.tv_address));
        waitFor(() -> row(stations, 0, R.id.tv_station_name).equals("龙阳路站"));
    }

    @Test
    public void busQrCodeShowsTheCodeTheServerIssuedToTheStudent() throws Exception {
        // Logging in first takes the QR button past the login redirect that the guest test hits.
        loginAs("13800000001", "123456");
        NearbyBusActivity bus = openNearbyBus();
        click(bus, R.id.bus_qrcode);
        // The code is fetched before the QR screen starts, so the test waits until some started
        // activity is recorded.
        waitFor(() -> shadowOf(bus).peekNextStartedActivity() != null);
        BusQrCodeActivity qr = opened(bus, BusQrCodeActivity.class);
        String code = qr.getIntent().getStringExtra("bus_code");
        // The issued code travels as the bus_code extra. It must begin with this prefix, and the
        // assertion message shows the actual code on failure.
        assertTrue(code, code.startsWith("DFSSBUS|1|"));
        // The displayed bitmap is decoded back into text. Its pixels feed an RGB luminance source,
        // a hybrid binarizer produces the binary image, and the decoded text must equal the extra.
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.two_code_order)).getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
        assertEquals(code, new QRCodeReader().decode(read).getText());
    }

    @Test
    public void busQrCodeAsksAGuestToLogIn() {
        // With no login, the click starts the login screen at once, with no wait.
        NearbyBusActivity bus = openNearbyBus();
        click(bus, R.id.bus_qrcode);
        assertEquals(LoginActivity.class.getName(), shadowOf(bus).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stationPagesAndTheOperationOfficePhone() {
        NearbyBusActivity bus = openNearbyBus();
        // The shortcut buttons are checked only after the two stations have loaded.
        waitFor(() -> ((ListView) bus.findViewById(R.id.bus_line_list)).getAdapter().getCount() == 2);
        assertTrue(bus.findViewById(R.id.nearby_station_btn_traffic_transfer).isShown());
        assertEquals("交通接驳", text(bus, R.id.nearby_station_btn_traffic_transfer));
        click(bus, R.id.nearby_station_btn_traffic_transfer);
        assertEquals(TrafficTransferActivity.class.getName(), shadowOf(bus).getNextStartedActivity().getComponent().getClassName());
        click(bus, R.id.nearby_station_btn_passenger_notice);
        Intent notice = shadowOf(bus).getNextStartedActivity();
        assertEquals(NeuWebViewActivity.class.getName(), notice.getComponent().getClassName());
        // The passenger notice is a web page chosen by article type 72 in the intent.
        assertEquals(72, notice.getIntExtra("articleType", 0));

        click(bus, R.id.layout_contact_bus_operation_office);
        // The call confirmation dialog appears asynchronously. The test waits for it before
        // reading its first content child.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_content);
        assertEquals("确认拨打021-50000003？", ((TextView) content.getChildAt(0)).getText().toString());
        // The right-hand button confirms the call. It starts an ACTION_DIAL intent with a tel: URI
        // for the number the dialog shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_btn_right).performClick();
        Intent dial = shadowOf(bus).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-50000003", dial.getDataString());
    }

    @Test
    public void aSchoolWithoutBusesShowsNoStations() {
        // School 9 has no buses, so the adapter exists but stays empty while the no-data layout is
        // shown.
        F.drivingSchoolId = 9;
        NearbyBusActivity bus = openNearbyBus();
        waitFor(() -> bus.findViewById(R.id.layout_no_data).isShown());
        assertEquals(0, ((ListView) bus.findViewById(R.id.bus_line_list)).getAdapter().getCount());
    }
}
