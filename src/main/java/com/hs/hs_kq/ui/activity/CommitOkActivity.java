package com.hs.hs_kq.ui.activity;

/**
 * Last step of joining a company: the application was submitted, and the member logs in with the
 * phone and the initial password 123456. Same screen as InputNameActivity, with its own words.
 */
public class CommitOkActivity extends InputNameActivity {

    @Override
    public void init() {
        setTitle("提交成功");
        resultTV.setText("申请已提交，请使用手机号和初始密码123456登录");
    }
}
