/*
 * Final step of creating a company. init reads the group name, phone and SMS code from Intent
 * extras, and the user types a password twice. On confirmation, all four values are posted to the
 * CreateCompany endpoint through the base class request helper, with the password MD5-hashed, and
 * the callback opens InputNameActivity. onCreate calls injectView before setListener, because the
 * button listener is attached to a field that injectView looks up.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;
import com.hs.hs_kq.utils.MD5Utils;
import com.hs.hs_kq.utils.ValidatorUtil;
import com.hs.hsblibray.utils.StringUtils;
import com.hs.hsblibray.utils.ToastUtils;

import java.util.HashMap;

public class SetPasswordActivity extends TitleBarActivity implements IBaseMethod{

    private EditText set_password_et;
    private EditText reset_password_et;
    private Button sureBtn;

    private String groupName;
    private String phone;
    private String smsValida;
    /**
     * Holds the MD5 hash of the last password submitted; it is assigned only in request1.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);
        injectView();
        init();
        setListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void injectView() {
        set_password_et = findViewById(R.id.set_password_et);
        reset_password_et = findViewById(R.id.reset_password_et);
        sureBtn = findViewById(R.id.sure_btn);
    }

    @Override
    public void setListener() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordCheck();
            }
        });
    }

    @Override
    public void init() {
        setTitle("设置密码");
        showBackwardView(false, "上一步");
        // The extras are read once; a missing extra leaves its field null, and that null goes into
        // the request map as is.
        groupName = getIntent().getStringExtra("groupName");
        phone = getIntent().getStringExtra("phone");
        smsValida = getIntent().getStringExtra("SMSValida");
    }

    private void passwordCheck() {
        // The first password must be non-empty and pass ValidatorUtil.isPassword; only then is the
        // repeat compared. That comparison uses the raw text without trimming, so "abc123 "
        // against "abc123" counts as a mismatch.
        if (set_password_et == null || set_password_et.getText() == null || StringUtils.isEmpty(set_password_et.getText().toString()) || !ValidatorUtil.isPassword(set_password_et.getText().toString())) {
            ToastUtils.showMsgShort(SetPasswordActivity.this, "设置密码有误或没有设置密码，请设置密码");
        } else {
            if (!reset_password_et.getText().toString().equals(set_password_et.getText().toString())) {
                ToastUtils.showMsgShort(SetPasswordActivity.this, "两次输入密码不一致");
            } else {
                request1();
            }

        }
    }

    private void request1() {
        // The hash is taken from the trimmed text, while the checks in passwordCheck used the
        // untrimmed text.
        String passwordStr = set_password_et.getText().toString().trim();
        password = MD5Utils.md5Password(passwordStr);
        createDialog(null);
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "v1_0");
        map.put("groupName", groupName);
        map.put("phone", phone);
        map.put("SMSValida", smsValida);
        map.put("password", password);
        // The callback starts InputNameActivity without reading the response, and this screen
        // stays on the back stack.
        request("https://www.kq-service.example/app/CreateCompany", map, null, new MyCallBack() {
            @Override
            public void callback(String response) {
                Intent intent = new Intent(SetPasswordActivity.this, InputNameActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
