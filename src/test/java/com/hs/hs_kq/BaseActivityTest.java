/*
 * Exercises BaseActivity.request through a started SettingActivity. Every callback appends its
 * reply to replies, so the list's size shows which calls got through. A success reaches the
 * callback. A refused login only toasts. A dead token toasts, finishes the screen, opens
 * LoginActivity and clears the stored loginResult. A second test shows AlertView's result text for
 * three tags.
 */
package com.hs.hs_kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.hs.hs_kq.ui.activity.LoginActivity;
import com.hs.hs_kq.ui.activity.SettingActivity;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.view.AlertView;
import com.hs.hs_kq.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The request gate every screen goes through, and the date picker's three text forms. */
public class BaseActivityTest extends ServerTestBase {

    /**
     * Shared by all request calls in a test, in arrival order.
     */
    private final List<String> replies = new ArrayList<>();

    private void request(BaseActivity activity, String path, Map<String, String> params) {
        activity.request("https://www.kq-service.example" + path, params, null, new BaseActivity.MyCallBack() {
            @Override
            public void callback(String response) {
                replies.add(response);
            }
        });
    }

    @Test
    public void requestHandsOnlySuccessToItsCallback() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        JsonObject login = logIn("13800000001", "abc123");
        SettingActivity activity = start(SettingActivity.class);
        Map<String, String> params = new HashMap<>();
        params.put("token", login.get("token").getAsString());
        params.put("userId", login.get("userID").getAsString());

        // A valid token and userId give the one reply that reaches the callback.
        request(activity, "/app/getUserInfo", params);
        waitUntil(() -> replies.size() == 1);
        assertTrue(replies.get(0).contains("华胜科技管理员"));

        params.put("phone", "13800000001");
        params.put("password", "wrong");
        request(activity, "/app/Login", params);
        // The server's refusal appears as a toast and never reaches the callback, so the count
        // stays 1.
        waitForToast("账号或密码错误");
        assertEquals(1, replies.size());
        assertFalse(activity.isFinishing());

        // An invalid token is handled as an expired login rather than as an ordinary refusal.
        params.put("token", "0");
        request(activity, "/app/getUserInfo", params);
        waitForToast("登录已失效");
        assertEquals(1, replies.size());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The login is cleared both in preferences and in memory.
        assertEquals("", SPUtils.get(app(), "loginResult", ""));
        assertNull(app().loginResult);
    }

    @Test
    public void alertViewGivesItsTextFormPerTag() {
        SettingActivity activity = start(SettingActivity.class);
        List<String> results = new ArrayList<>();
        // The same pick under each tag. NO_DHM keeps year and month, NO_HM adds the day, and
        // START_TIME adds hour and minute.
        for (String tag : new String[]{"NO_DHM", "NO_HM", "START_TIME"}) {
            new AlertView("请选择日期", activity, 2020, 2100, tag, (time, t) -> results.add(t + "=" + time)).show();
            pick(2024, 3, 5, 9, 7);
        }
        assertEquals("NO_DHM=2024年03月", results.get(0));
        assertEquals("NO_HM=2024年03月05日", results.get(1));
        assertEquals("START_TIME=2024年03月05日 09:07", results.get(2));
    }
}
