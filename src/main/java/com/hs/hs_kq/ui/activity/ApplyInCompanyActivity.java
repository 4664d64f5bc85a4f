/*
 * First step of joining a company: the user types a company account and, when the field is not
 * empty, it is handed to ApplyInfoActivity. onCreate runs injectView, init and setListener in that
 * order, so the views are found before the title and the button listener are set up.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;
import com.hs.hsblibray.utils.StringUtils;
import com.hs.hsblibray.utils.ToastUtils;

public class ApplyInCompanyActivity extends TitleBarActivity implements IBaseMethod {

    private Button next_btn;// 提交开始申请
    private EditText input_account;// 输入公司账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyin);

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
        input_account = findViewById(R.id.input_account);
        next_btn = findViewById(R.id.next_btn);
    }

    @Override
    public void setListener() {
        // 设置监听
        next_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                accountCheck();// 账号校验
            }
        });

    }

    @Override
    public void init() {
        setTitle("输入公司账号");
        showBackwardView(false,"取消");
    }

    /**
     * 账号校验
     */
    private void accountCheck() {

        // A missing view, missing text or empty text each show a toast and keep the user on this
        // screen.
        if (input_account == null || input_account.getText() == null || StringUtils.isEmpty(input_account.getText().toString())) {
            ToastUtils.showMsgShort(ApplyInCompanyActivity.this, "请输入公司账号");
            return;
        }

        String account = input_account.getText().toString().trim();

        Intent intent = new Intent(ApplyInCompanyActivity.this, ApplyInfoActivity.class);
        // ApplyInfoActivity reads this key in its init and sends it as the account parameter of
        // the join request.
        intent.putExtra("account",account);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
