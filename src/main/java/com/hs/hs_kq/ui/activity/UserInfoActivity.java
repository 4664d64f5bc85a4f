/*
 * Shows the logged-in user's profile. After binding, initView fills the name, company, department
 * and phone from the stored login JSON. initData then either renders the UserInfo2 data cached on
 * App or, when nothing is cached, fetches it from the getUserInfo endpoint with OkHttpUtils. A
 * reply is parsed twice: first as ResMsg so checkMsg can judge its status, then as UserInfo2 to
 * get the data, which notifyView writes into the text views field by field. A rejected status is
 * shown in a toast.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.ResMsg;
import com.hs.hs_kq.common.domain.UserInfo2;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.iv_avator)
    ImageView ivAvator;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.rl_headImg)
    RelativeLayout rlHeadImg;
    @BindView(R.id.rl_company)
    RelativeLayout rlCompany;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.rl_job)
    RelativeLayout rlJob;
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
    @BindView(R.id.tv_net_dismiss)
    TextView tvNetDismiss;
    private Unbinder unbinder;
    /**
     * Endpoint used by request1; it is posted directly with OkHttpUtils instead of the base class
     * request helper, and no progress dialog is created for it.
     */
    private String url = "https://www.kq-service.example/App/getUserInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        unbinder = ButterKnife.bind(this);
        initTopBar();
        initView();
        initData();
    }

    /**
     * The cache on App takes priority, and the network is used only when App.userInfo is null; a
     * fetched result is not stored back into that cache here.
     */
    private void initData() {
        if (App.getInstance().userInfo == null) {
            request1();
        } else {
            notifyView(App.getInstance().userInfo);
        }
    }

    private void request1() {
        // An empty login result or a null datas object ends the method with no request and no
        // message.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            if (userInfo != null) {
                OkHttpUtils.post().url(url).addParams("version", "v1_0")
                        .addParams("token", userInfo.getToken())
                        .addParams("userId", userInfo.getUserID())
                        .build()
                        .execute(new StringCallback() {
                            // Network errors are ignored, so whatever initView already displayed
                            // stays on screen.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // An empty body, or one that Gson parses to null, is dropped
                                // silently.
                                if (!TextUtils.isEmpty(response)) {
                                    Log.i(BaseActivity.TAG, response);
                                    ResMsg msg = App.getInstance().gson.fromJson(response, ResMsg.class);
                                    if (msg != null) {
                                        // checkMsg comes from the base class. Only when it accepts
                                        // the message is the same body parsed again as UserInfo2
                                        // to reach the profile fields.
                                        if (checkMsg(msg)) {
                                            UserInfo2 info2 = App.getInstance().gson.fromJson(response, UserInfo2.class);
                                            UserInfo2.DatasBean userInfo = info2.getDatas();
                                            if (userInfo != null) {
                                                notifyView(userInfo);
                                            }
                                        } else {
                                            Toast.makeText(UserInfoActivity.this, msg.getResMsg().getMessage(), Toast.LENGTH_SHORT).show();
                                            // 1002: session no longer valid, go back to login
                                            if (msg.getResMsg().getCode() == 1002) {
                                                // This logout sequence matches the exit row in
                                                // SettingActivity: clear preferences, start login,
                                                // finish this screen, then call App.onDestory.
                                                SPUtils.clear(App.getInstance());
                                                startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                                                finish();
                                                App.getInstance().onDestory();
                                            }
                                        }
                                    }
                                }
                            }
                        });

            }
        }
    }

    /**
     * Each field is written only when its value is non-empty, so a blank value from the server
     * keeps the text that initView set. The view null checks cover a response that arrives after
     * onDestroy has unbound the views, since ButterKnife's unbind nulls the bound fields.
     */
    private void notifyView(UserInfo2.DatasBean userInfo) {
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            if (tvName != null) {
                tvName.setText(userInfo.getUserName());
            }

        }
        if (!TextUtils.isEmpty(userInfo.getCompanyName())) {
            if (tvCompany != null) {
                tvCompany.setText(userInfo.getCompanyName());
            }
        }
        if (!TextUtils.isEmpty(userInfo.getDeptName())) {
            if (tvDepartment != null) {
                tvDepartment.setText(userInfo.getDeptName());
            }
        }
        if (!TextUtils.isEmpty(userInfo.getMobileNo())) {
            if (tvPhone != null) {
                tvPhone.setText(userInfo.getMobileNo());
            }
        }
        if (!TextUtils.isEmpty(userInfo.getSex())) {
            if (tvSex != null) {
                tvSex.setText(userInfo.getSex());
            }
        }
        if (!TextUtils.isEmpty(userInfo.getPositionName())) {
            if (tvJob != null) {
                tvJob.setText(userInfo.getPositionName());
            }
        }
    }

    /**
     * Fills the four fields available in the login JSON right away, so the screen is not blank
     * while request1 runs; sex and job are filled only by notifyView. Unlike notifyView, this
     * skips the view null checks, because it runs inside onCreate right after binding.
     */
    private void initView() {
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.getUserName())) {
                    tvName.setText(userInfo.getUserName());
                }
                if (!TextUtils.isEmpty(userInfo.getCompanyName())) {
                    tvCompany.setText(userInfo.getCompanyName());
                }
                if (!TextUtils.isEmpty(userInfo.getDeptName())) {
                    tvDepartment.setText(userInfo.getDeptName());
                }
                if (!TextUtils.isEmpty(userInfo.getMobileNo())) {
                    tvPhone.setText(userInfo.getMobileNo());
                }
            }
        }

    }

    /**
     * Sets the title and makes the back icon finish the activity.
     */
    private void initTopBar() {
        tvTitle.setText("个人信息");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
