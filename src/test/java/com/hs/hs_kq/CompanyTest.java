/*
 * Walks the sign-up screens against the test server. Registering a company runs from LoginActivity
 * through RegisterCompanyActivity, SetPasswordActivity and InputNameActivity, then back to login.
 * Joining runs through ApplyInCompanyActivity, ApplyInfoActivity and CommitOkActivity. Each step
 * types into fields, taps, and follow() takes up the screen the tap started. smsCode asks the
 * server which code it issued to a phone, so the mistake tests can also type a code that was sent
 * to a different phone. refused checks the failure path: the expected toast, nothing started, the
 * screen still open.
 */
package com.hs.hs_kq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.hs.hs_kq.ui.activity.ApplyInCompanyActivity;
import com.hs.hs_kq.ui.activity.ApplyInfoActivity;
import com.hs.hs_kq.ui.activity.CommitOkActivity;
import com.hs.hs_kq.ui.activity.InputNameActivity;
import com.hs.hs_kq.ui.activity.LoginActivity;
import com.hs.hs_kq.ui.activity.MainActivity;
import com.hs.hs_kq.ui.activity.RegisterCompanyActivity;
import com.hs.hs_kq.ui.activity.SetPasswordActivity;
import com.hs.hs_kq.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering a company and joining one. */
public class CompanyTest extends ServerTestBase {

    @Test
    public void registerACompanyThenLogInAsItsAdministrator() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_register_company);
        RegisterCompanyActivity register = follow(RegisterCompanyActivity.class);
        // Reached from login, the title bar offers 取消 and no 返回.
        assertNotNull(shownText(register, "取消"));
        assertNull(shownText(register, "返回"));
        type(register, R.id.tele_company, "华胜科技");
        type(register, R.id.telenum_et, "13800000001");
        type(register, R.id.identity_et, smsCode(register, R.id.identity_tv, "13800000001"));
        // Ticks agreement to the terms. Without it 下一步 is refused, as the next test shows.
        click(register, R.id.select_provision);
        click(register, R.id.nextBtn);
        SetPasswordActivity password = follow(SetPasswordActivity.class);
        type(password, R.id.set_password_et, "abc123");
        type(password, R.id.reset_password_et, "abc123");
        click(password, R.id.sure_btn);
        InputNameActivity done = follow(InputNameActivity.class);
        click(done, R.id.btn_to_login);
        // The administrator logs in with the phone that registered the company.
        MainActivity main = mineTabAfterLogIn(follow(LoginActivity.class), "13800000001", "abc123");
        waitUntil(() -> "华胜科技管理员".equals(text(main, R.id.name)));
        // Only an approver sees the approval entry, and a joined member does not.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_approval).getVisibility());
    }

    @Test
    public void registeringRefusesMistakes() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        RegisterCompanyActivity register = start(RegisterCompanyActivity.class);
        type(register, R.id.tele_company, "新公司");
        type(register, R.id.telenum_et, "13800000009");
        // A placeholder code. 下一步 still leads to the password screen once the terms are ticked,
        // because only the submit on that screen is checked.
        type(register, R.id.identity_et, "0");
        click(register, R.id.nextBtn);
        waitForToast("您未同意服务条款和保密协议，请选择同意");
        // The missing agreement stops the flow before any screen is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
        click(register, R.id.select_provision);
        SetPasswordActivity password = passwordScreen(register);
        type(password, R.id.set_password_et, "abc123");
        type(password, R.id.reset_password_et, "abc124");
        click(password, R.id.sure_btn);
        // The mismatch is caught on the screen, before the codes are checked.
        waitForToast("两次输入密码不一致");
        // the server checks the code: none was sent yet, then one sent to another phone, then the right one
        type(password, R.id.reset_password_et, "abc123");
        refused(password, R.id.sure_btn, "验证码输入有误，请重新输入");
        // A real code is sent to a different phone. The phone is then switched back, so that code
        // does not belong to the phone submitted.
        type(register, R.id.telenum_et, "13800000008");
        type(register, R.id.identity_et, smsCode(register, R.id.identity_tv, "13800000008"));
        type(register, R.id.telenum_et, "13800000009");
        // The register screen stays open under the password screen, so it can be edited and tapped
        // again.
        password = passwordScreen(register);
        type(password, R.id.set_password_et, "abc123");
        type(password, R.id.reset_password_et, "abc123");
        refused(password, R.id.sure_btn, "验证码输入有误，请重新输入");
        // With the right code for an already registered phone, the refusal moves on to the phone
        // itself.
        type(register, R.id.telenum_et, "13800000001");
        type(register, R.id.identity_et, smsCode(register, R.id.identity_tv, "13800000001"));
        password = passwordScreen(register);
        type(password, R.id.set_password_et, "abc123");
        type(password, R.id.reset_password_et, "abc123");
        refused(password, R.id.sure_btn, "该手机号已注册");
    }

    @Test
    public void joinACompanyThenLogInAsItsMember() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_apply_in);
        ApplyInCompanyActivity account = follow(ApplyInCompanyActivity.class);
        // The company is found by its administrator's phone.
        applyToJoin(account, "13800000001");
        CommitOkActivity ok = follow(CommitOkActivity.class);
        click(ok, R.id.btn_to_login);
        // The member logs in with 123456, although no password was typed while joining.
        MainActivity main = mineTabAfterLogIn(follow(LoginActivity.class), "13900000002", "123456");
        waitUntil(() -> "张三".equals(text(main, R.id.name)));
        // A plain member gets no approval entry.
        assertEquals(View.GONE, main.findViewById(R.id.rl_approval).getVisibility());
        click(main, R.id.rl_person_info);
        UserInfoActivity user = follow(UserInfoActivity.class);
        assertEquals("华胜科技", text(user, R.id.tv_company));
    }

    @Test
    public void joiningRefusesMistakes() throws Exception {
        registerCompany("华胜科技", "13800000001", "abc123");
        ApplyInCompanyActivity account = start(ApplyInCompanyActivity.class);
        // An empty company account is refused before leaving the screen.
        click(account, R.id.next_btn);
        waitForToast("请输入公司账号");
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The info screen opens even for an account that does not exist. The refusal only comes
        // when the application is submitted.
        ApplyInfoActivity info = applyToJoin(account, "13800000009");
        waitForToast("公司账号不存在");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(info.isFinishing());
        // the server checks the code: none was sent to this phone yet, then one sent to another phone
        type(account, R.id.input_account, "13800000001");
        click(account, R.id.next_btn);
        info = follow(ApplyInfoActivity.class);
        type(info, R.id.input_real_name, "张三");
        type(info, R.id.user_telenum_et, "13900000003");
        // A placeholder code: no code has been sent to this phone yet.
        type(info, R.id.user_identity_et, "0");
        refused(info, R.id.user_sureBtn, "验证码输入有误，请重新输入");
        type(info, R.id.user_telenum_et, "13900000002");
        type(info, R.id.user_identity_et, smsCode(info, R.id.user_identity_tv, "13900000002"));
        // The code just sent belongs to the other phone, so the server refuses it for this one.
        type(info, R.id.user_telenum_et, "13900000003");
        refused(info, R.id.user_sureBtn, "验证码输入有误，请重新输入");
    }

    /** Taps 下一步 on the company screen and opens the password screen it leads to. */
    private static SetPasswordActivity passwordScreen(RegisterCompanyActivity register) throws Exception {
        click(register, R.id.nextBtn);
        return follow(SetPasswordActivity.class);
    }

    /** Taps the button and checks the server refuses with the message and the screen stays. */
    private static void refused(Activity screen, int button, String message) throws Exception {
        // Clears earlier toasts, because both mistake tests expect the same message twice in a
        // row.
        ShadowToast.reset();
        click(screen, button);
        waitForToast(message);
        // Nothing was started, so no next screen opened.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /** Applies to the company of that account as 张三 with the code the server sent. */
    private ApplyInfoActivity applyToJoin(ApplyInCompanyActivity account, String companyAccount) throws Exception {
        type(account, R.id.input_account, companyAccount);
        click(account, R.id.next_btn);
        ApplyInfoActivity info = follow(ApplyInfoActivity.class);
        type(info, R.id.input_real_name, "张三");
        type(info, R.id.user_telenum_et, "13900000002");
        type(info, R.id.user_identity_et, smsCode(info, R.id.user_identity_tv, "13900000002"));
        // Returns the info screen without following, so callers can check a refusal that keeps it
        // open.
        click(info, R.id.user_sureBtn);
        return info;
    }

    /** Taps 获取验证码, checks the countdown started and returns the code the server issued once the reply is in. */
    private String smsCode(Activity screen, int button, String phone) throws Exception {
        click(screen, button);
        // Waits until the server holds a code for the phone and the request's dialog has closed.
        waitUntil(() -> server.smsCode(phone) != null && !ShadowDialog.getLatestDialog().isShowing());
        // During the countdown the button shows a number of seconds and cannot be tapped again.
        assertTrue(text(screen, button).matches("\\d+s"));
        assertFalse(screen.findViewById(button).isClickable());
        return server.smsCode(phone);
    }

    private static MainActivity mineTabAfterLogIn(LoginActivity login, String phone, String password) throws Exception {
        logInOnScreen(login, phone, password);
        MainActivity main = follow(MainActivity.class);
        // Opens the rb_mine tab, where the name and approval entry are checked.
        click(main, R.id.rb_mine);
        return main;
    }
}
