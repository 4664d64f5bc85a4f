/*
 * Drives the home tab of the main screen against the test server from ServerTestBase, with the
 * device position and geocoder result set per test. moveTo puts a GPS fix into the shadowed
 * LocationManager and a single address into DeviceGeocoder, so a test calls it before startAsAdmin
 * or before a refresh for the screen to pick the place up. today() rebuilds the date and weekday
 * strings the labels should hold. tap and rowText reach into the laid-out children of a GridView
 * or ListView, which needs the rows to be on screen; the class doc ties the tall screen to the
 * grid's two rows.
 */
package com.hs.hs_kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hs.hs_kq.ui.activity.BuQianActivity;
import com.hs.hs_kq.ui.activity.MainActivity;
import com.hs.hs_kq.ui.activity.MapActivity;
import com.hs.hs_kq.ui.activity.QingJiaActivity;
import com.hs.hs_kq.ui.activity.RuleDelActivity;
import com.hs.hs_kq.ui.activity.WaiChuActivity;
import com.hs.hs_kq.ui.fragment.HomeFragment;
import com.hs.hs_kq.utils.MD5Utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** The 首页 tab: date, shortcuts, location, today's records, sign rules and the map (on a phone tall enough for two rows). */
@Config(shadows = HomeTabTest.DeviceGeocoder.class, qualifiers = "h800dp")
public class HomeTabTest extends ServerTestBase {

    /** The device's geocoding service: every Geocoder gives the same address, as on a phone. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so every Geocoder instance returns this same list however the app creates it; it
         * starts empty, so until moveTo runs the lookup finds no address.
         */
        static List<Address> found = Collections.emptyList();

        /**
         * Replaces the platform lookup: the coordinates and maxResults are ignored and the current
         * list is returned as is.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    /**
     * Registers a company with this admin phone and password, logs the admin in, then starts the
     * main screen; most tests here run as this account.
     */
    private MainActivity startAsAdmin() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        logIn("13800000001", "abc123");
        return start(MainActivity.class);
    }

    /** Today as the labels give it (GMT+8): "2024年3月5日" and "星期二". */
    private static String[] today() {
        // The date is taken in GMT+8, not in the machine's zone, so near midnight it can differ
        // from the machine's local date.
        LocalDate d = LocalDate.now(ZoneId.of("GMT+8"));
        // Month and day are not zero-padded; the weekday index is the ISO day number minus one, so
        // Monday (1) gives index 0 and Sunday (7) gives index 6, which is 日.
        return new String[] {d.getYear() + "年" + d.getMonthValue() + "月" + d.getDayOfMonth() + "日",
                "星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1)};
    }

    private static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device is at the position, and the geocoder names it with the address. */
    private static void moveTo(double latitude, double longitude, String address) {
        // The fix is stamped with the current time and set as the GPS provider's last known
        // location; the provider is also switched on, so a query on GPS returns it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address found = new Address(Locale.CHINA);
        found.setAddressLine(0, address);
        // Replaces the shared geocoder result for every later lookup until the next moveTo.
        DeviceGeocoder.found = Collections.singletonList(found);
    }

    private static void tap(GridView grid, int position) {
        // performItemClick needs the cell's view, so the grid must already be laid out; getChildAt
        // counts visible children, which match adapter positions only while the grid shows its
        // first item at the top.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }

    private static String rowText(ListView list, int row, int id) {
        // Reads one TextView inside the row-th visible row; a missing row or id ends in a null or
        // cast error rather than an assertion failure.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void dateAndWeekdayShowTodayAndKeepTicking() throws Exception {
        MainActivity main = startAsAdmin();
        String[] today = today();
        // The labels may be filled some time after start, so both are polled instead of asserted
        // at once.
        waitUntil(() -> today[0].equals(text(main, R.id.rq_tv)) && today[1].equals(text(main, R.id.zq_tv)));
        ((TextView) main.findViewById(R.id.rq_tv)).setText("");
        // The date label was blanked just before; this wait passes only if the label is written
        // again, so the text must be refreshed repeatedly rather than set once at start.
        waitUntil(() -> today[0].equals(text(main, R.id.rq_tv)));
    }

    @Test
    public void theTickerEndsWithTheHomeTab() throws Exception {
        // tickers counts across the whole JVM, so the test compares against the count before start
        // rather than expecting zero.
        long before = tickers();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, tickers());
        main.pause().stop().destroy();
        // Polled rather than asserted right after destroy, as the thread ends on its own schedule.
        waitUntil(() -> tickers() == before);
    }

    private static long tickers() {
        // getAllStackTraces holds only live threads, so a finished ticker drops out of the count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof HomeFragment.TimeThread).count();
    }

    @Test
    public void shortcutsOpenRetroactiveGoOutAndLeaveWithToday() throws Exception {
        MainActivity main = startAsAdmin();
        GridView grid = main.findViewById(R.id.gv_home);
        String[] today = today();
        assertEquals("补签", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_grid)).getText().toString());
        tap(grid, 0);
        // Each shortcut passes today's date as "rq"; the retroactive screen also gets the weekday
        // as "zq", and the go-out screen gets longitude, latitude and address extras.
        Intent buQian = follow(BuQianActivity.class).getIntent();
        assertEquals(today[0], buQian.getStringExtra("rq"));
        assertEquals(today[1], buQian.getStringExtra("zq"));
        tap(grid, 1);
        Intent waiChu = follow(WaiChuActivity.class).getIntent();
        assertEquals(today[0], waiChu.getStringExtra("rq"));
        assertTrue(waiChu.hasExtra("Longitude") && waiChu.hasExtra("Latitude") && waiChu.hasExtra("address"));
        tap(grid, 2);
        assertEquals(today[0], follow(QingJiaActivity.class).getIntent().getStringExtra("rq"));
    }

    @Test
    public void addressFollowsTheDeviceOnRefreshAndReachesGoOut() throws Exception {
        // The position and address are set before start, so the first lookup names this place.
        moveTo(30.2741, 120.1551, "杭州市西湖区文三路90号");
        MainActivity main = startAsAdmin();
        waitUntil(() -> "杭州市西湖区文三路90号".equals(text(main, R.id.dk_adress_tv1)));
        // A new fix reaches the label only after the refresh button is pressed.
        moveTo(31.2304, 121.4737, "上海市黄浦区人民大道200号");
        click(main, R.id.refresh_adress);
        waitUntil(() -> "上海市黄浦区人民大道200号".equals(text(main, R.id.dk_adress_tv1)));
        tap((GridView) main.findViewById(R.id.gv_home), 1);
        Intent waiChu = follow(WaiChuActivity.class).getIntent();
        // The extras carry the coordinates as strings, in the same decimal form given to moveTo.
        assertEquals("121.4737", waiChu.getStringExtra("Longitude"));
        assertEquals("31.2304", waiChu.getStringExtra("Latitude"));
        assertEquals("上海市黄浦区人民大道200号", waiChu.getStringExtra("address"));
        // no fix: the label keeps its text and the error is only logged
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        click(main, R.id.refresh_adress);
        assertEquals("上海市黄浦区人民大道200号", text(main, R.id.dk_adress_tv1));
        // Only the first AmapError log entry is checked, and only for the error-code text.
        assertTrue(ShadowLog.getLogsForTag("AmapError").get(0).msg.contains("ErrCode:13"));
    }

    @Test
    public void todaysRecordsListTimeRuleAndAddressOrShowNone() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        join("13800000001", "张三", "13800000002");
        // logIn returns the reply data; its userID and token are reused below for direct server
        // calls as the member.
        JsonObject me = logIn("13800000002", "123456");
        MainActivity none = start(MainActivity.class);
        // With no records the list is hidden as INVISIBLE, not GONE, and the empty panel is shown
        // in its place.
        waitUntil(() -> none.findViewById(R.id.dk_lv).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.sign_none_rl).getVisibility());

        // the member asks for retroactive signs of today (上班, 下班), the admin approves them
        JsonObject admin = call("/app/Login", "phone", "13800000001", "password", MD5Utils.md5Password("abc123"))
                .getAsJsonObject("datas");
        // The server is sent seconds since the epoch, so both requests fall on today.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        // The same number is sent as the rule asked for and as the audited record's ID; the rows
        // below show 09:00 上班 and 18:00 下班.
        for (String id : new String[] {"1", "2"}) {
            call("/app/Retroactive", "userId", me.get("userID").getAsString(), "token", me.get("token").getAsString(),
                    "ruleID", id, "Reason", "忘记打卡", "retroactiveDay", now);
            call("/app/Audit", "userId", admin.get("userID").getAsString(), "token", admin.get("token").getAsString(),
                    "ID", id, "isOk", "1");
        }
        // A fresh main screen is started so the home tab loads the records approved above.
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.dk_lv);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.sign_none_rl).getVisibility());
        // Each row joins the time, type and address fields; for an approved retroactive sign the
        // address field reads 补签 instead of a place.
        assertEquals("09:00 上班 补签", rowText(list, 0, R.id.dk_time_tv) + " " + rowText(list, 0, R.id.dk_type_tv)
                + " " + rowText(list, 0, R.id.dk_adress_tv));
        assertEquals("18:00 下班 补签", rowText(list, 1, R.id.dk_time_tv) + " " + rowText(list, 1, R.id.dk_type_tv)
                + " " + rowText(list, 1, R.id.dk_adress_tv));
    }

    @Test
    public void signRulesShowTheMainRuleAndEachRulesHour() throws Exception {
        MainActivity main = startAsAdmin();
        click(main, R.id.del_rl);
        RuleDelActivity rules = follow(RuleDelActivity.class);
        ListView list = rules.findViewById(R.id.del_lv);
        // A new company's rules screen shows the default rule name with two rows, one per sign
        // time.
        waitUntil(() -> "默认考勤规则".equals(text(rules, R.id.rule_name_tv2)) && list.getChildCount() == 2);
        assertEquals("上班 09:00", rowText(list, 0, R.id.list_type_tv) + " " + rowText(list, 0, R.id.list_time_tv));
        assertEquals("下班 18:00", rowText(list, 1, R.id.list_type_tv) + " " + rowText(list, 1, R.id.list_time_tv));
    }

    @Test
    public void tappingTheAddressOpensTheMapWithAddressAndCoordinates() throws Exception {
        moveTo(30.2741, 120.1551, "杭州市西湖区文三路90号");
        MainActivity main = startAsAdmin();
        click(main, R.id.dk_adress_tv1);
        MapActivity map = follow(MapActivity.class);
        waitUntil(() -> "杭州市西湖区文三路90号".equals(text(map, R.id.tv_map_address)));
        // The map screen puts 经度 and 纬度 label prefixes before the longitude and latitude.
        assertEquals("经度：120.1551", text(map, R.id.tv_map_longitude));
        assertEquals("纬度：30.2741", text(map, R.id.tv_map_latitude));
    }
}
