/*
 * Covers three screens started directly by intent: a contract image pager, an enrolment point map
 * with a navigation chooser, and the driver-licence add and edit form. Each opener supplies the
 * extras the screen reads and runs setup before the test starts. The licence test reads the stored
 * list back from the server API to confirm both the masked record that was created and that
 * editing changes that record rather than adding another.
 */
package com.talsatix.dfssclub.enrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.NumberPicker;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapStatus;
import com.google.gson.JsonObject;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AddDriverInfoActivity;
import com.talsatix.dfssclub.activity.ContractListActivity;
import com.talsatix.dfssclub.activity.RegistrationLocationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** ContractListActivity, RegistrationLocationActivity and AddDriverInfoActivity. */
public class OtherScreensTest extends EnrolTest {

    @Test
    public void contractPagesShowEachImageAndATapCloses() {
        // Two page URLs give two pager pages; each page view carries its URL as its tag, and
        // tapping a page finishes the screen.
        ArrayList<String> pages = new ArrayList<>(Arrays.asList(server.url() + "img/contract-p1.png", server.url() + "img/contract-p2.png"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ContractListActivity.class).putStringArrayListExtra("listPathImg", pages);
        ContractListActivity a = Robolectric.buildActivity(ContractListActivity.class, i).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        List<?> photos = (List<?>) field(a, "viewContainer");
        assertEquals(pages.get(1), ((android.view.View) photos.get(1)).getTag());
        ((android.view.View) photos.get(0)).performClick();
        assertTrue(a.isFinishing());
    }

    static RegistrationLocationActivity openPoint() {
        // These extras supply everything the screen shows; latitude and longitude later reappear
        // in the navigation URI.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegistrationLocationActivity.class)
                .putExtra("point_name", "浦东报名点").putExtra("geographical_location", "浦东新区示范路1号")
                .putExtra("business_hours", "9:00-17:00").putExtra("contactphone", "021-50000021")
                .putExtra("latitude", 31.22).putExtra("longitude", 121.54);
        return Robolectric.buildActivity(RegistrationLocationActivity.class, i).setup().get();
    }

    @Test
    public void enrolmentPointShowsItsPlaceAndNavigatesWithTheInstalledMap() {
        RegistrationLocationActivity a = openPoint();
        assertEquals("浦东报名点", text(a, R.id.text_title));
        assertEquals("电话：021-50000021", text(a, R.id.text_contactphone));
        // The map status and overlays are read from inside the map object; the target equals the
        // latitude extra and exactly one overlay is added.
        MapStatus status = (MapStatus) field(field(a, "mBaiduMap"), "mapStatus");
        assertEquals(31.22, status.target.latitude, 1e-9);
        assertEquals(1, ((List<?>) field(field(a, "mBaiduMap"), "overlays")).size());

        // With no map app installed, each sheet option toasts an install hint and falls back to
        // the provider's web host.
        click(a, R.id.layout_navigation);
        sheet(0);
        assertEquals("请安装百度地图后查看！", toast());
        assertEquals("map.baidu.com", shadowOf(a).getNextStartedActivity().getData().getHost());
        click(a, R.id.layout_navigation);
        sheet(1);
        assertEquals("请安装高德地图后查看！", toast());
        assertEquals("mobile.amap.com", shadowOf(a).getNextStartedActivity().getData().getHost());

        // Once a package with the Baidu map name is installed, option 0 targets that package and
        // passes the destination as latlng:31.22,121.54 from the extras.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        click(a, R.id.layout_navigation);
        sheet(0);
        Intent nav = shadowOf(a).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        assertTrue(nav.getDataString().contains("destination=latlng:31.22,121.54"));
    }

    /**
     * A null extras intent opens the add mode; extras carrying a licence id open the edit mode.
     */
    static AddDriverInfoActivity openDriver(Intent extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddDriverInfoActivity.class);
        if (extras != null) {
            i.putExtras(extras);
        }
        AddDriverInfoActivity a = Robolectric.buildActivity(AddDriverInfoActivity.class, i).setup().get();
        // The city picker needs the province list, so the method waits for it to load.
        waitFor(() -> field(a, "provinceItems") != null);
        return a;
    }

    /** Chooses the province and city on the two wheels of the picker shown last. */
    static void chooseCity(int province, int city) {
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker first = picker.findViewById(R.id.common_picker_options1);
        first.setValue(province);
        shadowOf(first).getOnValueChangeListener().onValueChange(first, 0, province);
        ((NumberPicker) picker.findViewById(R.id.common_picker_options2)).setValue(city);
        picker.findViewById(R.id.common_picker_submit).performClick();
    }

    @Test
    public void addsADriversLicenceAndEditsIt() throws Exception {
        loginNewcomer();
        AddDriverInfoActivity a = openDriver(null);
        assertEquals("添加驾驶人", text(a, R.id.school_shop_tv_title));
        click(a, R.id.btn_add);
        assertEquals("请输入姓名", toast());
        type(a, R.id.driver_name, "李四");
        click(a, R.id.btn_add);
        assertEquals("请选择驾驶证核发省市", toast());
        click(a, R.id.driver_city);
        // In the seed data, wheel positions 1 and 1 correspond to 江苏 and 南京.
        chooseCity(1, 1);
        assertEquals("江苏  南京", text(a, R.id.driver_city));
        click(a, R.id.btn_add);
        assertEquals("请输入驾驶证号码", toast());
        type(a, R.id.driver_num, "320583199801011230");
        click(a, R.id.btn_add);
        assertEquals("请输入驾驶证档案编号", toast());
        type(a, R.id.driver_archives_num, "320100123456");
        // The missing fields are reported in this order: name, city, licence number, archive
        // number; once all are filled the screen finishes.
        click(a, R.id.btn_add);
        waitFor(a::isFinishing);
        JsonObject licence = api("api/v2/AutoSvc/AutoDrivingLicense/List").getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("南京", licence.get("provinceOrCityName").getAsString());
        // The mask keeps the first two and last two digits: 320583199801011230 becomes 32****30.
        assertEquals("32****30", licence.get("drivingLicenseNumMask").getAsString());

        Intent edit = new Intent().putExtra("autoDrivingLicenseId", licence.get("autoDrivingLicenseId").getAsInt())
                .putExtra("drivingLicenseNum", "320583199801011230").putExtra("drivingDocumentNum", "320100123456")
                .putExtra("driverName", "李四").putExtra("provinceName", "上海").putExtra("provinceOrCityName", "上海");
        AddDriverInfoActivity e = openDriver(edit);
        assertEquals("编辑驾驶人", text(e, R.id.school_shop_tv_title));
        // In edit mode the city field shows the provinceOrCityName extra.
        assertEquals("上海", text(e, R.id.driver_city));
        type(e, R.id.driver_name, "李思");
        click(e, R.id.btn_add);
        waitFor(e::isFinishing);
        JsonObject edited = api("api/v2/AutoSvc/AutoDrivingLicense/List").getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("李思", edited.get("driverName").getAsString());
        // Editing must leave exactly one licence, renamed in place.
        assertEquals(1, api("api/v2/AutoSvc/AutoDrivingLicense/List").getAsJsonObject("data").getAsJsonArray("items").size());
    }
}
