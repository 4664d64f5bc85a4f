/*
 * Leave request form. The user picks a leave type from a wheel and chooses start and end times
 * from dialogs tagged START_TIME and END_TIME. The form also takes a reason and a day or hour
 * amount. result stores each chosen time and, once both are set, converts them to stamps and shows
 * the duration. applyLeave checks the fields in a fixed order and then calls request1, which reads
 * the login data, posts the form to the Leave endpoint, shows the server's message and finishes
 * the activity. The static convertTimeToLong is also used by MyApprovalActivity to parse picker
 * text.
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
import android.widget.ImageButton;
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
import com.hs.hs_kq.utils.DateUtils;
import com.hs.hs_kq.utils.KeyBoardUtil;
import com.hs.hs_kq.utils.ToastUtil;
import com.hs.hs_kq.utils.Util;
import com.hs.hsblibray.utils.StringUtils;
import com.hs.hsblibray.utils.ToastUtils;
import com.hs.time_library.OnConfirmeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class QingJiaActivity extends BaseActivity implements IBaseMethod, OnConfirmeListener {

    private RelativeLayout rltype, rlstime, rletime;
    private TextView typeTV, stimeTV, etimeTV, ltimeTV;
    private EditText reasonET;
    private Button okBtn;
    private TextView tvTitle;
    private ImageView ivBack;

    private ImageButton selectBtn1;
    private ImageButton selectBtn2;
    private ImageButton selectBtn3;
    private EditText et_day;
    private EditText et_hour;

    /**
     * First year offered by the start and end pickers, taken from the date passed in the rq extra.
     */
    private int year;
    private String reasonStr;
    /**
     * Both stay 0 until both times have been chosen, because result sets them together. applyLeave
     * treats 0 as not chosen.
     */
    private long stimel, etimel;
    private String stimeStr, etimeStr;


    /**
     * Reused as the wheel options. It must hold the same entries when the wheel calls back,
     * because the chosen position is looked up here.
     */
    private ArrayList<String> mList = new ArrayList<String>();

    public static String applyLeaveResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingjia);
        // injectView must run first, because init and setListener use the views it looks up.
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);

        rltype = findViewById(R.id.rl_qj_type);
        rlstime = findViewById(R.id.rl_qj_stime);
        rletime = findViewById(R.id.rl_qj_etime);

        reasonET = findViewById(R.id.qj_reason_et);
        okBtn = findViewById(R.id.qj_okBtn);

        typeTV = findViewById(R.id.qj_type_tv2);
        stimeTV = findViewById(R.id.qj_stime_tv2);
        etimeTV = findViewById(R.id.qj_etime_tv2);
        ltimeTV = findViewById(R.id.qj_ltime_tv2);

        et_day = findViewById(R.id.et_day);
        et_hour = findViewById(R.id.et_hour);

    }

    @Override
    public void setListener() {
        rltype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectLeave();
            }
        });

        rlstime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard opened by the reason field before the date dialog
                // appears.
                KeyBoardUtil.hideKeyBoard(QingJiaActivity.this,reasonET);
                new AlertView("请选择日期", QingJiaActivity.this, year, 2100, "START_TIME", QingJiaActivity.this).show();
            }
        });
        rletime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideKeyBoard(QingJiaActivity.this,reasonET);
                new AlertView("请选择日期", QingJiaActivity.this, year, 2100, "END_TIME", QingJiaActivity.this).show();
            }
        });
        reasonET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key-down event submits the form.
                // Returning true marks the event as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    applyLeave();
                    return true;
                }
                return false;
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLeave();
            }
        });
    }

    private void showSelectLeave() {
        // Cleared before adding, so repeated taps do not add the four options again.
        mList.clear();
        mList.add("事假");
        mList.add("病假");
        mList.add("年假");
        mList.add("调休");
        Util.alertBottomWheelOption(this, mList, new Util.OnWheelViewClick() {

            @Override
            public void onClick(View view, int position) {
                // The label shown here is later sent to the server as leaveType.
                typeTV.setText(mList.get(position));

            }
        });
    }


    @Override
    public void init() {

        initTopBar();

        String rq = getIntent().getStringExtra("rq");
        // The rq date is parsed with the yyyy年MM月dd日 pattern. A missing or unparsable value makes
        // convertTimeToLong return 0.
        long lrq = QingJiaActivity.convertTimeToLong("NO_HM", rq);
        year = Integer.parseInt(CalendarMonthView.getTime("yyyy-MM-dd", lrq).substring(0, 4));

    }

    private void initTopBar() {
        tvTitle.setText("请假");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void applyLeave() {
        // Checks run in the order type, reason, start, end and ordering, and only the first
        // failure is shown.
        if (typeTV == null || typeTV.getText() == null || StringUtils.isEmpty(typeTV.getText().toString())) {
            ToastUtils.showMsgShort(App.getInstance(), "请选择类型");
            return;
        }

        if (reasonET == null || reasonET.getText() == null || StringUtils.isEmpty(reasonET.getText().toString())) {
            ToastUtils.showMsgShort(App.getInstance(), "请输入理由");
            return;
        }

        // Because both stamps are set only once both times are chosen, choosing only the end time
        // still gives the start-time message here.
        if (stimel == 0) {
            ToastUtils.showMsgShort(App.getInstance(), "请选择开始时间");
            return;
        }

        if (etimel == 0) {
            ToastUtils.showMsgShort(App.getInstance(), "请选择结束时间");
            return;
        }


        // Equal times are rejected as well, so the end must be strictly later than the start.
        if (etimel <= stimel) {
            ToastUtils.showMsgShort(App.getInstance(), "结束时间不能小于开始时间");
            return;
        }

        request1();

    }

    private void request1() {
        // Without a stored login result the method returns without any message.
        if (TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            return;
        }

        String day=et_day.getText().toString().trim();
        String hour=et_hour.getText().toString().trim();

        // At least one of day or hour is required, and an empty one is sent as "0".
        if(TextUtils.isEmpty(hour)&&TextUtils.isEmpty(day)){
            ToastUtil.showToast(App.getInstance(), "请输入请假时间");
            return;
        }
        if(TextUtils.isEmpty(day)){
            day="0";
        }
        if(TextUtils.isEmpty(hour)){
            hour="0";
        }else {
            // Keeps at most one digit after the decimal point. For 1.25 the dot is at 1, 1+2=3 is
            // less than 4, so the value becomes 1.2; 1.5 is left as it is.
            int index=hour.indexOf(".");
            if(index!=-1&&index+2<hour.length()){
                hour=hour.substring(0,index+2);
            }
        }

        // The token and the user, group and department IDs sent below come from the login JSON
        // stored in App.
        UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();

        createDialog(null);

        reasonStr = reasonET.getText().toString().trim();
        if (TextUtils.isEmpty(reasonStr)) {
            reasonStr = "";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("version", "v1_0");
        map.put("token", userInfo.getToken());
        map.put("userId", userInfo.getUserID());
        map.put("groupId", userInfo.getGroupID());
        map.put("deptID", userInfo.getDeptID());
        // The stamps are sent as decimal strings, in the units returned by DateUtils.timeToStamp.
        map.put("startTime", stimel + "");
        map.put("endTime", etimel + "");
        map.put("Reason", reasonStr);
        map.put("leaveType", typeTV.getText().toString());
        map.put("day", day);
        map.put("hour", hour);

        // The callback shows the server's message and finishes the activity whatever that message
        // says.
        request("https://www.attendance.example/app/Leave", map, null, new BaseActivity.MyCallBack() {
            @Override
            public void callback(String result) {

                ResMsg resMsg = App.getInstance().gson.fromJson(result, ResMsg.class);
                Toast.makeText(QingJiaActivity.this, resMsg.getResMsg().getMessage(), Toast.LENGTH_SHORT).show();

                finish();
            }
        });
    }

    //时间选择响应事件
    @Override
    public void result(String time, String tag) {
        // Other tags leave both fields unchanged, but the duration below is still recomputed.
        if (tag.equals("START_TIME")) {
            stimeTV.setText(time);
            stimeStr = time;
        } else if (tag.equals("END_TIME")) {
            etimeTV.setText(time);
            etimeStr = time;
        }

        if (!TextUtils.isEmpty(stimeStr) && !TextUtils.isEmpty(etimeStr)) {
            stimel = Long.parseLong(DateUtils.timeToStamp(stimeStr));
            etimel = Long.parseLong(DateUtils.timeToStamp(etimeStr));
            // The divisions treat diff as seconds. For example, 90061 gives 1 day, 90061 % 86400 =
            // 3661 gives 1 hour, and 90061 % 3600 = 61 gives 1 minute, shown as 1天1小时1分.
            long diff = etimel - stimel;
            long day = diff / (24 * 60 * 60);
            long hour = (diff % (24 * 60 * 60)) / (60 * 60);
            long min = (diff % (60 * 60)) / 60;
            String dayString = day + "天" + hour + "小时" + min + "分";
            ltimeTV.setText(dayString);
        }

    }

    /**
     * 时间转换，解析失败时返回0
     */
    public static Long convertTimeToLong(String tag, String time) {
        // Returned unchanged when the tag or text cannot be handled, so callers receive 0 for any
        // failure.
        Long longTime = 0L;
        try {

            SimpleDateFormat dateFormat;
            // NO_HM is date only and NO_DHM is year and month. Any other tag, such as START_TIME,
            // uses the full pattern with hours and minutes.
            if (tag.equals("NO_HM")) {
                dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            } else if (tag.equals("NO_DHM")) {
                dateFormat = new SimpleDateFormat("yyyy年MM月");
            } else {
                dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            }
            Date dt = dateFormat.parse(time);
            longTime = dt.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The return in finally returns longTime even after an exception has been caught.
            return longTime;
        }
    }
}
