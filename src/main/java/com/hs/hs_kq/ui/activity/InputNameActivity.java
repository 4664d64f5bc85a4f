/*
 * A result screen with one message and a button back to login. CommitOkActivity subclasses it and
 * overrides init to change the title and the message. onCreate calls init after injectView, so an
 * override can already use resultTV.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;

/**
 * Last step of registering a company: the company was created, and the administrator logs in with
 * the phone and password just set.
 */
public class InputNameActivity extends TitleBarActivity implements IBaseMethod {

    /**
     * Protected so that a subclass can set its own message in init.
     */
    protected TextView resultTV;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_ok);
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        resultTV = findViewById(R.id.tv_result);
        loginBtn = findViewById(R.id.btn_to_login);
    }

    @Override
    public void setListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InputNameActivity.this, LoginActivity.class);
                // CLEAR_TOP finishes the activities above an existing LoginActivity in the task.
                // The registration screens are dropped instead of a second login screen being
                // stacked on them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void init() {
        setTitle("注册成功");
        resultTV.setText("公司创建成功，请使用注册的手机号和密码登录");
    }
}
