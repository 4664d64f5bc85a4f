/*
 * Shows one approval request and lets the viewer approve, reject or forward it. initData parses
 * the GetApproval.DatasBean JSON from the "data" extra into item and labels the screen by apply
 * type (1 retroactive sign-in, 2 leave, 3 outing). When item exists, request1 fetches
 * GetApplyDetail and turns the reply into ApplyBean timeline rows in mDatas. The reject and
 * approve buttons call approvalResult, which sends Audit with isOk 0 or 1, and the forward button
 * opens ApprovalListActivity with the request ID. The "isApply" extra hides the audit controls.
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
import com.hs.hs_kq.utils.DensityUtils;
import com.hs.hs_kq.utils.ToastUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

public class ApplyControlActivity extends BaseActivity {
    /**
     * ButterKnife fills these view fields during bind in onCreate; they are null before that, and
     * unbind in onDestroy releases them.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.titlelbar)
    RelativeLayout titlelbar;
    @BindView(R.id.tv_apply_type)
    TextView tvApplyType;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_delay)
    TextView tvDelay;
    @BindView(R.id.tv_apply_reason)
    TextView tvApplyReason;
    @BindView(R.id.tv_reson)
    TextView tvReson;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.recyclerView)
    ListView recyclerView;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ll_command)
    LinearLayout llCommand;
    @BindView(R.id.tv_liucheng)
    TextView tvLiucheng;

    @BindView(R.id.btn_transmit)
    Button btnTransmit;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_net_dismiss)
    TextView tvNetDismiss;

    Unbinder unbinder;
    @BindView(R.id.tv_type)
    TextView tvType;

    private int page = 1;
    /**
     * Applicant name, copied from item in initData; every timeline row shows it when it is
     * non-empty.
     */
    private String userName = "";
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Approval summary parsed from the "data" extra. It stays null when the extra is missing or
     * empty, and then no detail request is made. request1, approvalResult and the forward button
     * read its ID.
     */
    private GetApproval.DatasBean item;
    /**
     * The same list instance is handed to the adapter, so request1 refills it in place and then
     * calls notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayList<ApplyBean> mDatas = new ArrayList<>();
    private CommonAdapter<ApplyBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_control);
        unbinder = ButterKnife.bind(this);

        // initView must run before initData: initData may start request1, whose callback fills
        // mDatas and notifies the adapter created in initView.
        initTopBar();
        initView();
        initData();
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

    private void initView() {

        adapter = new CommonAdapter<ApplyBean>(this, R.layout.item_list_apply_detail, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ApplyBean item, int position) {
                // Each field is written only when present. The rows built by request1 carry only
                // type and date, so tv_reson is left as inflated and tv_name comes from userName.
                if (item != null) {
                    if (!TextUtils.isEmpty(item.type)) {
                        viewHolder.setText(R.id.tv_type, item.type);
                    }
                    if (!TextUtils.isEmpty(item.date)) {
                        // date holds a number as text (request1 stores getApplyDate() or
                        // getAuditTime() with + ""); DateUtils.timet formats it for display.
                        String time = DateUtils.timet(item.date);
                        viewHolder.setText(R.id.tv_date, time);
                    }
                    if (!TextUtils.isEmpty(item.type)) {
                        TextView tv_type = viewHolder.getView(R.id.tv_type);
                        TextView tv_date = viewHolder.getView(R.id.tv_date);
                        // Rows whose type starts with "通过" are drawn blue and all others grey. So
                        // "通过审核" is blue, while "提交申请" and "不通过" are grey because they begin with
                        // other characters.
                        if (item.type.startsWith("通过")) {
                            tv_type.setTextColor(getResources().getColor(R.color.colorBlue));
                            tv_date.setTextColor(getResources().getColor(R.color.colorBlue));
                            viewHolder.setBackgroundRes(R.id.iv_tag, R.drawable.shape_circle_blue);
                        } else {
                            tv_type.setTextColor(getResources().getColor(R.color.colorGrey6));
                            tv_date.setTextColor(getResources().getColor(R.color.colorGrey6));
                            viewHolder.setBackgroundRes(R.id.iv_tag, R.drawable.shape_circle_gray);
                        }
                    }

                    if (!TextUtils.isEmpty(item.reason)) {
                        viewHolder.setText(R.id.tv_reson, item.reason);
                    }

                    if (!TextUtils.isEmpty(userName)) {
                        viewHolder.setText(R.id.tv_name, userName);
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // A missing extra reads as false, so the command row and the opinion box are shown unless
        // the caller passes isApply=true.
        boolean isApply = getIntent().getBooleanExtra("isApply", false);
        if (isApply) {
            llCommand.setVisibility(View.GONE);
            etContent.setVisibility(View.GONE);
        } else {
            llCommand.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.VISIBLE);
        }

        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            item = App.getInstance().gson.fromJson(data, GetApproval.DatasBean.class);
            if (item != null) {
                // Both values stay 0 for type 1, and for any type other than 2 or 3, which skips
                // the times and duration block below.
                long startTime = 0, endTime = 0;
                if (item.getApplyType() == 1) {
                    tvTitle.setText("补签申请详情");
                } else if (item.getApplyType() == 2) {
                    startTime = item.getStartTime();
                    endTime = item.getEndTime();
                    tvType.setText("请假类型");
                    tvTitle.setText("请假申请详情");
                    tvApplyTime.setText("请假时长");
                    tvApplyReason.setText("请假理由");
                }else if (item.getApplyType()==3){
                    startTime = item.getStartTime();
                    endTime = item.getEndTime();
                    tvType.setText("外出地点");
                    tvTitle.setText("外出申请详情");
                    tvApplyTime.setText("外出时长");
                    tvApplyReason.setText("外出理由");
                }
                if (startTime != 0 && endTime != 0) {
                    String timeStart = DateUtils.timeslash(startTime + "");
                    String timeEnd  = DateUtils.timeslash(endTime + "");
                    tvStartTime.setText(timeStart);
                    tvEndTime.setText(timeEnd);
                    // The difference is treated as seconds. For example, 93780 gives 93780/86400 =
                    // 1 day, 7380/3600 = 2 hours and 93780%3600 = 180, which is 3 minutes, shown
                    // as "1天2小时3分". The reply in request1 later replaces this text with the
                    // server's hour figure.
                    long time = (endTime - startTime);
                    long day = time / (3600 * 24);
                    long hour = time % (3600 * 24) / 3600;
                    long minute = time % (3600) / 60;
                    tvDelay.setText(day + "天" + hour + "小时" + minute + "分");
                }

                if (!TextUtils.isEmpty(item.getReason())) {
                    tvReson.setText(item.getReason());
                }
                // Set before request1 starts, so the timeline rows drawn after the reply can show
                // the applicant.
                userName = item.getApplyUser();
            }
        }

        // Without a parsed item there is no ID to ask for, so the detail request is skipped.
        if (item != null) {
            request1();
        }
    }

    private void request1() {
        // getLoginResult also fills App.loginResult from storage when the cache is empty, and the
        // next line reads that field directly. Calling it first is what makes the field current.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            String id = item.getID();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("version", "v1_0");
            hashMap.put("token", userInfo.getToken());
            hashMap.put("userId", userInfo.getUserID());
            // "" + id turns a null ID into the text "null" instead of failing.
            hashMap.put("ID", "" + id);
            // request and MyCallBack are inherited from BaseActivity; the reply reaches callback
            // as a raw string.
            request("https://www.attendance.example/app/GetApplyDetail", hashMap, null, new MyCallBack() {
                @Override
                public void callback(String response) {
                    ApprovalDetail respon = null;
                    // A reply that Gson cannot parse shows "服务器数据异常" and leaves respon null, so
                    // nothing changes after the rows are cleared.
                    try {
                        respon = App.getInstance().gson.fromJson(response, ApprovalDetail.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(ApplyControlActivity.this, "服务器数据异常");
                    }
                    mDatas.clear();
                    if (respon != null) {
                        if (respon.getDatas() != null) {
                            ApprovalDetail.DatasBean item = respon.getDatas();
                            if (item != null) {
                                // Type 2 shows the leave type and type 3 shows the address in
                                // tvApplyType; other types leave that view as laid out.
                                if (item.getApplyType() == 2) {
                                    String leaveType = item.getLeaveType();
                                    if (!TextUtils.isEmpty(leaveType)) {
                                        tvApplyType.setText(leaveType);
                                    }
                                }else if (item.getApplyType()==3){
                                    if (!TextUtils.isEmpty(item.getAddress())){
                                        tvApplyType.setText(item.getAddress());
                                    }
                                }

                                // Replaces the day, hour and minute text written in initData with
                                // the server's hour figure, for every apply type, type 1 included.
                                tvDelay.setText(item.getHour() + "小时");

                                if (!TextUtils.isEmpty(item.getReason())) {
                                    tvReson.setText(item.getReason());
                                }

                                // The timeline is built in order. It starts with a submit row when
                                // applyDate is non-zero, then adds a rejection row for state 0 or
                                // an approval row for state 3; other states add nothing more.
                                // Rejection and approval rows use auditTime and fall back to
                                // applyDate when auditTime is 0. For example, applyDate set, state
                                // 3 and auditTime 0 give two rows, both dated applyDate, with the
                                // second drawn blue.
                                if (item.getApplyDate() != 0) {
                                    mDatas.add(new ApplyBean("提交申请", item.getApplyDate() + ""));
                                }

                                if (item.getLeaveState() == 0) {// 不通过
                                    String type = "不通过";
                                    String time = item.getApplyDate() + "";
                                    if (item.getAuditTime() != 0) {
                                        time = item.getAuditTime() + "";
                                    }
                                    mDatas.add(new ApplyBean(type, time));
                                }

                                if (item.getLeaveState() == 3) {// 通过审核
                                    String type = "通过审核";
                                    String time = item.getApplyDate() + "";
                                    if (item.getAuditTime() != 0) {
                                        time = item.getAuditTime() + "";
                                    }
                                    mDatas.add(new ApplyBean(type, time));
                                }

                                if (mDatas.size() > 0) {
                                    // 列表高度按每项 58dp 撑开
                                    int dp58 = DensityUtils.dp2px(App.getInstance(), 58);
                                    // Two rows give a height of 116dp; with no rows, the ListView
                                    // keeps its previous height.
                                    recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDatas.size() * dp58));
                                }

                                // mDatas was changed in place, so this call is what makes the list
                                // redraw with the new rows.
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }
                }
            });
        }
    }


    @OnClick({R.id.btn_transmit, R.id.btn_cancel, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_transmit:
                // Forwarding needs a parsed item with a non-empty ID; otherwise the tap does
                // nothing.
                if (item != null) {
                    if (!TextUtils.isEmpty(item.getID())) {
                        Intent intent = new Intent(this, ApprovalListActivity.class);
                        intent.putExtra("ID", item.getID());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_cancel:
                // Both buttons go through approvalResult and differ only in the isOk flag sent
                // with Audit.
                approvalResult(0);
                break;
            case R.id.btn_commit:
                approvalResult(1);
                break;
        }
    }

    /**
     * 申批
     *
     * @param isOk 0 不通过 1通过
     */
    private void approvalResult(int isOk) {
        // Nothing is sent when no login JSON is cached or stored.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            String id = item.getID();
            // The text is trimmed, so an opinion made only of spaces counts as empty.
            String content = etContent.getText().toString().trim();

            // Only a rejection needs an opinion; an approval may send an empty content parameter.
            if (isOk == 0 && TextUtils.isEmpty(content)) {
                ToastUtil.showToast(App.getInstance(), "请输入审批意见");
            } else {
                // The parameters go out as a GET query, and App's interceptor replaces the scheme,
                // host and port with those of server_url before sending.
                OkHttpUtils.get().url("https://www.attendance.example/app/Audit")
                        .addParams("version", "v1_0")
                        .addParams("token", userInfo.getToken())
                        .addParams("userId", userInfo.getUserID())
                        .addParams("ID", id + "")
                        .addParams("isOk", isOk + "")
                        .addParams("content", content + "")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtil.showToast(ApplyControlActivity.this, "网络连接失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is ignored without any toast.
                        if (!TextUtils.isEmpty(response)) {
                            Log.i(TAG, response);
                            ResMsg msg = App.getInstance().gson.fromJson(response, ResMsg.class);
                            // Code 1002 shows the server's message, opens LoginActivity and closes
                            // this screen.
                            if (msg.getResMsg().getCode() == 1002) {
                                ToastUtil.showToast(App.getInstance(), msg.getResMsg().getMessage());
                                Intent intent = new Intent(ApplyControlActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (checkMsg(msg)) {
                                ToastUtil.showToast(ApplyControlActivity.this, msg.getResMsg().getMessage());
                                finish();
                            } else {
                                ToastUtil.showToast(ApplyControlActivity.this, msg.getResMsg().getMessage());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }
}
