/*
 * Loads this month's sign records for the stored user and shows them in an expandable list, one
 * group per day. init attaches an empty adapter first. request1 then fetches the records and
 * refreshes the adapter when the reply arrives. The token and user ID come from the login JSON
 * held in App.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.CheckWorkHistory;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.adapter.MyExpanableAdapter;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * This month's sign records, one group per day.
 */
public class CheckWorkHistoryActivity extends TitleBarActivity implements IBaseMethod {

    private ExpandableListView historyLV;
    private MyExpanableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_work_history);
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        historyLV = findViewById(R.id.elv_history);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void init() {
        setTitle("考勤记录");
        showBackwardView(true);
        // The adapter is set before the request, so the list exists empty while loading and the
        // callback only replaces its data.
        adapter = new MyExpanableAdapter(this);
        historyLV.setAdapter(adapter);
        request1();
    }

    private void request1() {
        // With no stored login there is nothing to send, so no dialog opens and the list stays
        // empty.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            // Parses the whole login JSON again on every call, just to get the token and user ID.
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            Calendar calendar = Calendar.getInstance();
            createDialog(null);
            HashMap<String, String> map = new HashMap<>();
            map.put("version", "v1_0");
            map.put("token", userInfo.getToken());
            map.put("userId", userInfo.getUserID());
            map.put("year", "" + calendar.get(Calendar.YEAR));
            // Calendar months start at 0, so 1 is added: a MONTH value of 2 is sent as "3".
            map.put("month", "" + (calendar.get(Calendar.MONTH) + 1));
            map.put("indexPage", "1");
            // A single page of up to 999 entries, so a month's records normally come back in one
            // call.
            map.put("indexSize", "999");
            request("https://api.attendance.example/app/GetSigns", map, null, new MyCallBack() {
                @Override
                public void callback(String response) {
                    CheckWorkHistory history = App.getInstance().gson.fromJson(response, CheckWorkHistory.class);
                    // A reply without datas leaves the list as it was, rather than clearing it.
                    if (history != null && history.getDatas() != null) {
                        // The adapter gets a fresh copy of the list, not the parsed list itself.
                        adapter.refreshData(new ArrayList<>(history.getDatas()));
                    }
                }
            });
        }
    }
}
