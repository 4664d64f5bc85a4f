/*
 * Settings screen that shows the user's mobile number. Two rows open the password reset and about
 * screens, and a third row logs the user out. ButterKnife binds the views in onCreate, and the two
 * onViewClicked overloads receive clicks through @OnClick bindings rather than explicit listeners.
 * Logging out clears stored preferences, starts LoginActivity, finishes this screen and
 * MainActivity through AppManager, and then calls App's onDestory.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.AppManager;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.utils.SPUtils;
import com.hs.hs_kq.utils.SPUtils2;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.titlelbar)
    RelativeLayout titlelbar;
    @BindView(R.id.ll_pass)
    LinearLayout llPass;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.ll_exit)
    LinearLayout llExit;
    @BindView(R.id.tv_net_dismiss)
    TextView tvNetDismiss;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        unbinder = ButterKnife.bind(this);
        initTopBar();
        initData();
    }

    private void initTopBar() {
        tvTitle.setText("设置");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // The number is shown only when App holds cached user info with a non-empty mobile number;
        // otherwise the text from the layout stays.
        if (App.getInstance().userInfo != null) {
            if (!TextUtils.isEmpty(App.getInstance().userInfo.getMobileNo())) {
                tvName.setText(App.getInstance().userInfo.getMobileNo());
            }
        }
    }

    /**
     * One handler serves both navigation rows and picks the target screen by view id; the exit row
     * has its own no-argument overload below.
     */
    @OnClick({R.id.ll_pass, R.id.ll_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_pass:
                Intent intent = new Intent(SettingActivity.this, ResetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about:
                Intent intent1 = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The steps run in a fixed order: SPUtils preferences are cleared, LoginActivity is started,
     * this screen and MainActivity are finished, and App is torn down. Only then is isFirstLogin
     * written to the separate SPUtils2 store, with this activity as the context.
     */
    @OnClick(R.id.ll_exit)
    public void onViewClicked() {
        SPUtils.clear(App.getInstance());
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        AppManager.getInstance().finishActivity(SettingActivity.this);
        AppManager.getInstance().finishActivity(MainActivity.class);
        App.getInstance().onDestory();
        SPUtils2.put(this,"isFirstLogin",false);
    }
}
