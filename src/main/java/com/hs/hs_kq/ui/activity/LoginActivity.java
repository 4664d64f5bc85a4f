/*
 * Entry screen. If App already holds a login result, it goes straight to MainActivity; otherwise
 * it shows the login form. A login checks the phone and password locally, then sends the phone
 * with the password as MD5Utils.md5Password returns it. On success it keeps the raw reply through
 * SPUtils under "loginResult" and in App, then opens MainActivity. The register and join links
 * open their own screens and leave this one underneath.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.utils.MD5Utils;
import com.hs.hs_kq.utils.SPUtils;
import com.hs.hs_kq.utils.ValidatorUtil;
import com.hs.hsblibray.utils.StringUtils;
import com.hs.hsblibray.utils.ToastUtils;

import java.util.HashMap;

/**
 * Launcher: with a stored login it opens the main screen at once, otherwise it logs in with phone
 * and password and offers company registration and joining a company.
 */
public class LoginActivity extends BaseActivity implements IBaseMethod {

    private EditText phoneET;// 手机号
    private EditText passwordET;// 密码
    private Button loginBtn;
    private TextView registerTV;// 注册公司
    private TextView applyInTV;// 申请加入公司

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so the login views are never inflated or wired when a
        // stored login exists.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        phoneET = findViewById(R.id.et_phone);
        passwordET = findViewById(R.id.et_password);
        loginBtn = findViewById(R.id.btn_login);
        registerTV = findViewById(R.id.tv_register_company);
        applyInTV = findViewById(R.id.tv_apply_in);
    }

    @Override
    public void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterCompanyActivity.class));
            }
        });
        applyInTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ApplyInCompanyActivity.class));
            }
        });
    }

    @Override
    public void init() {
    }

    private void login() {
        // The phone is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password.
        String phone = phoneET.getText().toString().trim();
        String password = passwordET.getText().toString();
        // The checks run in order and stop at the first failure: empty phone, then phone format,
        // then empty password.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showMsgShort(LoginActivity.this, "请输入手机号码");
            return;
        }
        if (!ValidatorUtil.isMobile(phone)) {
            ToastUtils.showMsgShort(LoginActivity.this, "请输入合法的手机号码");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showMsgShort(LoginActivity.this, "请输入密码");
            return;
        }
        // The progress dialog is opened before the request is sent.
        createDialog(null);
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "v1_0");
        map.put("phone", phone);
        map.put("password", MD5Utils.md5Password(password));
        request("https://www.kq-service.example/app/Login", map, null, new MyCallBack() {
            @Override
            public void callback(String response) {
                // 保存登录结果
                SPUtils.put(App.getInstance(), "loginResult", response);
                // The in-memory copy is set as well, so it matches the stored one. Other screens
                // parse App's loginResult field to get the token and user ID.
                App.getInstance().loginResult = response;
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes this screen, so Back from the main screen does not return to
                // the login form.
                finish();
            }
        });
    }
}
