/*
 * Builds a retroactive sign-in request: the user picks a date, picks a rule type from a list the
 * server returns for that date, types a reason and submits. retroactiveDay holds the chosen date
 * as Unix seconds in a string; init sets it to the current time and result() replaces it when the
 * date picker confirms. The same value is sent both when rules are fetched and when the request is
 * submitted, so the offered rules depend on the date picked first. ruleID is set by the rule wheel
 * in request1 and may be replaced in applyBq from the static bqRuleResult JSON. onCreate must run
 * injectView before init and setListener, because both use the views it looks up.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.BqRuleBean;
import com.hs.hs_kq.common.domain.ResMsg;
import com.hs.hs_kq.common.domain.TypeBean;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.common.event.BqRuleInfoEvent;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;
import com.hs.hs_kq.ui.view.AlertView;
import com.hs.hs_kq.ui.view.CalendarMonthView;
import com.hs.hs_kq.utils.JsonTools;
import com.hs.hs_kq.utils.ResultMessage;
import com.hs.hs_kq.utils.ToastUtil;
import com.hs.hs_kq.utils.Util;
import com.hs.hsblibray.utils.StringUtils;
import com.hs.hsblibray.utils.ToastUtils;
import com.hs.time_library.OnConfirmeListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

public class BuQianActivity extends TitleBarActivity implements IBaseMethod, OnConfirmeListener {

    private RelativeLayout rltime;
    private RelativeLayout rltype;
    private EditText reasonET;
    private Button okBtn;

    private TextView timeTV;
    private TextView typeTV;
    private String reasonStr;
    private String timeStr;
    private ImageButton selectBtn1;
    private ImageButton selectBtn2;
    /**
     * Holds "0" only until init runs; after that it is always whole seconds since the epoch as a
     * decimal string.
     */
    private String retroactiveDay = "0";
    /**
     * Milliseconds of the date last confirmed in the picker.
     */
    private long ltime;
    private ArrayList<TypeBean> mList = new ArrayList<>();
    /**
     * Rules of the last fetch; it is cleared on every reply and refilled only on result code 1000
     * with a parsable body.
     */
    private ArrayList<BqRuleBean.DatasBean> mDatas = new ArrayList<>();

    /**
     * Empty until a rule is picked or matched; applyBq refuses to submit while it is empty.
     */
    private String ruleID;

    public static String applyBqResult;
    /**
     * Only read in this file, in applyBq, to look up a ruleID by retroactiveDay.
     */
    public static String bqRuleResult;

    /**
     * The current year, set in init, used as the earliest year the date picker offers.
     */
    private int year;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buqian);

        injectView();
        init();
        setListener();

    }

    @Override
    public void injectView() {
        rltime = findViewById(R.id.rl_bq_time);
        rltype = findViewById(R.id.rl_bq_type);
        timeTV = findViewById(R.id.bq_time_tv2);
        typeTV = findViewById(R.id.bq_type_tv2);
        reasonET = findViewById(R.id.bq_reason_et);
        okBtn = findViewById(R.id.bq_okBtn);
    }

    @Override
    public void setListener() {
        rltime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a picker spanning year through 2100 with tag "NO_HM"; the chosen value
                // comes back through result().
                new AlertView("请选择日期", BuQianActivity.this, year, 2100, "NO_HM", BuQianActivity.this).show();

            }
        });

        rltype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap fetches the rules again for the current retroactiveDay rather than
                // reusing mDatas.
                getBqRule();
            }
        });

        reasonET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Submits on the keyboard's send action or on an Enter key press, not its key-up;
                // event is null for plain IME actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    applyBq();
                    handled = true;
                }
                return handled;
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyBq();
            }
        });
    }

    private void getBqRule() {
        request1();
    }

    /**
     * Without a stored login result nothing is fetched and no wheel appears.
     */
    private void request1() {
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            Log.i("userinfo",App.getInstance().getLoginResult());
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            createDialog(null);
            OkHttpUtils.post().url("https://app.example/app/GetRuleRetroactive")
                    .addParams("version", "v1_0")
                    .addParams("token", userInfo.getToken())
                    .addParams("userId", userInfo.getUserID())
                    .addParams("retroactiveDay", "" + retroactiveDay)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network error the dialog closes with a message and no wheel is shown.
                    closeDialog();
                    Toast.makeText(BuQianActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    closeDialog();
                    if (!TextUtils.isEmpty(response)) {
                        Log.i(TAG, response);
                        ResultMessage message = JsonTools.getResultMessage(response);
                        // On code 1000 the whole response is parsed again as a BqRuleBean; a parse
                        // failure is caught and leaves mDatas empty, so no earlier date's rules stay.
                        mDatas.clear();
                        if (message == null) {
                            Toast.makeText(BuQianActivity.this, "服务器数据异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (message.getResultCode() == 1000) {
                            BqRuleBean bqRuleBean = null;
                            try {
                                bqRuleBean = App.getInstance().gson.fromJson(response, BqRuleBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bqRuleBean != null) {
                                mDatas.addAll(bqRuleBean.getDatas());
                            }
                        }

                        // Code 1002 shows the server's message, opens LoginActivity and closes
                        // this screen; every other code, including failures, goes on to show
                        // whatever this reply put in mDatas.
                        if (message.getResultCode() == 1002) {
                            ToastUtil.showToast(App.getInstance(), message.getResultMessage());
                            Intent intent = new Intent(BuQianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {

                            if (mDatas.size() == 0) {
                                Toast.makeText(BuQianActivity.this, "暂无类型提供选择", Toast.LENGTH_SHORT).show();
                            } else {

                                ArrayList<String> list = new ArrayList<String>();
                                final ArrayList<BqRuleBean.DatasBean> named = new ArrayList<>();
                                for (BqRuleBean.DatasBean mData : mDatas) {
                                    // Rules without a name are left out of the wheel; named keeps
                                    // the rules in the wheel's order.
                                    if (!TextUtils.isEmpty(mData.getRuleName())) {
                                        list.add(mData.getRuleName());
                                        named.add(mData);
                                    }
                                }

                                Util.alertBottomWheelOption(BuQianActivity.this, list, new Util.OnWheelViewClick() {
                                    @Override
                                    public void onClick(View view, int position) {
                                         // position is the index picked in the wheel, read from
                                         // named; the picked rule's ID and name are stored and
                                         // shown.
                                         BqRuleBean.DatasBean bean = named.get(position);
                                        if (bean != null) {
                                            ruleID = bean.getRuleID();
                                            typeTV.setText(bean.getRuleName());
                                        }
                                    }
                                });

                                Log.d("result", response);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void result(String time, String mytag) {
        // Only the "NO_HM" tag updates timeStr; any other tag converts the previously stored
        // string again.
        if (mytag.equals("NO_HM")) {
            timeStr = time;
        }

        // ltime is in milliseconds, so it is formatted directly here and divided by 1000 below.
        ltime = QingJiaActivity.convertTimeToLong(mytag, timeStr);
        String dateStr = CalendarMonthView.getTime("yyyy-MM-dd", ltime);
        // The label shows the date and its weekday name from getWeek.
        String weekStr = getWeek(dateStr);
        String date = dateStr + " " + weekStr;
        timeTV.setText(date);
        // Integer division drops the milliseconds, e.g. 1700000000123 ms becomes "1700000000".
        retroactiveDay = ltime / 1000 + "";
    }

    private void applyBq() {
        // Checks run in order, reason first and then the date text, and each failure shows a toast
        // and stops before any request.
        if (reasonET == null || reasonET.getText() == null || StringUtils.isEmpty(reasonET.getText().toString())) {
            ToastUtils.showMsgShort(App.getInstance(), "请输入理由");
        } else {
            if (timeTV == null || timeTV.getText() == null || StringUtils.isEmpty(timeTV.getText().toString())) {
                ToastUtils.showMsgShort(App.getInstance(), "请选择类型");
            } else {
                if (timeTV == null || timeTV.getText() == null || StringUtils.isEmpty(timeTV.getText().toString())) {
                    ToastUtils.showMsgShort(App.getInstance(), "请选择时间");
                } else {
                    if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
                        UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
                        // Walks the rules parsed from bqRuleResult and takes the ruleID of any
                        // whose ruleHour equals retroactiveDay; when several match, the last one
                        // wins, and with no match the wheel's choice stays.
                        BqRuleInfoEvent bqRuleInfoEvent = JsonTools.getBqRuleInfoEvent(bqRuleResult);
                        if (bqRuleInfoEvent != null) {
                            for (int i = 0; i < bqRuleInfoEvent.bqRuleInfoList.size(); i++) {
                                if (bqRuleInfoEvent.bqRuleInfoList.get(i).ruleHour.equals(retroactiveDay)) {
                                    ruleID = bqRuleInfoEvent.bqRuleInfoList.get(i).ruleID;
                                }
                            }
                        }
                        // An empty ruleID stops the submit with a toast, so a rule must be picked
                        // or matched first.
                        if (TextUtils.isEmpty(ruleID)) {
                            ToastUtil.showToast(App.getInstance(), "补签类型不能为空");
                        } else {
                            // The trimmed reason is sent, though the check above ran on the
                            // untrimmed text.
                            reasonStr = reasonET.getText().toString().trim();
                            createDialog(null);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("version", "v1_0");
                            map.put("token", userInfo.getToken());
                            map.put("userId", userInfo.getUserID());
                            map.put("groupID", userInfo.getGroupID());
                            map.put("deptID", userInfo.getDeptID());
                            map.put("ruleID", ruleID);
                            map.put("Reason", reasonStr);
                            map.put("retroactiveDay", "" + retroactiveDay);
                            // Shows the server's message and closes the screen after any reply.
                            request("https://app.example/app/Retroactive", map, null, new BaseActivity.MyCallBack() {
                                @Override
                                public void callback(String response) {
                                    ResMsg msg = App.getInstance().gson.fromJson(response, ResMsg.class);
                                    Toast.makeText(BuQianActivity.this, msg.getResMsg().getMessage(), Toast.LENGTH_SHORT).show();
                                    finish();
                               }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    public void init() {
        setTitle("补签");
        showBackwardView(true);

        Intent intent = getIntent();
        String zqStr = intent.getStringExtra("zq");
        // 获取现在的时间
        retroactiveDay = System.currentTimeMillis() / 1000 + "";

        // Today formatted as "yyyy-MM-dd", so its first four characters are the year digits that
        // parseInt turns into year.
        String today = CalendarMonthView.getTime("yyyy-MM-dd", System.currentTimeMillis());

        year = Integer.parseInt(today.substring(0, 4));


        // Shows today's date followed by the "zq" extra; a missing extra is shown as the text
        // "null".
        timeTV.setText(today + " " + zqStr);
    }

    /**
     * Parses a "yyyy-MM-dd" string and maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for
     * Saturday, to a weekday name. If parsing fails, the calendar keeps the current time, so
     * today's weekday is returned; only one branch can match, so the result is always a single
     * name.
     */
    private static String getWeek(String time) {
        String Week = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            Week += "星期日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            Week += "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            Week += "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            Week += "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            Week += "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            Week += "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            Week += "星期六";
        }
        return Week;
    }


}
