/*
 * Shows the sign-in rules for the logged-in user. init sets the title and immediately calls
 * request1, which reads the token and user id from the stored login JSON and asks the GetRules
 * endpoint for the rule set. JsonTools turns the reply into a KqRuleEvent: its main name fills the
 * header text, and its rule list feeds a RuleAdapter on the ListView. onCreate calls injectView
 * before init so that the callback finds both views already looked up.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.KqRuleInfo;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.common.event.KqRuleEvent;
import com.hs.hs_kq.ui.adapter.RuleAdapter;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;
import com.hs.hs_kq.utils.JsonTools;

import java.util.HashMap;
import java.util.List;

public class RuleDelActivity extends TitleBarActivity implements IBaseMethod{

    private String strName;
    private TextView ruleName;
    private ListView delListView;
    private RuleAdapter ruleAdapter;
    private List<KqRuleInfo> kqRuleInfos;
    public static String ruleResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kq_rule);
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        ruleName = findViewById(R.id.rule_name_tv2);
        delListView = findViewById(R.id.del_lv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {
        setTitle("签到规则");
        showBackwardView(true);
        request1();
    }

    private void request1() {

        UserMessage.DatasBean userInfo = null;
        // Any parse failure, such as a missing or malformed login result, is printed and leaves
        // userInfo null, and then no request is made.
        try {
            userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userInfo != null) {
            createDialog(null);
            HashMap<String, String> map = new HashMap<>();
            map.put("version", "v1_0");
            map.put("token", userInfo.getToken());
            map.put("userId", userInfo.getUserID());
            request("https://www.kq-service.example/app/GetRules", map, null, new MyCallBack() {
                @Override
                public void callback(String response) {
                    KqRuleEvent kqRuleEvent = JsonTools.getKqRuleInfo(response);
                    strName = kqRuleEvent.getRuleMainName();
                    kqRuleInfos = kqRuleEvent.getKqRuleInfoList();

                    ruleName.setText(strName);
                    // The adapter is created once with the list from the first response; if
                    // kqRuleInfos is reassigned later, the new list is not handed to an existing
                    // adapter.
                    if (ruleAdapter == null) {
                        ruleAdapter = new RuleAdapter(RuleDelActivity.this,kqRuleInfos);
                    }
                    delListView.setAdapter(ruleAdapter);
                }
            });
        }


    }
}
