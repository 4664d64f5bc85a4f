/*
 * Company registration form that collects a company name, a phone number, an SMS code and
 * agreement to the terms. Tapping identity_tv checks the phone number, starts a 60-second
 * countdown on that view and posts the number to the SMSValida endpoint. The next button checks
 * every field and the agreement box, then opens SetPasswordActivity with the values as extras. The
 * countdown timer is shared between getRegisterCode and onDestroy, which cancels it.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;
import com.hs.hs_kq.utils.ValidatorUtil;
import com.hs.hsblibray.utils.StringUtils;
import com.hs.hsblibray.utils.ToastUtils;

import java.util.HashMap;

public class RegisterCompanyActivity extends TitleBarActivity implements IBaseMethod {
    private EditText companynameEditText;
    private EditText teleEditText;
    private EditText identityEd;
    private TextView identity_tv;
    private TextView provision_tv;
    /**
     * 验证码倒计时
     */
    private MyCountDownTimer myCountDownTimer;
    private Button nextBtn;
    private CheckBox select_provision;
    /**
     * 公司名称
     */
    private String groupName;

    /**
     * 手机号
     */
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        companynameEditText = findViewById(R.id.tele_company);
        teleEditText = findViewById(R.id.telenum_et);
        identityEd = findViewById(R.id.identity_et);
        nextBtn = findViewById(R.id.nextBtn);
        select_provision = findViewById(R.id.select_provision);

        identity_tv = findViewById(R.id.identity_tv);
        provision_tv = findViewById(R.id.provision_tv);
    }

    @Override
    public void setListener() {
        identity_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getRegisterCode();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerCheck();
            }
        });
    }

    @Override
    public void init() {
        //初始化标题栏
        setTitle("请输入公司信息");
        showBackwardView(false,"取消");
        //服务协议使用事件
        toProtocol();
    }

    /**
     * Colours two ranges of the provision text blue, at characters 6 to 10 and 11 to 15. The
     * layout text must be at least 15 characters long, or setSpan throws.
     */
    private void toProtocol (){
        SpannableStringBuilder builder=new SpannableStringBuilder(provision_tv.getText().toString());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan termsSpan=new ForegroundColorSpan(Color.BLUE);
        builder.setSpan(termsSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan privacySpan=new ForegroundColorSpan(Color.BLUE);
        builder.setSpan(privacySpan, 11, 15,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        provision_tv.setText(builder);
    }
    private void registerCheck(){
        // Fields are checked in on-screen order, and only the first failure is shown. The phone
        // format is checked only in getRegisterCode, not here.
        if(companynameEditText == null || companynameEditText.getText() == null || StringUtils.isEmpty(companynameEditText.getText().toString())){
            ToastUtils.showMsgShort(this,"请输入公司名称");
            return;
        }
        if(teleEditText == null || teleEditText.getText() == null || StringUtils.isEmpty(teleEditText.getText().toString())){
            ToastUtils.showMsgShort(this,"请输入你的手机号码");
            return;
        }

        if(identityEd == null || identityEd.getText() == null || StringUtils.isEmpty(identityEd.getText().toString())){
            ToastUtils.showMsgShort(this,"请输入短信验证码");
            return;
        }
        // Registration cannot continue unless the agreement box is checked.
        if(! select_provision.isChecked()){
            ToastUtils.showMsgShort(this,"您未同意服务条款和保密协议，请选择同意");
            return;
        }
        // Values are trimmed before being passed on; the SMS code is trimmed in the same way
        // below.
        groupName = companynameEditText.getText().toString().trim();
        phone = teleEditText.getText().toString().trim();

        // SetPasswordActivity receives the data through the extras groupName, phone and SMSValida.
        Intent i = new Intent(this, SetPasswordActivity.class);
        i.putExtra("groupName",groupName);
        i.putExtra("phone",phone);
        i.putExtra("SMSValida",identityEd.getText().toString().trim());
        startActivity(i);

    }
    //倒计时效果
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs on every tick, so the code cannot be requested again until onFinish makes the
            // view clickable.
            identity_tv.setClickable(false);
            // Integer division of the remaining milliseconds: 59999 shows as 59s.
            identity_tv.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            identity_tv.setText("重新获取验证码");
            identity_tv.setClickable(true);
        }
    }

    /**
     * 获取短信验证码
     */
    public void getRegisterCode(){
        if(teleEditText == null || teleEditText.getText() == null || StringUtils.isEmpty(teleEditText.getText().toString())){
            ToastUtils.showMsgShort(this,"请输入手机号码");
            return;
        }
        // Stored without trimming here, unlike registerCheck, which trims the value.
        phone = teleEditText.getText().toString();

        if(! ValidatorUtil.isMobile(phone)){
            ToastUtils.showMsgShort(this,"请输入合法的手机号码");
            return;
        }

        // A 60000 ms countdown with 1000 ms ticks. It starts before the request, so the view is
        // disabled whatever the request returns.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        myCountDownTimer.start();
        request1();
    }
    private void request1(){
        createDialog(null);
        HashMap<String,String> map = new HashMap<>();
        map.put("phone" ,phone);
        request("https://www.attendance.example/app/SMSValida", map, null, new BaseActivity.MyCallBack() {
            @Override
            public void callback(String result) {
                // 验证码只发到手机，由服务器在注册时校验
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancelled so that no tick or finish callback writes to identity_tv after the activity is
        // destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
