/*
 * Lets a logged-in user change their password. Clicking the commit button runs request1, which
 * checks the three password fields, hashes the old and new passwords with MD5Utils, and posts them
 * through the base class request helper together with the token and user id from the stored login
 * JSON. The reply's message is shown in a toast and the screen closes. ButterKnife binds the views
 * in onCreate, and onDestroy releases them through the Unbinder kept from that bind, so the view
 * fields are only usable between those two calls.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.ResMsg;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.utils.MD5Utils;

import java.util.HashMap;

public class ResetPasswordActivity extends BaseActivity {


    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.et_old_pass)
    EditText et_old_pass;
    @BindView(R.id.et_new_pass)
    EditText et_new_pass;
    @BindView(R.id.et_new_pass_repeat)
    EditText et_new_pass_repeat;

    private Unbinder unBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        unBinder = ButterKnife.bind(this);
        initTopBar();
    }



    /**
     * Sets the title text and wires the back and commit clicks; it must run after
     * ButterKnife.bind, because the listeners are attached to the injected views.
     */
    private void initTopBar() {
        tvTitle.setText("重置密码");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request1();
            }
        });

    }
    private void request1() {

        // With no stored login result the method returns without a toast, so the click has no
        // visible effect.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {

            // The checks run in order and stop at the first failure with a toast. Emptiness is
            // tested on the untrimmed text and the other checks on trimmed text, so a new password
            // of "  abc  " passes the empty check but fails the six-character minimum, since its
            // trimmed length is 3.
            if(TextUtils.isEmpty(et_old_pass.getText().toString())){
                Toast.makeText(ResetPasswordActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(et_new_pass.getText().toString())){
                Toast.makeText(ResetPasswordActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(et_new_pass.getText().toString().trim().length()<6){
                Toast.makeText(ResetPasswordActivity.this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!et_new_pass.getText().toString().trim().equals(et_new_pass_repeat.getText().toString().trim())){
                Toast.makeText(ResetPasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rejects a new password equal to the old one, compared after trimming.
            if(et_old_pass.getText().toString().trim().equals(et_new_pass.getText().toString().trim())){
                Toast.makeText(ResetPasswordActivity.this, "旧密码和新密码一样", Toast.LENGTH_SHORT).show();
                return;
            }

            // Parses the saved login JSON again on every submit to get the token and user id,
            // reading the loginResult field directly even though the guard above used
            // getLoginResult.
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();

            final  String secretStr = et_old_pass.getText().toString().trim();
            final String newSecretStr = et_new_pass.getText().toString().trim();

            // Only the MD5Utils hashes go into the request map, never the typed text.
            final  String password = MD5Utils.md5Password(secretStr);
            final  String newPassword = MD5Utils.md5Password(newSecretStr);
            createDialog(null);
            HashMap<String, String> map = new HashMap<>();
            map.put("version", "v1_0");
            map.put("token", userInfo.getToken());
            map.put("userId", userInfo.getUserID());
            map.put("password", password);
            map.put("newPassWord", newPassword);

            // The callback toasts the server's message and finishes the activity without looking
            // at the result code.
            request("https://www.kq-service.example/app/EditUserInfo", map, null, new MyCallBack() {
                @Override
                public void callback(String response) {
                    ResMsg resMsg = App.getInstance().gson.fromJson(response, ResMsg.class);
                    Toast.makeText(ResetPasswordActivity.this, resMsg.getResMsg().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();

                }
            });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBinder.unbind();
    }


}
