/*
 * Drives the approval screens under Robolectric against the test server, signed in as the
 * company's administrator. Each test first calls company(), which also keeps the member's server
 * login in member. The member's applications are then filed straight through server calls
 * (asMember, file). After that the administrator works the MyApprovalActivity tabs and the detail
 * screens they open. Rows are read out of a tab's RecyclerView through tab, list, view and row.
 * memberStates reads the member's application states back from the server, to check what
 * approving, rejecting or forwarding did.
 */
package com.hs.hs_kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hs.hs_kq.ui.activity.ApplyControlActivity;
import com.hs.hs_kq.ui.activity.ApprovalListActivity;
import com.hs.hs_kq.ui.activity.CheckWorkControlActivity;
import com.hs.hs_kq.ui.activity.MainActivity;
import com.hs.hs_kq.ui.activity.MyApprovalActivity;
import com.hs.hs_kq.ui.fragment.ApprovalFragment;
import com.hs.hs_kq.ui.fragment.UnApprovalFragment;
import com.hs.hs_kq.utils.MD5Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** My approvals: the lists, approve, reject and forward, as the company's administrator. */
public class ApprovalTest extends ServerTestBase {
    /**
     * Phones of the administrator, of the member 张三 who files every application, and of 李四, who
     * becomes a second approver in two tests.
     */
    private static final String ADMIN = "13800000001", MEMBER = "13800000002", SECOND = "13800000003";
    /**
     * Seconds since the epoch, the unit the filing calls send. fileLeave adds 86400 (one day) and
     * fileGoOut adds 12600 (3.5 h × 3600).
     */
    private final long now = System.currentTimeMillis() / 1000;
    /**
     * A retroactive sign's row shows its day in this MM-dd form.
     */
    private final String today = new SimpleDateFormat("MM-dd").format(new Date());
    /**
     * Login data of 张三, set by company(). asMember reads its userID and token to act as 张三.
     */
    private JsonObject member;

    @Test
    public void theApprovalListShowsTheMembersApplicationsByMonthAndPage() throws Exception {
        company();
        // 14 leaves, one go-out and one retroactive sign make 16 applications, one more than a
        // first page of 15 holds.
        for (int i = 0; i < 14; i++) {
            fileLeave();
        }
        fileGoOut();
        fileRetroactive();
        logIn(ADMIN, "abc123");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_mine);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_approval).getVisibility());
        click(main, R.id.rl_approval);
        // Robolectric records the started intent without launching it, so the screen is built from
        // that intent below.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ActivityController<MyApprovalActivity> screen =
                Robolectric.buildActivity(MyApprovalActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        MyApprovalActivity approvals = screen.get();
        RecyclerView list = list(approvals, UnApprovalFragment.class);
        // Newest first: the retroactive sign, then the go-out, then the leaves. Only 15 of the 16
        // are on the first page.
        waitUntil(() -> count(list) == 15);
        assertEquals("补签-张三 " + today + " 等待审核", row(list, 0));
        assertEquals("外出-张三 3.5小时 等待审核", row(list, 1));
        assertEquals("请假-张三 8小时 等待审核", row(list, 2));
        String date = new SimpleDateFormat("yyyy/MM/dd ").format(new Date());
        assertTrue(((TextView) view(list, 0).findViewById(R.id.tv_date)).getText().toString().startsWith(date));
        // the end of the list loads the next page
        list.scrollBy(0, 10000);
        // Page two adds the 16th application.
        waitUntil(() -> count(list) == 16);
        // coming back to the screen loads it again from the first page
        screen.pause().resume();
        // Back to 15 shows that resuming replaces the list with the first page rather than keeping
        // what was paged in.
        waitUntil(() -> count(list) == 15);
        // pull to refresh starts again at the first page, with what was filed since
        fileGoOut();
        ((UnApprovalFragment) tab(approvals, UnApprovalFragment.class)).onRefresh();
        // The new go-out is now the newest, so it heads a fresh first page of 15.
        waitUntil(() -> count(list) == 15 && row(list, 0).startsWith("外出"));
        // the month picker reloads the list for the chosen month
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        click(approvals, R.id.iv_search);
        // Calendar.MONTH counts from 0, so +1 gives the month as a calendar shows it, e.g. 0 for
        // January becomes 1.
        pick(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        // Nothing was filed last month, so the list is empty and hidden.
        waitUntil(() -> count(list) == 0 && list.getVisibility() == View.GONE);
        Calendar thisMonth = Calendar.getInstance();
        click(approvals, R.id.iv_search);
        pick(thisMonth.get(Calendar.YEAR), thisMonth.get(Calendar.MONTH) + 1);
        waitUntil(() -> count(list) == 15 && list.getVisibility() == View.VISIBLE);
        // rebuilt (as on rotation), the picker still reloads the list that is shown
        screen.recreate();
        // recreate builds new fragments, so the list has to be looked up again on the new
        // activity.
        RecyclerView shown = list(screen.get(), UnApprovalFragment.class);
        waitUntil(() -> count(shown) == 15);
        click(screen.get(), R.id.iv_search);
        pick(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1);
        waitUntil(() -> count(shown) == 0);
    }

    @Test
    public void leavingMyApprovalsBeforeTheListsComeKeepsTheAppRunning() throws Exception {
        company();
        logIn(ADMIN, "abc123");
        // The screen is built and torn down inside whileServerWaits. There are no asserts, so the
        // test passes as long as nothing throws.
        whileServerWaits(() -> Robolectric.buildActivity(MyApprovalActivity.class).setup().pause().stop().destroy());
    }

    @Test
    public void approvingPassesTheApplicationAndARetroactiveSignCounts() throws Exception {
        company();
        fileLeave();
        fileRetroactive();
        logIn(ADMIN, "abc123");
        ActivityController<MyApprovalActivity> screen = Robolectric.buildActivity(MyApprovalActivity.class).setup();
        RecyclerView list = list(screen.get(), UnApprovalFragment.class);
        // Two rows: the retroactive sign (filed last) at 0 and the leave at 1.
        waitUntil(() -> count(list) == 2);

        view(list, 1).performClick();
        ApplyControlActivity leave = follow(ApplyControlActivity.class);
        assertEquals("请假申请详情", text(leave, R.id.tv_title));
        assertEquals("看病", text(leave, R.id.tv_reson));
        // The details arrive by request after the screen opens, hence the wait.
        waitUntil(() -> "8小时".equals(text(leave, R.id.tv_delay)));
        assertEquals("病假", text(leave, R.id.tv_apply_type));
        click(leave, R.id.btn_commit);
        waitForToast("审批成功");
        // Approving closes the detail screen.
        assertTrue(leave.isFinishing());

        view(list, 0).performClick();
        CheckWorkControlActivity retroactive = follow(CheckWorkControlActivity.class);
        waitUntil(() -> "上班".equals(text(retroactive, R.id.tv_apply_type)));
        assertEquals(today, text(retroactive, R.id.tv_apply_date));
        assertEquals("忘记打卡", text(retroactive, R.id.tv_reson));
        click(retroactive, R.id.btn_commit);
        waitUntil(retroactive::isFinishing);

        // Resuming reloads both tabs, so the two decided applications move from the pending tab to
        // the done tab.
        screen.pause().resume();
        RecyclerView done = list(screen.get(), ApprovalFragment.class);
        waitUntil(() -> count(list) == 0 && count(done) == 2);
        assertEquals("补签-张三 " + today + " 通过审核", row(done, 0));
        assertEquals("请假-张三 8小时 通过审核", row(done, 1));
        // Both of 张三's applications now carry state 3, the value approval leaves. Compare 0 after
        // a rejection, and 1 for one still pending in the last test.
        assertEquals("[3, 3]", memberStates());

        logIn(MEMBER, "123456");
        // The approved retroactive sign shows up as one of 张三's signs: 09:00, 上班, with 补签 where a
        // place would be.
        ListView signs = start(MainActivity.class).findViewById(R.id.dk_lv);
        waitUntil(() -> signs.getAdapter().getCount() == 1);
        View sign = signs.getAdapter().getView(0, null, signs);
        assertEquals("09:00", ((TextView) sign.findViewById(R.id.dk_time_tv)).getText().toString());
        assertEquals("上班", ((TextView) sign.findViewById(R.id.dk_type_tv)).getText().toString());
        assertEquals("补签", ((TextView) sign.findViewById(R.id.dk_adress_tv)).getText().toString());
    }

    @Test
    public void rejectingWithACommentFailsTheApplication() throws Exception {
        company();
        fileGoOut();
        logIn(ADMIN, "abc123");
        RecyclerView list = list(start(MyApprovalActivity.class), UnApprovalFragment.class);
        waitUntil(() -> count(list) == 1);
        view(list, 0).performClick();
        ApplyControlActivity goOut = follow(ApplyControlActivity.class);
        assertEquals("外出申请详情", text(goOut, R.id.tv_title));
        waitUntil(() -> "客户公司".equals(text(goOut, R.id.tv_apply_type)));
        type(goOut, R.id.et_content, "请改天再去");
        click(goOut, R.id.btn_cancel);
        waitForToast("审批成功");
        assertTrue(goOut.isFinishing());
        assertEquals("[0]", memberStates());
    }

    @Test
    public void forwardingHandsTheApplicationToAnotherApprover() throws Exception {
        company();
        // 王五 gets no apply power, so the forward list below leaves him out.
        join(ADMIN, "王五", "13800000004");
        fileRetroactive();
        // an approver named after the filing is reached only through the forward
        join(ADMIN, "李四", SECOND);
        server.grantApplyPower(SECOND);
        logIn(ADMIN, "abc123");
        RecyclerView list = list(start(MyApprovalActivity.class), UnApprovalFragment.class);
        waitUntil(() -> count(list) == 1);
        view(list, 0).performClick();
        CheckWorkControlActivity control = follow(CheckWorkControlActivity.class);
        click(control, R.id.btn_transmit);
        ApprovalListActivity forward = follow(ApprovalListActivity.class);
        RecyclerView users = forward.findViewById(R.id.recyclerView);
        // Only 李四, the member granted apply power, is offered.
        waitUntil(() -> count(users) == 1);
        assertEquals("李四", ((TextView) view(users, 0).findViewById(R.id.tv_name)).getText().toString());
        ((CheckBox) view(users, 0).findViewById(R.id.radio)).performClick();
        click(forward, R.id.btn_commit);
        waitForToast("转发成功");
        assertTrue(forward.isFinishing());

        logIn(SECOND, "123456");
        RecyclerView second = list(start(MyApprovalActivity.class), UnApprovalFragment.class);
        waitUntil(() -> count(second) == 1);
        // A forwarded application reads 正在审核, unlike the 等待审核 of one not yet handled.
        assertEquals("补签-张三 " + today + " 正在审核", row(second, 0));
    }

    @Test
    public void theApprovalScreensRefuseMistakes() throws Exception {
        company();
        join(ADMIN, "李四", SECOND);
        server.grantApplyPower(SECOND);
        fileLeave();
        fileRetroactive();
        logIn(ADMIN, "abc123");
        RecyclerView list = list(start(MyApprovalActivity.class), UnApprovalFragment.class);
        waitUntil(() -> count(list) == 2);

        view(list, 0).performClick();
        CheckWorkControlActivity retroactive = follow(CheckWorkControlActivity.class);
        // Rejecting needs a comment in et_content, so this empty reject is refused.
        click(retroactive, R.id.btn_cancel);
        waitForToast("请输入审批意见");
        click(retroactive, R.id.btn_transmit);
        ApprovalListActivity forward = follow(ApprovalListActivity.class);
        waitUntil(() -> count(forward.findViewById(R.id.recyclerView)) == 1);
        // Forwarding without ticking anyone is refused, and the forward screen stays open.
        click(forward, R.id.btn_commit);
        waitForToast("未选择转发人员");
        assertFalse(forward.isFinishing());
        // the other approver decides first: agreeing afterwards is refused and the screen stays
        JsonObject second = call("/app/Login", "phone", SECOND, "password", MD5Utils.md5Password("123456"))
                .getAsJsonObject("datas");
        // 李四 approves application 2, the retroactive sign, directly on the server. The test
        // requires the same success code that file() checks.
        assertEquals(1000, call("/app/Audit", "userId", second.get("userID").getAsString(),
                "token", second.get("token").getAsString(), "ID", "2", "isOk", "1")
                .getAsJsonObject("resMsg").get("code").getAsInt());
        click(retroactive, R.id.btn_commit);
        // The detail screen was opened before 李四 decided, so the server refuses this second
        // decision.
        waitForToast("该申请已审批完成");
        assertFalse(retroactive.isFinishing());

        view(list, 1).performClick();
        ApplyControlActivity leave = follow(ApplyControlActivity.class);
        click(leave, R.id.btn_cancel);
        waitForToast("请输入审批意见");
        assertFalse(leave.isFinishing());
        // Newest first: the retroactive sign, approved by 李四 (3), then the leave, still pending
        // (1).
        assertEquals("[3, 1]", memberStates());
    }

    /** A company with its administrator and the member 张三, logged in on the server as another client. */
    private void company() throws Exception {
        registerCompany("华胜科技", ADMIN, "abc123");
        join(ADMIN, "张三", MEMBER);
        // Logged in as a separate server session, so 张三 can file without the app's own login
        // changing.
        member = call("/app/Login", "phone", MEMBER, "password", MD5Utils.md5Password("123456")).getAsJsonObject("datas");
    }

    private JsonObject asMember(String path, String... keysAndValues) throws Exception {
        // Appends userId and token of 张三 to the flat key/value pairs. For example, ("applyType",
        // "999") becomes [applyType, 999, userId, id, token, token-value].
        String[] all = Arrays.copyOf(keysAndValues, keysAndValues.length + 4);
        all[keysAndValues.length] = "userId";
        all[keysAndValues.length + 1] = member.get("userID").getAsString();
        all[keysAndValues.length + 2] = "token";
        all[keysAndValues.length + 3] = member.get("token").getAsString();
        return call(path, all);
    }

    private void file(String path, String... keysAndValues) throws Exception {
        // Fails setup at once if the server did not accept the filing.
        assertEquals(1000, asMember(path, keysAndValues).getAsJsonObject("resMsg").get("code").getAsInt());
    }

    private void fileLeave() throws Exception {
        // One whole day filed as day 1 and hour 0. The approval rows show it as 8小时.
        file("/app/Leave", "startTime", now + "", "endTime", (now + 86400) + "", "Reason", "看病", "day", "1", "hour", "0",
                "leaveType", "病假");
    }

    private void fileGoOut() throws Exception {
        // 12600 s matches the hour value 3.5. The detail screen shows the address as the type.
        file("/app/GoOut", "startTime", now + "", "endTime", (now + 12600) + "", "Reason", "拜访客户",
                "address", "客户公司", "day", "0", "hour", "3.5");
    }

    private void fileRetroactive() throws Exception {
        // Signed for today, so the row content is today's MM-dd.
        file("/app/Retroactive", "ruleID", "1", "Reason", "忘记打卡", "retroactiveDay", now + "");
    }

    /** The states of the member's applications of this month, newest first, as the member's 我的申请 gets them. */
    private String memberStates() throws Exception {
        Calendar c = Calendar.getInstance();
        List<Integer> states = new ArrayList<>();
        for (JsonElement item : asMember("/app/GetApplys", "applyType", "999", "year", c.get(Calendar.YEAR) + "",
                "month", (c.get(Calendar.MONTH) + 1) + "").getAsJsonArray("datas")) {
            // Collects only leaveState, in the server's order, so the result reads like "[3, 1]".
            states.add(item.getAsJsonObject().get("leaveState").getAsInt());
        }
        return states.toString();
    }

    private static Fragment tab(MyApprovalActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // A missing tab fails the test with that fragment's class name.
        throw new AssertionError(type.getSimpleName());
    }

    private static RecyclerView list(MyApprovalActivity screen, Class<? extends Fragment> type) {
        // The fragment must already have its view, so the activity has to be set up first.
        return tab(screen, type).getView().findViewById(R.id.recyclerView);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static View view(RecyclerView list, int position) {
        // Scrolling alone does not bind the row. The measure and layout at 480×800 run a layout
        // pass that creates and binds the holder for position, without which
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row of an approval list as it reads: title, content and status. */
    private static String row(RecyclerView list, int position) {
        // The three texts are joined by single spaces, e.g. "请假-张三 8小时 等待审核".
        View row = view(list, position);
        return ((TextView) row.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_content)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_status)).getText();
    }
}
