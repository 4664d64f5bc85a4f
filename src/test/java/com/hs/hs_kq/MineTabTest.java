/*
 * Tests the 我的 tab under Robolectric against the server ServerTestBase starts, where each test
 * begins with a company whose admin is 13800000001 and a member 张三 at 13900000002 who joined with
 * the fixed password 123456 that join sends. Tests log in over HTTP with logIn, start
 * MainActivity, switch to the tab and then follow each activity the app launches from it, reading
 * back text views and toasts. The helpers build on one another: settings and history both begin
 * with mineTab, which waits until the profile reply has been shown.
 */
package com.hs.hs_kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.hs.hs_kq.common.domain.CheckWorkHistory;
import com.hs.hs_kq.ui.activity.AboutActivity;
import com.hs.hs_kq.ui.activity.CheckWorkHistoryActivity;
import com.hs.hs_kq.ui.activity.LoginActivity;
import com.hs.hs_kq.ui.activity.MainActivity;
import com.hs.hs_kq.ui.activity.ResetPasswordActivity;
import com.hs.hs_kq.ui.activity.SettingActivity;
import com.hs.hs_kq.ui.activity.UserInfoActivity;
import com.hs.hs_kq.ui.adapter.MyExpanableAdapter;
import com.hs.hs_kq.utils.MD5Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The 我的 tab: profile, personal info, settings, about, password and attendance history. */
public class MineTabTest extends ServerTestBase {

    /**
     * JUnit runs the superclass's startServer first, so the server is already listening when the
     * company is registered here.
     */
    @Before
    public void company() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        join("13800000001", "张三", "13900000002");
    }

    @Test
    public void mineTabShowsNameAndPositionAndApprovalOnlyForApprovers() throws Exception {
        // The admin who created the company is 管理员 and sees the approval row, while the member is
        // 员工 and has both that row and its divider gone.
        MainActivity admin = mineTab("13800000001", "abc123");
        assertEquals("管理员", text(admin, R.id.ranks));
        assertEquals(View.VISIBLE, admin.findViewById(R.id.rl_approval).getVisibility());
        MainActivity member = mineTab("13900000002", "123456");
        assertEquals("员工", text(member, R.id.ranks));
        assertEquals(View.GONE, member.findViewById(R.id.rl_approval).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.mine_div4).getVisibility());
    }

    @Test
    public void leavingBeforeTheProfileComesKeepsIt() throws Exception {
        // logIn stores the reply as loginResult, so MainActivity starts as this member without the
        // login screen.
        logIn("13900000002", "123456");
        // The server holds back its replies until the steps end, so the activity is destroyed
        // before the profile request is answered.
        whileServerWaits(() -> {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            click(main.get(), R.id.rb_mine);
            main.pause().stop().destroy();
        });
        // The late reply still reaches app().userInfo even though the screen that asked for it is
        // gone.
        assertEquals("张三", app().userInfo.getUserName());
    }

    @Test
    public void personalInfoShowsTheProfile() throws Exception {
        MainActivity main = mineTab("13900000002", "123456");
        click(main, R.id.rl_person_info);
        UserInfoActivity info = follow(UserInfoActivity.class);
        // The profile fills in asynchronously, so the test waits on one field before reading the
        // rest.
        waitUntil(() -> "员工".equals(text(info, R.id.tv_job)));
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("13900000002", text(info, R.id.tv_phone));
        assertEquals("华胜科技", text(info, R.id.tv_company));
        assertEquals("默认部门", text(info, R.id.tv_department));
        assertEquals("保密", text(info, R.id.tv_sex));
    }

    @Test
    public void settingsShowThePhoneAndAboutShowsNameAndVersion() throws Exception {
        SettingActivity setting = settings("13900000002", "123456");
        assertEquals("13900000002", text(setting, R.id.tv_name));
        click(setting, R.id.ll_about);
        AboutActivity about = follow(AboutActivity.class);
        assertEquals("考勤", text(about, R.id.tv_about_name));
        assertEquals("版本号：1.0", text(about, R.id.tv_about_version));
        // a tap on the word 返回 of each title bar closes its screen
        tapWord(about, "返回");
        // Only the top screen closes, and the settings screen beneath it stays open.
        assertTrue(about.isFinishing());
        assertFalse(setting.isFinishing());
        tapWord(setting, "返回");
        assertTrue(setting.isFinishing());
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
        SettingActivity setting = settings("13900000002", "123456");
        click(setting, R.id.ll_pass);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.et_old_pass, "123456");
        type(reset, R.id.et_new_pass, "xyz789");
        type(reset, R.id.et_new_pass_repeat, "xyz789");
        click(reset, R.id.btn_commit);
        waitForToast("修改成功");
        assertTrue(reset.isFinishing());
        // Logging out opens the login screen, where the old and the new password are both tried.
        click(setting, R.id.ll_exit);
        LoginActivity login = follow(LoginActivity.class);
        logInOnScreen(login, "13900000002", "123456");
        waitForToast("账号或密码错误");
        logInOnScreen(login, "13900000002", "xyz789");
        follow(MainActivity.class);
    }

    @Test
    public void resetPasswordRefusesMistakes() throws Exception {
        logIn("13900000002", "123456");
        // Only the stored login is needed, so the screen is started directly rather than through
        // settings.
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        type(reset, R.id.et_old_pass, "123456");
        // "xyz78" has five characters, so the length check refuses it before any other check.
        type(reset, R.id.et_new_pass, "xyz78");
        type(reset, R.id.et_new_pass_repeat, "xyz78");
        click(reset, R.id.btn_commit);
        waitForToast("密码不能少于6位");
        // Only the new field changes, so the repeat still holds "xyz78" and the two differ.
        type(reset, R.id.et_new_pass, "xyz789");
        click(reset, R.id.btn_commit);
        waitForToast("两次输入密码不一致");
        // Both new fields now equal the old password 123456.
        type(reset, R.id.et_new_pass, "123456");
        type(reset, R.id.et_new_pass_repeat, "123456");
        click(reset, R.id.btn_commit);
        waitForToast("旧密码和新密码一样");
        // Every local check passes here, so the refusal comes from a wrong old password.
        type(reset, R.id.et_old_pass, "wrong1");
        type(reset, R.id.et_new_pass, "xyz789");
        type(reset, R.id.et_new_pass_repeat, "xyz789");
        click(reset, R.id.btn_commit);
        waitForToast("原密码错误");
        assertFalse(reset.isFinishing());
        // The old password still logs in with code 1000, so none of the four attempts changed it.
        assertEquals(1000, call("/app/Login", "phone", "13900000002", "password",
                MD5Utils.md5Password("123456")).getAsJsonObject("resMsg").get("code").getAsInt());
    }

    @Test
    public void historyShowsApprovedSignsGroupedByDay() throws Exception {
        JsonObject member = logIn("13900000002", "123456");
        Date now = new Date();
        // retroactiveDay is whole seconds since the epoch, e.g. 1709600400123 ms gives
        // "1709600400".
        String today = String.valueOf(now.getTime() / 1000);
        // One request for each of rule ids 1 and 2, which later show as the 09:00 上班 and 18:00 下班
        // rows.
        for (String rule : new String[] {"1", "2"}) {
            call("/app/Retroactive", "userId", member.get("userID").getAsString(),
                    "token", member.get("token").getAsString(), "ruleID", rule, "Reason", "忘记打卡", "retroactiveDay", today);
        }
        ExpandableListView list = history();
        // Requests that are not yet approved give no day at all.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());

        // The admin logs in with call rather than logIn, so the stored login stays the member's
        // and the history shown is the member's.
        JsonObject admin = call("/app/Login", "phone", "13800000001", "password",
                MD5Utils.md5Password("abc123")).getAsJsonObject("datas");
        // Ids 1 and 2 are taken to be the two requests just made on this test's fresh server.
        for (String id : new String[] {"1", "2"}) {
            call("/app/Audit", "userId", admin.get("userID").getAsString(),
                    "token", admin.get("token").getAsString(), "ID", id, "isOk", "1");
        }
        ExpandableListView days = history();
        // Both signs fall on the same day, so they form one group.
        assertEquals(1, days.getExpandableListAdapter().getGroupCount());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), row(days, 0, R.id.tv_date));
        // The weekday is formatted in the Chinese locale, e.g. 星期二, while the date uses the
        // default locale.
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(now), row(days, 0, R.id.tv_weekend));
        // Clicking the group's header expands it, and layout is run again so the child rows get
        // views.
        days.performItemClick(days.getChildAt(0), 0, 0);
        // Three rows: the group header at 0 and the two signs at 1 and 2.
        assertEquals(3, layout(days).getChildCount());
        assertEquals("09:00", row(days, 1, R.id.tv_time_am_start));
        assertEquals("上班", row(days, 1, R.id.tv_sign));
        // A retroactive sign shows 补签 where an address would be.
        assertEquals("补签", row(days, 1, R.id.tv_address_am_start));
        assertEquals("18:00", row(days, 2, R.id.tv_time_am_start));
        assertEquals("下班", row(days, 2, R.id.tv_sign));
    }

    @Test
    public void aHistoryRecordWithoutATimeShowsNoTimeOfAnother() {
        MyExpanableAdapter adapter = new MyExpanableAdapter(app());
        adapter.refreshData(new ArrayList<>(app().gson.fromJson("{\"datas\":[{\"date\":\"2024-03-05\",\"signs\":"
                + "[{\"time\":1709600400},{\"time\":0}]}]}", CheckWorkHistory.class).getDatas()));
        // The first record's time fills tv_time_am_start, and this row is then passed back as
        // convertView for the record whose time is 0.
        View row = adapter.getChildView(0, 0, false, null, new FrameLayout(app()));
        adapter.getChildView(0, 1, true, row, new FrameLayout(app()));
        // The reused row must not keep the earlier record's time.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_time_am_start)).getText().toString());
    }

    /** Logs in, opens the main screen's 我的 tab and waits for the user's name. */
    private MainActivity mineTab(String phone, String password) throws Exception {
        // The login reply's userName tells the test when the profile has arrived on screen.
        String name = logIn(phone, password).get("userName").getAsString();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_mine);
        waitUntil(() -> name.equals(text(main, R.id.name)));
        return main;
    }

    private SettingActivity settings(String phone, String password) throws Exception {
        click(mineTab(phone, password), R.id.iv_setting);
        return follow(SettingActivity.class);
    }

    /** Opens 考勤记录 from the 我的 tab and waits for its reply. */
    private ExpandableListView history() throws Exception {
        // Each call starts a new MainActivity, so calling history twice in one test opens the list
        // again and reloads it.
        click(mineTab("13900000002", "123456"), R.id.rl_kq_info);
        CheckWorkHistoryActivity history = follow(CheckWorkHistoryActivity.class);
        // The history screen shows a dialog while it loads, and its closing marks the reply as
        // handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return layout((ExpandableListView) history.findViewById(R.id.elv_history));
    }

    private static ExpandableListView layout(ExpandableListView list) {
        // AbsListView creates row views only during layout, so without a fixed 480 by 800 pass
        // getChildAt finds no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String row(ExpandableListView list, int position, int id) {
        // The position counts the rows laid out on screen, so after expanding a group its header
        // and its children are counted together.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
