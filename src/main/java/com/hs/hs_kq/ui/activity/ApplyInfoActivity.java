/*
 * Second step of joining a company: collects the real name, mobile number and SMS code, and sends
 * them together with the account passed from the first step. Tapping the code label checks the
 * number, starts a 60-second countdown that blocks further taps, and asks the server to text a
 * code. Tapping submit checks that all three fields are filled, posts the join request and then
 * opens CommitOkActivity. The account is read in init, and the running countdown is cancelled in
 * onDestroy.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;
import com.hs.hs_kq.utils.MD5Utils;
import com.hs.hs_kq.utils.ValidatorUtil;
import com.hs.hsblibray.utils.StringUtils;
import com.hs.hsblibray.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请进入公司第二步
 *
 */
public class ApplyInfoActivity extends TitleBarActivity implements IBaseMethod {

    private Button user_sureBtn;//提交申请
    private EditText input_real_name;//用户真实姓名
    private EditText user_telenum_et;//下面是电话号码和验证码的框子
    private EditText user_identity_et;
    private TextView user_identity_tv;//获取验证码

    /**
     * account comes from the previous screen's extra; username and phone are refilled from the
     * trimmed field text just before each request.
     */
    private String account,username,phone,password;
    /**
     * Replaced by a new timer on every code request that passes the checks; onDestroy cancels the
     * one held here.
     */
    private MyCountDownTimer myCountDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyino);

        //初始化view
        injectView();
        //初始化数据
        init();
        //设置监听
        setListener();
    }

    @Override
    public void injectView() {
        // 依赖注入
        input_real_name = findViewById(R.id.input_real_name);
        user_telenum_et = findViewById(R.id.user_telenum_et);
        user_identity_et = findViewById(R.id.user_identity_et);
        user_sureBtn = findViewById(R.id.user_sureBtn);
        user_identity_tv = findViewById(R.id.user_identity_tv);
    }

    @Override
    public void setListener() {
        //获取验证码
        user_identity_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                teleNumCheck();
            }
        });
        // 提交申请
        user_sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // applyInfoCheck validates the fields and calls request1 only when all of them
                // pass.
                applyInfoCheck();
            }
        });

    }

    /**
     *  电话号码校验
     */
    private void teleNumCheck() {

        if (user_telenum_et == null || user_telenum_et.getText() == null || StringUtils.isEmpty(user_telenum_et.getText().toString())) {
            ToastUtils.showMsgShort(ApplyInfoActivity.this, "请输入你的手机号码");
            return;
        }
        // Both checks run before the countdown starts, so an empty or invalid number neither locks
        // the label nor sends a request.
        if (!ValidatorUtil.isMobile(user_telenum_et.getText().toString())) {
            ToastUtils.showMsgShort(ApplyInfoActivity.this, "请输入有效的手机号码");
            return;
        }
        // 倒计时
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        myCountDownTimer.start();

        request2();
    }

    private void request2() {
        phone = user_telenum_et.getText().toString().trim();

        createDialog(null);

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);

        String url = "https://www.kq-service.example/app/SMSValida";

        request(url, params, null, new BaseActivity.MyCallBack() {
            @Override
            public void callback(String response) {
                // 验证码只发到手机，由服务器在提交申请时校验
            }
        });
    }


    @Override
    public void init() {
        setTitle("提交申请信息");
        showBackwardView(false,"上一步");

        // Read once here and sent unchanged with the join request.
        account = getIntent().getStringExtra("account");
    }

    /**
     * 个人信息校验
     */
    private void applyInfoCheck() {
        // Checks run in the order name, phone, code; the first empty field gets a toast and
        // nothing is sent.
        if (input_real_name == null || input_real_name.getText() == null || StringUtils.isEmpty(input_real_name.getText().toString())) {
            ToastUtils.showMsgShort(ApplyInfoActivity.this, "请输入你的真实姓名");
            return;
        }

        if (user_telenum_et == null || user_telenum_et.getText() == null || StringUtils.isEmpty(user_telenum_et.getText().toString())) {
            ToastUtils.showMsgShort(ApplyInfoActivity.this, "请输入你的手机号码");
            return;
        }

        if (user_identity_et == null || user_identity_et.getText() == null || StringUtils.isEmpty(user_identity_et.getText().toString())) {
            ToastUtils.showMsgShort(ApplyInfoActivity.this, "请输入验证码");
            return;
        }

        // 请求
        request1();
    }

    private void request1() {
        username = input_real_name.getText().toString().trim();
        phone = user_telenum_et.getText().toString().trim();
        password = MD5Utils.md5Password("123456");

        createDialog(null);

        Map<String, String> params = new HashMap<>();
        params.put("version", "v1_0");
        params.put("account", account);
        params.put("username", username);
        params.put("phone", phone);
        params.put("password", password);
        // The typed code is passed on as it is; the app itself does not compare it with anything.
        params.put("SMSValida", user_identity_et.getText().toString().trim());

        String url = "https://www.kq-service.example/app/JoinCompanyApplyFor";
        request(url, params, null, new BaseActivity.MyCallBack() {
            @Override
            public void callback(String response) {
                // The confirmation screen is opened whenever this callback runs; the response text
                // is not parsed.
                Intent intent = new Intent(ApplyInfoActivity.this, CommitOkActivity.class);
                startActivity(intent);
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Cancelling before super stops later ticks from writing to the code label after the
        // activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 倒计时
     *
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to #start() until the countdown is done and #onFinish() is called.
         * @param countDownInterval The interval along the way to receive #onTick(long)
         *                          callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on each tick so the label cannot start another code request while the countdown
            // runs.
            user_identity_tv.setClickable(false);

            user_identity_tv.setText((millisUntilFinished / 1000) + "s");

        }

        @Override
        public void onFinish() {
            // Restores the label text and lets it be tapped again once the full minute has passed.
            user_identity_tv.setText("重新获取验证码");
            user_identity_tv.setClickable(true);
        }

    }

}
