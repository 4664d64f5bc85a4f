/*
 * Shows one attendance application (leave or going out) and its approval trail. initData parses
 * the JSON passed in the "data" extra, relabels the header fields for the application type, and
 * fills start, end, duration and reason from that local copy. request1 then asks the server for
 * the full record, using the token and user ID from the stored login result. Its callback
 * overwrites the type or address, the duration and the reason, and rebuilds mDatas, the list
 * behind the adapter, as a submit row plus a pass or reject row. initView must run before initData
 * so the adapter already exists when the callback refreshes it.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.ApplyBean;
import com.hs.hs_kq.common.domain.ApplyDetail;
import com.hs.hs_kq.common.domain.GetApplys;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.utils.DateUtils;
import com.hs.hs_kq.utils.ToastUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请详情
 */
public class ApplyDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.titlelbar)
    RelativeLayout titlelbar;
    @BindView(R.id.rl_department)
    RelativeLayout rlDepartment;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_apply_type)
    TextView tvApplyType;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    @BindView(R.id.tv_delay)
    TextView tvDelay;
    @BindView(R.id.tv_apply_reason)
    TextView tvApplyReason;
    @BindView(R.id.tv_reson)
    TextView tvReson;
    @BindView(R.id.tv_liucheng)
    TextView tvLiucheng;
    @BindView(R.id.tv_net_dismiss)
    TextView tvNetDismiss;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.recyclerView)
    ListView recyclerView;
    /**
     * Created in initView over mDatas. The callback edits mDatas in place and then calls
     * notifyDataSetChanged, so the list object itself must stay the same one the adapter was
     * given.
     */
    private CommonAdapter<ApplyBean> adapter;
    /**
     * Application parsed from the intent in initData. request1 reads its ID, which is why request1
     * is only called once this is non-null.
     */
    private GetApplys.DatasBean item;

    private int page = 1;  //页码
    /**
     * Approval history rows, cleared and rebuilt on each parsed server response.
     */
    private ArrayList<ApplyBean> mDatas = new ArrayList<>();

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_detail);
        // Binding has to follow setContentView and come before initTopBar and the other steps,
        // since they all use the bound views; onDestroy releases it.
        unbinder = ButterKnife.bind(this);
        initTopBar();
        initView();
        initData();
    }

    /**
     * 顶部条
     */
    private void initTopBar() {
        tvTitle.setText("申请详情");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // Each row shows a step label, a time, and optionally a name and a reason; any field that
        // is empty is simply not set.
        adapter = new CommonAdapter<ApplyBean>(this, R.layout.item_list_apply_detail, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ApplyBean item, int position) {
                if(item!=null) {
                    if (!TextUtils.isEmpty(item.type)) {
                        viewHolder.setText(R.id.tv_type, item.type);
                    }

                    // date holds a numeric timestamp as a string, built that way in the request
                    // callback, and DateUtils.timet turns it into display text.
                    if (!TextUtils.isEmpty(item.date)) {
                        String time = DateUtils.timet(item.date);
                        viewHolder.setText(R.id.tv_date, time);
                    }

                    if (!TextUtils.isEmpty(item.type)) {
                        TextView tv_type = viewHolder.getView(R.id.tv_type);
                        TextView tv_date = viewHolder.getView(R.id.tv_date);
                        // Only labels that begin with 通过 are drawn in blue, so a 通过审核 row is blue
                        // while 不通过 and 提交申请 rows fall into the grey branch.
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

                    if (!TextUtils.isEmpty(item.name)) {
                        viewHolder.setText(R.id.tv_name, item.name);
                    }

                    //理由
                    if (!TextUtils.isEmpty(item.reason)) {
                        viewHolder.setText(R.id.tv_reson, item.reason);
                    }

                }


            }
        };
        //审批流程记录
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        //接收参数
        String data = getIntent().getStringExtra("data");
        // With a missing or empty extra nothing is filled in, item stays null and no request is
        // sent.
        if (!TextUtils.isEmpty(data)) {
            item = App.getInstance().gson.fromJson(data, GetApplys.DatasBean.class);
            if (item == null) {
                return;
            }

            // 1-补卡 2-请假 3-外出
            long start_time = 0, end_time = 0;
            // For type 1 neither branch runs, both times stay 0, the time block below is skipped
            // and the layout's default labels remain.
            if (item.getApplyType() == 2) {

                start_time = item.getStartTime();
                end_time = item.getEndTime();
                tvType.setText("请假类型");
                tvTitle.setText("请假申请详情");
                tvApplyTime.setText("请假时长");
                tvApplyReason.setText("请假理由");
            } else if (item.getApplyType() == 3) {
                start_time = item.getStartTime();
                end_time = item.getEndTime();
                tvType.setText("外出地点");
                tvTitle.setText("外出申请详情");
                tvApplyTime.setText("外出时长");
                tvApplyReason.setText("外出理由");
            }
            // Both times must be non-zero; if either is 0 the start, end and duration views are
            // left untouched.
            if (start_time != 0 && end_time != 0) {

                //时间差
                String timeStart = DateUtils.timeslash(start_time + "");
                String timeEnd = DateUtils.timeslash(end_time + "");
                tvStartTime.setText(timeStart);
                tvEndTime.setText(timeEnd);

                // The divisors treat the times as seconds. Example: a diff of 93780 gives 1 day
                // (86400), the 7380 left gives 2 hours, and 93780 % 3600 = 180 gives 3 minutes,
                // shown as 1天2小时3分. The server callback later replaces this text with its own hour
                // count.
                long diff = end_time - start_time;

                long days = diff / (60 * 60 * 24);
                long hours = (diff % (60 * 60 * 24)) / (60 * 60);
                long minutes = (diff % (60 * 60)) / (60);
                tvDelay.setText(days + "天" + hours + "小时" + minutes + "分");
            }

            //申请理由
            if (!TextUtils.isEmpty(item.getReason())) {
                tvReson.setText(item.getReason());
            }
        }

        if (item != null) {
            //抓取数据
            request1();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    // 申请详情
    private void request1() {
        // Without a stored login result no request is sent, and only the data taken from the
        // intent stays on screen.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            //解析用户信息
            UserMessage bean = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class);
            UserMessage.DatasBean userInfo = bean.getDatas();
            // This is the field set in initData; inside the callback below a local variable of the
            // same name shadows it.
            String applyId = item.getID();
            Map<String, String> params = new HashMap<>();
            params.put("version", "v1_0");
            params.put("token", userInfo.getToken());
            params.put("userId", userInfo.getUserID());
            params.put("ID", applyId + "");

            String url = "https://www.kq-service.example/app/GetApplyDetail";
            request(url, params, null, new MyCallBack() {
                @Override
                public void callback(String response) {
                    ApplyDetail respon = null;
                    // A parse failure shows a toast and returns before mDatas is cleared, so
                    // whatever list was shown stays.
                    try {
                        respon = App.getInstance().gson.fromJson(response, ApplyDetail.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(ApplyDetailActivity.this, "服务器数据异常");
                        return;
                    }

                    // The list is cleared for any response that parsed, before the null checks
                    // below.
                    mDatas.clear();
                    if (respon != null) {
                        if (respon.getDatas() != null) {
                            ApplyDetail.DatasBean item = respon.getDatas();
                            if(item!=null){
                                // Type 2 puts the leave type and type 3 the address into the same
                                // view; for any other type, or an empty value, the view keeps its
                                // current text.
                                if (item.getApplyType() == 2) {
                                    String type = item.getLeaveType();
                                    if (!TextUtils.isEmpty(type)) {
                                        tvApplyType.setText(type);
                                    }
                                } else if (item.getApplyType() == 3) {
                                    if (!TextUtils.isEmpty(item.getAddress())) {
                                        tvApplyType.setText(item.getAddress());
                                    }
                                }

                                //时长
                                tvDelay.setText(item.getHour() + "小时");

                                //申请理由
                                if (!TextUtils.isEmpty(item.getReason())) {
                                    tvReson.setText(item.getReason());
                                }

                                //申请时间
                                if(item.getApplyDate()!=0){
                                    // An apply date of 0 adds no submit row.
                                    mDatas.add(new ApplyBean("提交申请", item.getApplyDate()+""));
                                }

                                 // State 0 adds a reject row and state 3 a pass row; any other
                                 // state leaves only the submit row. Each of these rows uses the
                                 // audit time when it is non-zero, otherwise the apply date.
                                 if (item.getLeaveState() == 0) {
                                    String type = "不通过";
                                    String date = item.getApplyDate()+"";
                                    if (item.getAuditTime() != 0) {
                                       date = item.getAuditTime()+"";
                                    }
                                    mDatas.add(new ApplyBean(type, date));
                                }

                                if (item.getLeaveState() == 3) {
                                    String type = "通过审核";
                                    String date = item.getApplyDate()+"";
                                    if (item.getAuditTime()!=0) {
                                        date = item.getAuditTime()+"";
                                    }
                                    mDatas.add(new ApplyBean(type, date));
                                }

                                // Reached only when the response carries datas, after all rows for
                                // this response have been added.
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate.
        unbinder.unbind();
    }
}
