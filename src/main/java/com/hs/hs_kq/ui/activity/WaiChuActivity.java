/*
 * Collects and submits a go-out request. The user picks start and end times in AlertView dialogs,
 * then types an address, a reason and a duration in days and hours, and submits with the button or
 * the keyboard's send/enter key. Picked times come back through result(), which stores them as
 * numbers in stimel and etimel. applyGoOut() checks the form in a fixed order and then calls
 * request1(), which builds the parameter map from the logged-in user's data and posts it. init()
 * must run before a picker opens because it sets the year the picker receives.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.ResMsg;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.view.AlertView;
import com.hs.hs_kq.ui.view.CalendarMonthView;
import com.hs.hs_kq.utils.KeyBoardUtil;
import com.hs.hs_kq.utils.ToastUtil;
import com.hs.hsblibray.utils.StringUtils;
import com.hs.hsblibray.utils.ToastUtils;
import com.hs.time_library.OnConfirmeListener;

import java.util.HashMap;

public class WaiChuActivity extends BaseActivity implements IBaseMethod,OnConfirmeListener {

    /** 外出申请回来的结果 */
    public static String applyGoOutResult;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlstime;
    private RelativeLayout rletime;
    private TextView stimeTV;
    private TextView etimeTV;
    private EditText adressET;
    private EditText reasonET;
    private Button okBtn;
    /** 开始时间 */
    private String stimeStr;
    /**
     * Zero until a start time is picked, and applyGoOut treats zero as not chosen. Holds the
     * converted value divided by 1000 and is sent as startTime.
     */
    private long stimel;
    /** 结束时间 */
    private String etimeStr;
    /**
     * Same zero-means-unpicked rule as stimel; it is sent as endTime.
     */
    private long etimel;
    private String reasonStr = "";
    /**
     * Year taken from the rq intent extra in init, and passed together with 2100 to every
     * AlertView.
     */
    private int year;

    /**
     * These stay empty strings until applyGoOut fills them just before calling request1.
     */
    private String Longitude = "";
    private String Latitude = "";
    private String address = "";

    /**
     * Duration inputs: request1 requires at least one of them and sends an empty one as "0".
     */
    private EditText et_day;
    private EditText et_hour;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waichu);
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        rlstime = findViewById(R.id.rl_wc_stime);
        rletime = findViewById(R.id.rl_wc_etime);
        adressET = findViewById(R.id.wc_adress_et);
        reasonET = findViewById(R.id.wc_reason_et);
        okBtn = findViewById(R.id.wc_okBtn);
        stimeTV = findViewById(R.id.wc_stime_tv2);
        etimeTV = findViewById(R.id.wc_etime_tv2);

        et_day = findViewById(R.id.et_day);
        et_hour = findViewById(R.id.et_hour);
    }

    @Override
    public void setListener() {
        /* 设置开始时间 */
        rlstime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The START_TIME tag is echoed back to result() as its type argument, which
                // decides which field gets the picked time.
                KeyBoardUtil.hideKeyBoard(WaiChuActivity.this, adressET);
                new AlertView("请选择日期",WaiChuActivity.this,year,2100,"START_TIME",WaiChuActivity.this).show();
            }
        });
        /* 设置结束时间 */
        rletime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideKeyBoard(WaiChuActivity.this, adressET);
                new AlertView("请选择日期",WaiChuActivity.this,year,2100,"END_TIME",WaiChuActivity.this).show();
            }
        });
        reasonET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Submits on the IME send action or on a hardware Enter key press (its key-up is
                // passed here too). Returning true consumes the action, and any other action is
                // left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)){
                    applyGoOut();
                    handled = true;
                }
                return handled;
            }
        });
        /* 点击申请  */
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyGoOut();
            }
        });
    }

    /**
     * 申请外出
     */
    private void applyGoOut() {
        // Checks run in this order: address, reason, start time, end time, then end after start.
        // Only the first failing check shows a toast, and request1 is reached only when all of
        // them pass. For example, stimel 100 with etimel 100 fails the etimel <= stimel test.
        if(adressET != null
                && adressET.getText() != null
                && !StringUtils.isEmpty(adressET.getText().toString())){
            if(reasonET != null
                    && reasonET.getText() != null
                    && !StringUtils.isEmpty(reasonET.getText().toString())){
                if(stimel == 0){
                    ToastUtils.showMsgShort(App.getInstance(), "请选择开始时间");
                }else {
                    if(etimel == 0){
                        ToastUtils.showMsgShort(App.getInstance(), "请选择结束时间");
                    }else {
                        if(etimel <= stimel){
                            ToastUtils.showMsgShort(WaiChuActivity.this,"结束时间不能小于开始时间");
                        }else {
                            // getStringExtra returns null when the launching intent lacks these
                            // extras, and that null then goes into the request map.
                            Longitude = getIntent().getStringExtra("Longitude");
                            Latitude = getIntent().getStringExtra("Latitude");
                            address =adressET.getText().toString().trim();
                            reasonStr=reasonET.getText().toString().trim();
                            request1();
                        }
                    }
                }
            }else {
                ToastUtils.showMsgShort(WaiChuActivity.this,"请输入理由");
            }
        }else {
            ToastUtils.showMsgShort(WaiChuActivity.this,"请输入外出地址");
        }
    }
    private void request1() {
        // Does nothing at all, not even a toast, when no login result is stored.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            String day = et_day.getText().toString().trim();
            String hour = et_hour.getText().toString().trim();
            if (TextUtils.isEmpty(hour) && TextUtils.isEmpty(day)) {
                ToastUtil.showToast(App.getInstance(), "请输入外出时间");
                return;
            }
            if (TextUtils.isEmpty(day)) {
                day = "0";
            }
            if (TextUtils.isEmpty(hour)) {
                hour = "0";
            } else {
                // 小时最多保留一位小数
                int index = hour.indexOf(".");
                // Cuts rather than rounds. In "1.25" the dot is at 1 and 3 < 4, so it becomes
                // "1.2". "1.5" fails 3 < 3 and stays as it is, and "2." also stays as typed.
                if (index != -1 && index + 2 < hour.length()) {
                    hour = hour.substring(0, index + 2);
                }
            }
            // The stored login JSON is parsed again on every submit to get the token and the user,
            // group and department IDs.
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            createDialog(null);
            HashMap<String, String> map = new HashMap<>();
            map.put("version", "v1_0");
            map.put("token", userInfo.getToken());
            map.put("userId", userInfo.getUserID());
            map.put("groupId", userInfo.getGroupID());
            map.put("deptID", userInfo.getDeptID());
            // Start and end are sent as decimal strings of the stored numbers.
            map.put("startTime", stimel + "");
            map.put("endTime", etimel + "");
            map.put("Reason", reasonStr);
            map.put("Longitude", Longitude);
            map.put("Latitude", Latitude);
            map.put("address", address);
            map.put("day", day);
            map.put("hour", hour);
            request("https://www.kaoqin-app.example/app/GoOut", map, null, new MyCallBack() {
                @Override
                public void callback(String result) {
                    // Shows the server's message and closes the screen whatever that message says.
                    ResMsg bean = App.getInstance().gson.fromJson(result, ResMsg.class);
                    Toast.makeText(WaiChuActivity.this, bean.getResMsg().getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    @Override
    public void init() {
        initTopBar();
        String rq = getIntent().getStringExtra("rq");
        // The rq extra is converted with the NO_HM type and reformatted as yyyy-MM-dd, and the
        // first four characters are parsed as the year.
        long lrq = QingJiaActivity.convertTimeToLong("NO_HM", rq);
        year = Integer.parseInt(CalendarMonthView.getTime("yyyy-MM-dd", lrq).substring(0, 4));
    }

    /** 初始化标题栏 */
    private void initTopBar() {
        tvTitle.setText("外出");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void result(String time, String type) {
        // Only the string matching the type is replaced, but both numbers are recomputed from
        // stimeStr and etimeStr each time, with this same type passed to both conversions.
        if(type.equals("START_TIME")){
            stimeTV.setText(time);
            stimeStr = time;
        }else if(type.equals("END_TIME")){
            etimeTV.setText(time);
            etimeStr = time;
        }
        stimel = QingJiaActivity.convertTimeToLong(type, stimeStr)/1000;
        etimel = QingJiaActivity.convertTimeToLong(type, etimeStr)/1000;
    }


}
