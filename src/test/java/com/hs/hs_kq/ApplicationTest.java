/*
 * Before each test, a company is registered, a member joins and logs in, and that member's userID
 * and token are kept for direct server calls. Form tests drive the 补签, 外出 and 请假 screens from the
 * home grid and check both what they show and the newest application the server stored. List and
 * detail tests post applications straight to the server as the member, then check 我的申请 against the
 * items GetApplys returns. Every time value is built in the current month, so the month-filtered
 * list includes it.
 */
package com.hs.hs_kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.location.LocationManager.GPS_PROVIDER;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hs.hs_kq.ui.activity.ApplyDetailActivity;
import com.hs.hs_kq.ui.activity.BuQianActivity;
import com.hs.hs_kq.ui.activity.CheckWorkDetailActivity;
import com.hs.hs_kq.ui.activity.MainActivity;
import com.hs.hs_kq.ui.activity.MyApplyActivity;
import com.hs.hs_kq.ui.activity.QingJiaActivity;
import com.hs.hs_kq.ui.activity.WaiChuActivity;
import com.hs.hs_kq.ui.fragment.UnApplyFragment;
import com.hs.hs_kq.ui.view.LoadingDialog;
import com.hs.hs_kq.utils.MD5Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 补签, 外出, 请假 and 我的申请 with their details, as a member of a company that has an administrator. */
public class ApplicationTest extends ServerTestBase {

    private JsonObject member;
    /**
     * Read once, with month 1-based; seconds() and every pick use these values.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR), month = Calendar.getInstance().get(Calendar.MONTH) + 1;

    @Before
    public void member() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        join("13800000001", "张三", "13900000002");
        // Holds userID and token, which asMember appends to every direct call.
        member = logIn("13900000002", "123456");
    }

    @Test
    public void retroactiveSignForAPickedDayAndRule() throws Exception {
        BuQianActivity bq = fromHome(0, BuQianActivity.class);
        click(bq, R.id.rl_bq_time);
        pick(year, month, 1);
        Date first = new GregorianCalendar(year, month - 1, 1).getTime();
        // The label shows the date with a Chinese weekday name.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(first), text(bq, R.id.bq_time_tv2));
        click(bq, R.id.rl_bq_type);
        // Waits until the latest dialog is not the loading one, so pick acts on the rule wheel
        // fetched from the server.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        // Index 1 is the rule named 下班, which is what the server must receive as ruleName.
        pick(1);
        type(bq, R.id.bq_reason_et, "忘记打卡");
        click(bq, R.id.bq_okBtn);
        waitForToast("提交成功");
        assertTrue(bq.isFinishing());
        JsonObject sent = latest();
        // retroactiveDay is midnight of the 1st, in epoch seconds.
        assertEquals(first.getTime() / 1000, sent.get("retroactiveDay").getAsLong());
        assertEquals("下班", sent.get("ruleName").getAsString());
    }

    @Test
    public void theRuleWheelLeavesOutUnnamedRulesAndPicksTheOneShown() throws Exception {
        // Rule 0 gets an empty name and is left out of the wheel, so index 0 now shows 下班.
        server.nameRule("13800000001", 0, "");
        BuQianActivity bq = fromHome(0, BuQianActivity.class);
        click(bq, R.id.rl_bq_type);
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        pick(0);
        assertEquals("下班", text(bq, R.id.bq_type_tv2));
    }

    @Test
    public void retroactiveSignRefusesMistakes() throws Exception {
        BuQianActivity bq = fromHome(0, BuQianActivity.class);
        click(bq, R.id.bq_okBtn);
        waitForToast("请输入理由");
        type(bq, R.id.bq_reason_et, "忘记打卡");
        // The reason is checked before the type, so only the missing type is reported now.
        click(bq, R.id.bq_okBtn);
        waitForToast("补签类型不能为空");
    }

    @Test
    public void goOutWithTheHomeTabsPosition() throws Exception {
        LocationManager manager = app().getSystemService(LocationManager.class);
        Location fix = new Location(GPS_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        shadowOf(manager).setProviderEnabled(GPS_PROVIDER, true);
        // A GPS fix is set as the last known location; the home tab puts its coordinates into the
        // intent as text extras.
        shadowOf(manager).setLastKnownLocation(GPS_PROVIDER, fix);
        WaiChuActivity wc = fromHome(1, WaiChuActivity.class);
        assertEquals("121.47", wc.getIntent().getStringExtra("Longitude"));
        assertEquals("31.23", wc.getIntent().getStringExtra("Latitude"));
        type(wc, R.id.wc_adress_et, "人民广场");
        type(wc, R.id.wc_reason_et, "拜访客户");
        // From the 10th at 09:00 to the 11th at 18:00.
        period(wc, R.id.rl_wc_stime, R.id.rl_wc_etime, 11, 18, 0);
        type(wc, R.id.et_day, "1");
        // The screen combines day 1 and hour 2.25 into one hour figure, which the assertion below
        // expects as 10.2.
        type(wc, R.id.et_hour, "2.25");
        click(wc, R.id.wc_okBtn);
        waitForToast("提交成功");
        assertTrue(wc.isFinishing());
        JsonObject sent = latest();
        assertEquals("人民广场", sent.get("address").getAsString());
        assertEquals(seconds(11, 18, 0), sent.get("endTime").getAsLong());
        assertEquals(10.2, sent.get("hour").getAsDouble(), 0.001);
    }

    @Test
    public void goOutRefusesMistakes() throws Exception {
        WaiChuActivity wc = fromHome(1, WaiChuActivity.class);
        click(wc, R.id.wc_okBtn);
        waitForToast("请输入外出地址");
        type(wc, R.id.wc_adress_et, "人民广场");
        type(wc, R.id.wc_reason_et, "拜访客户");
        // The end equals the start (the 10th at 09:00), and even that is refused.
        period(wc, R.id.rl_wc_stime, R.id.rl_wc_etime, 10, 9, 0);
        click(wc, R.id.wc_okBtn);
        waitForToast("结束时间不能小于开始时间");
        click(wc, R.id.rl_wc_etime);
        // A valid end on the 10th at 12:00, so the next missing field, the duration, is reported.
        pick(year, month, 10, 12, 0);
        click(wc, R.id.wc_okBtn);
        waitForToast("请输入外出时间");
    }

    @Test
    public void leaveOfAPickedTypeAndPeriod() throws Exception {
        QingJiaActivity qj = fromHome(2, QingJiaActivity.class);
        assertEquals("请假", text(qj, R.id.tv_title));
        click(qj, R.id.rl_qj_type);
        pick(1);
        assertEquals("病假", text(qj, R.id.qj_type_tv2));
        type(qj, R.id.qj_reason_et, "感冒");
        period(qj, R.id.rl_qj_stime, R.id.rl_qj_etime, 11, 11, 30);
        // The 10th at 09:00 to the 11th at 11:30 shows as 1 day, 2 hours and 30 minutes.
        assertEquals("1天2小时30分", text(qj, R.id.qj_ltime_tv2));
        type(qj, R.id.et_hour, "10");
        click(qj, R.id.qj_okBtn);
        waitForToast("提交成功");
        assertTrue(qj.isFinishing());
        JsonObject sent = latest();
        assertEquals(seconds(10, 9, 0), sent.get("startTime").getAsLong());
        assertEquals(10, sent.get("hour").getAsDouble(), 0.001);
        assertEquals("病假", sent.get("leaveType").getAsString());
    }

    @Test
    public void leaveRefusesMistakes() throws Exception {
        QingJiaActivity qj = fromHome(2, QingJiaActivity.class);
        type(qj, R.id.qj_reason_et, "感冒");
        click(qj, R.id.qj_okBtn);
        // With a reason entered, the leave type is the first check to fail.
        waitForToast("请选择类型");
        click(qj, R.id.rl_qj_type);
        pick(0);
        period(qj, R.id.rl_qj_stime, R.id.rl_qj_etime, 10, 12, 0);
        click(qj, R.id.qj_okBtn);
        waitForToast("请输入请假时间");
    }

    @Test
    public void myApplicationsListThisMonthsPendingOnesByMonth() throws Exception {
        // Posted in this order, so the list shows them in reverse: 外出, 请假, 补签.
        retroactive("2");
        asMember("/app/Leave", "startTime", "" + seconds(10, 9, 0), "endTime", "" + seconds(10, 13, 0), "Reason", "感冒", "hour", "4", "leaveType", "病假");
        goOut();
        MyApplyActivity my = myApplications();
        RecyclerView list = list(my, 0, 3);
        JsonArray sent = applications();
        // 外出 and 请假 show their hours; 补签 shows the month and day of its day, the 1st.
        String[][] rows = {{"外出", "3小时"}, {"请假", "4小时"}, {"补签", String.format("%02d-01", month)}};
        int[] icons = {R.drawable.apply_03, R.drawable.apply_02, R.drawable.apply_01};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(rows[i][0], text(row, R.id.tv_title));
            assertEquals(rows[i][1], text(row, R.id.tv_content));
            assertEquals("等待审核", text(row, R.id.tv_status));
            // Each row's date is applyDate from the server item at the same index, so the row
            // order must match the server's order.
            assertEquals(date("yyyy/MM/dd HH:mm", sent.get(i), "applyDate"), text(row, R.id.tv_date));
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        }
        // Row 1 is the leave, so its detail must show the leave type 病假.
        row(list, 1).performClick();
        ApplyDetailActivity leave = follow(ApplyDetailActivity.class);
        waitUntil(() -> "病假".equals(text(leave, R.id.tv_apply_type)));
        // Captured before the month changes, so the wait below can watch the empty-state view
        // directly.
        View empty = fragment(my, 0).getView().findViewById(R.id.ivDefBg);
        click(my, R.id.iv_search);
        // Picks the previous month, wrapping January to December of last year; with no items
        // there, the empty view shows.
        pick(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        click(my, R.id.iv_search);
        pick(year, month);
        // Returning to this month loads the 3 rows again.
        list(my, 0, 3);
    }

    @Test
    public void myApplicationsLoadTheNextPageAtTheEndAndRefreshFromPageOne() throws Exception {
        for (int i = 0; i < 17; i++) {
            goOut();
        }
        MyApplyActivity my = myApplications();
        // 17 are posted but only 15 appear, so 15 is the page size.
        RecyclerView list = list(my, 0, 15);
        layout(list, 400);
        // A 400px-high list scrolled by 10000 reaches its end, which must fetch the remaining 2.
        list.scrollBy(0, 10000);
        list(my, 0, 17);
        retroactive("1");
        ((UnApplyFragment) fragment(my, 0)).onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 15 && "补签".equals(text(row(list, 0), R.id.tv_title)));
    }

    @Test
    public void leavingMyApplicationsBeforeTheListsComeKeepsTheAppRunning() throws Exception {
        // The screen is created and destroyed while the server holds its list replies; the test
        // passes if their late arrival throws nothing.
        whileServerWaits(() -> Robolectric.buildActivity(MyApplyActivity.class).setup().pause().stop().destroy());
    }

    @Test
    public void decidedApplicationsAreUnderApprovedAndOpenTheirDetails() throws Exception {
        decided();
        MyApplyActivity my = myApplications();
        ((TabLayout) my.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView done = list(my, 1, 2);
        JsonArray sent = applications();
        // Row 1 is the older 补签, which the administrator approved; row 0 is the refused 外出.
        assertEquals("通过审核", text(row(done, 1), R.id.tv_status));
        row(done, 1).performClick();
        CheckWorkDetailActivity bq = follow(CheckWorkDetailActivity.class);
        assertSteps(bq, sent.get(1), "通过审核");
        assertEquals("补签申请详情", text(bq, R.id.tv_title));
        assertEquals(String.format("%02d-01", month), text(bq, R.id.tv_apply_date));
        assertEquals("下班", text(bq, R.id.tv_apply_type));
        assertEquals("忘记打卡", text(bq, R.id.tv_reson));

        assertEquals("不通过", text(row(done, 0), R.id.tv_status));
        row(done, 0).performClick();
        ApplyDetailActivity wc = follow(ApplyDetailActivity.class);
        assertSteps(wc, sent.get(0), "不通过");
        assertEquals("外出申请详情", text(wc, R.id.tv_title));
        assertEquals("外出地点", text(wc, R.id.tv_type));
        assertEquals("人民广场", text(wc, R.id.tv_apply_type));
        // goOut's end, the 10th at 12:00, shown in the slash format.
        assertEquals(String.format("%d/%02d/10 12:00", year, month), text(wc, R.id.tv_end_time));
        assertEquals("3小时", text(wc, R.id.tv_delay));
        assertEquals("拜访客户", text(wc, R.id.tv_reson));
    }

    /** Opens a home tab shortcut (0 补签, 1 外出, 2 请假). */
    private static <T extends Activity> T fromHome(int position, Class<T> screen) throws Exception {
        ((GridView) start(MainActivity.class).findViewById(R.id.gv_home)).performItemClick(null, position, 0);
        // performItemClick needs no row view here; only the position selects the shortcut.
        return follow(screen);
    }

    /** Picks the start (the 10th, 09:00) and the end, both in this month, in the screen's pickers. */
    private void period(Activity screen, int startRow, int endRow, int day, int hour, int minute) {
        click(screen, startRow);
        // The start is always the 10th at 09:00; only the end varies.
        pick(year, month, 10, 9, 0);
        click(screen, endRow);
        pick(year, month, day, hour, minute);
    }

    /** Opens 我的申请 from the 我的 tab. */
    private static MyApplyActivity myApplications() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_mine);
        click(main, R.id.wsq_info_info);
        return follow(MyApplyActivity.class);
    }

    /** The 未审批 (0) or 已审批 (1) tab's fragment. */
    private static Fragment fragment(MyApplyActivity my, int tab) {
        // Assumes the fragment manager lists the fragments in tab order.
        return my.getSupportFragmentManager().getFragments().get(tab);
    }

    /** Waits until the tab's list shows that many rows. */
    private static RecyclerView list(MyApplyActivity my, int tab, int rows) throws Exception {
        RecyclerView list = (RecyclerView) fragment(my, tab).getView().findViewById(R.id.recyclerView);
        // Waits for visibility as well as the count, so a list still hidden behind a loading or
        // empty state does not count.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Laid out 4000px high so the requested row is bound; findViewHolderForAdapterPosition
        // gives null for rows not laid out.
        layout(list, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for a detail screen's timeline: the submission, then the outcome, each with its time. */
    private static void assertSteps(Activity detail, JsonElement item, String outcome) throws Exception {
        ListView steps = (ListView) detail.findViewById(R.id.recyclerView);
        waitUntil(() -> steps.getAdapter().getCount() == 2);
        layout(steps, 800);
        // Step 0 is the submission at applyDate, and step 1 is the outcome at auditTime.
        String[][] expected = {{"提交申请", "applyDate"}, {outcome, "auditTime"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], text(steps.getChildAt(i), R.id.tv_type));
            assertEquals(date("yyyy-MM-dd HH:mm", item, expected[i][1]), text(steps.getChildAt(i), R.id.tv_date));
        }
    }

    /** An epoch-seconds field of a server item, formatted. */
    private static String date(String pattern, JsonElement item, String field) {
        // Server times are epoch seconds, so they are multiplied by 1000 and formatted in the
        // default time zone.
        return new SimpleDateFormat(pattern).format(new Date(1000 * item.getAsJsonObject().get(field).getAsLong()));
    }

    /** A 补签 for the first of this month, approved, then a 外出, refused, by the administrator. */
    private void decided() throws IOException {
        retroactive("2");
        goOut();
        // The administrator logs in with the MD5 of the password, as the app sends it.
        JsonObject admin = call("/app/Login", "phone", "13800000001", "password", MD5Utils.md5Password("abc123")).getAsJsonObject("datas");
        // ID 1 is approved (isOk 1) and ID 2 refused (isOk 0). This relies on the server numbering
        // the 补签 and 外出 in the order they were posted.
        for (String[] d : new String[][] {{"1", "1"}, {"2", "0"}}) {
            call("/app/Audit", "userId", admin.get("userID").getAsString(), "token", admin.get("token").getAsString(), "ID", d[0], "isOk", d[1]);
        }
    }

    private void retroactive(String rule) throws IOException {
        // The day is the 1st at 12:00, so rows and details show it as MM-01.
        asMember("/app/Retroactive", "ruleID", rule, "Reason", "忘记打卡", "retroactiveDay", "" + seconds(1, 12, 0));
    }

    private void goOut() throws IOException {
        asMember("/app/GoOut", "startTime", "" + seconds(10, 9, 0), "endTime", "" + seconds(10, 12, 0), "Reason", "拜访客户",
                "address", "人民广场", "hour", "3");
    }

    /** The member's applications of this month, newest first, as the server keeps them. */
    private JsonArray applications() throws IOException {
        // indexSize 99 fits every item a test posts on one page.
        return asMember("/App/GetApplys", "year", "" + year, "month", "" + month, "indexSize", "99").getAsJsonArray("datas");
    }

    private JsonObject latest() throws IOException {
        // Index 0 is the newest item, so this is the application just submitted.
        return applications().get(0).getAsJsonObject();
    }

    private JsonObject asMember(String path, String... params) throws IOException {
        List<String> all = new ArrayList<>(Arrays.asList(params));
        // The member's credentials go after the caller's parameters, as name–value pairs like the
        // rest.
        all.addAll(Arrays.asList("userId", member.get("userID").getAsString(), "token", member.get("token").getAsString()));
        return call(path, all.toArray(new String[0]));
    }

    /** Epoch seconds of a day of this month at a time. */
    private long seconds(int day, int hour, int minute) {
        // GregorianCalendar months are zero-based; the value is in the default time zone, divided
        // into seconds.
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis() / 1000;
    }
}
