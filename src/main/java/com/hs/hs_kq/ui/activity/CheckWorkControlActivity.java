/*
 * Shows one approval request in detail and lets the user forward (transmit), reject or approve it.
 * onCreate binds the views, sets up the list adapter over mDatas, then reads the request passed as
 * JSON in the "data" extra and fetches its detail. The response callback fills the header fields
 * and rebuilds mDatas as a timeline of the submission and its audit outcome. The item field parsed
 * in initData is shared by request1, the transmit button and approvalResult, which all read its
 * ID. Reject and approve send the opinion typed in etContent and close the screen when the server
 * reports success.
 */
package com.hs.hs_kq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.ApplyBean;
import com.hs.hs_kq.common.domain.ApprovalDetail;
import com.hs.hs_kq.common.domain.GetApproval;
import com.hs.hs_kq.common.domain.ResMsg;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.utils.DateUtils;
import com.hs.hs_kq.utils.ToastUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class CheckWorkControlActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titlelbar)
    RelativeLayout titlelbar;
    @BindView(R.id.tv_apply_type)
    TextView tvApplyType;
    @BindView(R.id.tv_apply_date)
    TextView tv_apply_date;
    @BindView(R.id.tv_apply_reason)
    TextView tvApplyReason;
    @BindView(R.id.tv_reson)
    TextView tvReson;
    @BindView(R.id.tv_liucheng)
    TextView tvLiucheng;
    @BindView(R.id.recyclerView)
    ListView recyclerView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_net_dismiss)
    TextView tvNetDismiss;
    @BindView(R.id.btn_transmit)
    Button btnTransmit;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ll_command)
    LinearLayout llCommand;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * The adapter and mDatas back the timeline list; the detail callback clears and refills
     * mDatas, then notifies the adapter.
     */
    private CommonAdapter<ApplyBean> adapter;

    private int page = 1;
    private ArrayList<ApplyBean> mDatas = new ArrayList<>();
    /**
     * Request parsed from the launching intent; it stays null when the extra is missing or empty,
     * and then no detail is fetched.
     */
    private GetApproval.DatasBean item;

    Unbinder unbinder;

    /**
     * Applicant name taken from item and shown on every timeline row; with the empty default, rows
     * keep the name text the layout already shows.
     */
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_work_control);
        // Views must be bound before initTopBar and initView touch them, and initView runs before
        // initData so the adapter exists when the detail response is handled.
        unbinder = ButterKnife.bind(this);
        initTopBar();
        initView();
        initData();
    }

    private void initView() {
        // Rows are drawn from mDatas with item_list_apply_detail; each field is set only when its
        // value is non-empty, so an empty value leaves the text the view already shows.
        adapter = new CommonAdapter<ApplyBean>(this,R.layout.item_list_apply_detail,mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ApplyBean item, int position) {

                if(item != null) {
                    if(!TextUtils.isEmpty(item.type)) {
                        viewHolder.setText(R.id.tv_type, item.type);
                    }

                    if(!TextUtils.isEmpty(item.date)) {
                        // item.date holds a numeric timestamp that request1 wrote as a string, and
                        // DateUtils.timet turns it into display text.
                        String time = DateUtils.timet(item.date);
                        viewHolder.setText(R.id.tv_date, time);
                    }

                    if(!TextUtils.isEmpty(item.type)) {
                        TextView tv_type = viewHolder.getView(R.id.tv_type);
                        TextView tv_date = viewHolder.getView(R.id.tv_date);
                        // Only a label starting with 通过 gets the blue style and tag, not 不通过.
                        if(item.type.startsWith("通过")){
                            tv_type.setTextColor(getResources().getColor(R.color.colorBlue));
                            tv_date.setTextColor(getResources().getColor(R.color.colorBlue));
                            viewHolder.setBackgroundRes(R.id.iv_tag,R.drawable.shape_circle_blue);

                        }else{
                            tv_type.setTextColor(getResources().getColor(R.color.colorGrey6));
                            tv_date.setTextColor(getResources().getColor(R.color.colorGrey6));
                            viewHolder.setBackgroundRes(R.id.iv_tag,R.drawable.shape_circle_gray);
                        }
                    }

                    // Every row gets the same applicant name rather than a name of its own.
                    if(!TextUtils.isEmpty(userName)) {
                        viewHolder.setText(R.id.tv_name, userName);
                    }

                    if(!TextUtils.isEmpty(item.reason)) {
                        viewHolder.setText(R.id.tv_reson, item.reason);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);

    }


    private void initTopBar() {
        tvTitle.setText("申批详情");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initData() {
        // Expects the request as JSON of GetApproval.DatasBean under the "data" extra.
        String data = getIntent().getStringExtra("data");
        if(!TextUtils.isEmpty(data)){
            item = App.getInstance().gson.fromJson(data, GetApproval.DatasBean.class);
            if(item != null){
                userName = item.getApplyUser();
            }
        }
        if(item != null){
            request1();
        }


        // isApply defaults to false, so the command buttons and the opinion field show unless the
        // caller passes true.
        boolean isApply = getIntent().getBooleanExtra("isApply",false);
        if(isApply){
            llCommand.setVisibility(View.GONE);
            etContent.setVisibility(View.GONE);
        }else{
            llCommand.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.VISIBLE);
        }
    }

    private void request1() {

        // Nothing is requested when no login result is stored; the token and user ID come from
        // parsing that result as UserMessage on each call.
        if(!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            String id = item.getID();
            HashMap<String,String> map = new HashMap<>();
            map.put("version","v1_0");
            map.put("token",userInfo.getToken());
            map.put("userId",userInfo.getUserID());
            map.put("ID",""+id);

            // The query map carries the version, the login token, the user ID and the request's ID
            // as a string.
            request("https://www.attendance-app.example/app/GetApplyDetail", map, null, new MyCallBack() {
                @Override
                public void callback(String response) {
                    ApprovalDetail respon = null;
                    try{
                        respon = App.getInstance().gson.fromJson(response,ApprovalDetail.class);
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.showToast(CheckWorkControlActivity.this, "服务器数据异常");
                    }


                    // Clearing first means a repeated response never duplicates entries; the list
                    // is rebuilt from this response alone.
                    mDatas.clear();

                    if(respon != null && respon.getDatas() != null){
                        ApprovalDetail.DatasBean item = respon.getDatas();
                        if(item != null){
                            // For apply type 1 the header shows the retroactive day as month-day
                            // and the rule name as the type; other types leave those fields as
                            // laid out.
                            if(item.getApplyType() == 1){
                                String  time = DateUtils.times2MMdd(""+item.getRetroactiveDay());
                                tv_apply_date.setText(time);
                                if(!TextUtils.isEmpty(item.getRuleName())){
                                    tvApplyType.setText(item.getRuleName());
                                }

                            }

                            if(!TextUtils.isEmpty(item.getReason())){
                                tvReson.setText(item.getReason());
                            }
                            // A zero apply date means no submission entry is added.
                            if(item.getApplyDate() != 0) {
                                mDatas.add(new ApplyBean("提交申请", "" + item.getApplyDate()));
                            }

                            // audit outcome entry, dated by the audit time when one is set
                            if(item.getLeaveState() == 0){
                                String state = "不通过";
                                String time = "" + item.getApplyDate();
                                if(item.getAuditTime() != 0){
                                    time = "" + item.getAuditTime();
                                }
                                mDatas.add(new ApplyBean(state, time));

                            }
                            // Only leave states 0 and 3 add an outcome entry; any other state
                            // leaves just the submission entry. Example: applyDate 1000, auditTime
                            // 2000 and state 3 give two rows, 提交申请 at 1000 in grey and 通过审核 at
                            // 2000 in blue; with auditTime 0 both rows are dated 1000.
                            if(item.getLeaveState() == 3){
                                String state = "通过审核";
                                String time = "" + item.getApplyDate();
                                if(item.getAuditTime() != 0){
                                    time = "" + item.getAuditTime();
                                }

                                mDatas.add(new ApplyBean(state, time));
                            }

                            // Redraws the list from the rebuilt mDatas.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings once the activity is destroyed.
        unbinder.unbind();
    }

    /**
     * One handler serves all three buttons, told apart by view ID.
     */
    @OnClick({R.id.btn_transmit, R.id.btn_cancel, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_transmit:
                // Forwarding needs a request with a non-empty ID, which is passed to
                // ApprovalListActivity as the "ID" extra; otherwise the tap does nothing.
                if(item != null && !TextUtils.isEmpty(item.getID())){

                    Intent intent = new Intent(CheckWorkControlActivity.this, ApprovalListActivity.class);
                    intent.putExtra("ID",item.getID());
                    startActivity(intent);
                }
                break;
            case R.id.btn_cancel:
                // isOk 0 rejects and 1 approves; the value is sent to the server as is.
                approvalResult(0);

                break;
            case R.id.btn_commit:
                approvalResult(1);

                break;
        }
    }

    /**
     * Sends the audit decision with the trimmed opinion text. It needs a stored login result and,
     * like request1, reads the token and user ID from it.
     */
    private void approvalResult(int isOk) {

        if(!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            String id = item.getID();
            String content = etContent.getText().toString().trim();
            // A rejection needs an opinion, so an empty field stops here with a prompt; an
            // approval may send an empty one.
            if(isOk == 0 ){
                if(TextUtils.isEmpty(content)){
                    ToastUtil.showToast(App.getInstance(),"请输入审批意见");
                    return;
                }

            }

            // Unlike request1, this call goes straight through OkHttpUtils as a GET with every
            // parameter in the query.
            OkHttpUtils.get()
                    .url("https://www.attendance-app.example/app/Audit")
                    .addParams("version","v1_0")
                    .addParams("token",userInfo.getToken())
                    .addParams("userId",userInfo.getUserID())
                    .addParams("ID",""+id)
                    .addParams("isOk",""+isOk)
                    .addParams("content",""+content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network errors are shown. The screen stays open with its input
                            // intact, so the action can be sent again.
                            e.printStackTrace();
                            ToastUtil.showToast(CheckWorkControlActivity.this, "网络连接失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // An empty body is ignored and no message is shown.
                            if(!TextUtils.isEmpty(response)) {
                                Log.i(BaseActivity.TAG,response);
                                ResMsg msg = App.getInstance().gson.fromJson(response, ResMsg.class);
                                // Code 1002 is checked before the normal success test; it shows
                                // the server message, opens LoginActivity and closes this screen.
                                if(msg.getResMsg().getCode() == 1002){
                                    ToastUtil.showToast(App.getInstance(),msg.getResMsg().getMessage());
                                    Intent intent = new Intent(CheckWorkControlActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else
                                if(checkMsg(msg)){
                                    // On success the server's message is shown and the screen
                                    // closes.
                                    ToastUtil.showToast(CheckWorkControlActivity.this,msg.getResMsg().getMessage());
                                    finish();
                                }else{
                                    // On failure the message is shown and the screen stays open,
                                    // so the user can try again.
                                    ToastUtil.showToast(CheckWorkControlActivity.this,msg.getResMsg().getMessage());

                                }
                            }
                        }
                    });
        }

    }


}
