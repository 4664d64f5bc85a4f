/*
 * Covers the path from the manifest's launcher to the main screen and back: login checks, a login
 * kept across starts, two ways to log out, and a session ended on the server. The login result is
 * held both in memory on the App object and in SPUtils under loginResult; assertLoggedOut checks
 * that both are empty and that a fresh login screen then starts nothing.
 */
package com.hs.hs_kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.ui.activity.LoginActivity;
import com.hs.hs_kq.ui.activity.MainActivity;
import com.hs.hs_kq.ui.activity.SettingActivity;
import com.hs.hs_kq.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, log in, log out and session expiry. */
public class LoginTest extends ServerTestBase {

    @Test
    public void appStartsFromItsManifestAtTheLoginScreen() throws Exception {
        assertTrue(app() instanceof App);
        // The push notification builder with id 1 uses the app logo as its status-bar icon.
        assertEquals(R.mipmap.logo, JPushInterface.notificationBuilders.get(1).statusBarDrawable);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The manifest's launch intent is passed in, so the screen starts as it would from the
        // launcher.
        LoginActivity login = (LoginActivity) Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertNotNull(login.findViewById(R.id.et_phone));
        assertNotNull(login.findViewById(R.id.et_password));
        assertEquals("注册公司", text(login, R.id.tv_register_company));
        assertEquals("申请加入公司", text(login, R.id.tv_apply_in));
    }

    @Test
    public void logInOpensTheMainScreenWithTheUsersName() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        LoginActivity login = start(LoginActivity.class);
        logInOnScreen(login, "13800000001", "abc123");
        MainActivity main = follow(MainActivity.class);
        // The login screen finishes once the main screen has opened.
        assertTrue(login.isFinishing());
        click(main, R.id.rb_mine);
        // On the mine tab the name reads the company name followed by 管理员, and the rank label
        // reads 管理员.
        waitUntil(() -> "华胜科技管理员".equals(text(main, R.id.name)));
        assertEquals("管理员", text(main, R.id.ranks));
    }

    @Test
    public void logInRefusesMistakes() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        LoginActivity login = start(LoginActivity.class);
        // The checks run in order: empty phone, an invalid phone (five digits here), empty
        // password, then the server's rejection of a wrong password.
        click(login, R.id.btn_login);
        waitForToast("请输入手机号码");
        type(login, R.id.et_phone, "12345");
        click(login, R.id.btn_login);
        waitForToast("请输入合法的手机号码");
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.btn_login);
        waitForToast("请输入密码");
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.btn_login);
        waitForToast("账号或密码错误");
        // A failed login starts no activity and stores no login result.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", SPUtils.get(app(), "loginResult", ""));
    }

    @Test
    public void aStoredLoginGoesStraightToTheMainScreen() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        logIn("13800000001", "abc123");
        // Clearing the in-memory result leaves only the stored copy, and that alone still sends
        // the login screen straight to the main screen.
        app().loginResult = null;
        LoginActivity login = start(LoginActivity.class);
        follow(MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutFromTheMineTab() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        logIn("13800000001", "abc123");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_mine);
        click(main, R.id.btn_exit);
        assertLoggedOut();
    }

    @Test
    public void logOutFromSettings() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        logIn("13800000001", "abc123");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_mine);
        click(main, R.id.iv_setting);
        SettingActivity setting = follow(SettingActivity.class);
        click(setting, R.id.ll_exit);
        // Logging out from settings also finishes the main screen behind it.
        assertTrue(main.isFinishing());
        assertLoggedOut();
    }

    private void assertLoggedOut() throws Exception {
        // The login screen must be the next activity started.
        follow(LoginActivity.class);
        assertEquals("", SPUtils.get(app(), "loginResult", ""));
        assertTrue(android.text.TextUtils.isEmpty(app().getLoginResult()));
        // a new start stays on the login screen
        LoginActivity again = start(LoginActivity.class);
        assertNotNull(again.findViewById(R.id.btn_login));
        // No activity started means the fresh login screen did not forward to the main screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        logIn("13800000001", "abc123");
        // A second login for the account, made straight to the server, leaves the app's stored
        // token expired; the main screen then shows 登录已失效, returns to login and clears the stored
        // result.
        call("/app/Login", "phone", "13800000001", "password", com.hs.hs_kq.utils.MD5Utils.md5Password("abc123"));
        MainActivity main = start(MainActivity.class);
        waitForToast("登录已失效");
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SPUtils.get(app(), "loginResult", ""));
    }
}
