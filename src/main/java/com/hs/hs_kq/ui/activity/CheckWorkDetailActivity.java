/*
 * Shows the detail of one request as a read-only timeline. onCreate binds the views, builds the
 * list adapter over mDatas and then reads the request from the "data" extra as JSON. When it
 * parses, request1 fetches the detail, and the callback fills the header, the title and mDatas.
 * There are no action buttons here, and each row's name comes from its own entry rather than from
 * a shared applicant name.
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

public class CheckWorkDetailActivity extends BaseActivity {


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
    /**
     * mDatas backs the adapter; request1's callback clears it, adds the timeline entries and
     * notifies the adapter.
     */
    private CommonAdapter<ApplyBean> adapter;

    private int page = 1;
    private ArrayList<ApplyBean> mDatas = new ArrayList<>();
    /**
     * Request parsed from the intent; it is null when the extra is missing or empty, and then
     * nothing is fetched.
     */
    private GetApplys.DatasBean item;

    Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_work_detail);
        // Binding must come first, and initView runs before initData so the adapter exists before
        // the detail response is handled.
        unbinder = ButterKnife.bind(this);
        initTopBar();
        initView();
        initData();
    }

    private void initView() {
        // Each field of a row is set only when its value is non-empty, so an empty value leaves
        // the text the view already shows.
        adapter = new CommonAdapter<ApplyBean>(this,R.layout.item_list_apply_detail,mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, ApplyBean item, int position) {

                if(item != null) {
                    if(!TextUtils.isEmpty(item.type)) {
                        viewHolder.setText(R.id.tv_type, item.type);
                    }

                    if(!TextUtils.isEmpty(item.date)) {
                        // The date string is a numeric timestamp built in request1 and formatted
                        // by DateUtils.timet.
                        String time = DateUtils.timet(item.date);
                        viewHolder.setText(R.id.tv_date, time);
                    }

                    if(!TextUtils.isEmpty(item.type)) {
                        TextView tv_type = viewHolder.getView(R.id.tv_type);
                        TextView tv_date = viewHolder.getView(R.id.tv_date);
                        // Only a label starting with 通过 gets the blue style, not 不通过.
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

                    // The name comes from the entry itself; the entries built in request1 pass
                    // only a type and a date to ApplyBean.
                    if(!TextUtils.isEmpty(item.name)) {
                        viewHolder.setText(R.id.tv_name, item.name);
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
        // Expects JSON of GetApplys.DatasBean under the "data" extra.
        String data = getIntent().getStringExtra("data");
        if(!TextUtils.isEmpty(data)){
            item = App.getInstance().gson.fromJson(data, GetApplys.DatasBean.class);
        }
        if(item != null){
            request1();
        }
    }

    private void request1() {

        // Skipped when no login result is stored; the token and user ID are parsed from that
        // result as UserMessage.
        if(!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            String id = item.getID();
            HashMap<String,String> map = new HashMap<>();
            map.put("version","v1_0");
            map.put("token",userInfo.getToken());
            map.put("userId",userInfo.getUserID());
            map.put("ID",""+id);

            request("https://www.attendance-app.example/app/GetApplyDetail", map, null, new MyCallBack() {
                @Override
                public void callback(String response) {
                    ApplyDetail respon = null;
                    try{
                        respon = App.getInstance().gson.fromJson(response,ApplyDetail.class);
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.showToast(CheckWorkDetailActivity.this, "服务器数据异常");
                    }


                    // The list is rebuilt from this response alone, so repeated responses never
                    // stack entries.
                    mDatas.clear();

                    if(respon != null && respon.getDatas() != null){
                        ApplyDetail.DatasBean item = respon.getDatas();
                        if(item != null){
                            // Apply type 1 shows the retroactive day as month-day and the rule
                            // name as the type, and switches the title to 补签申请详情; other types keep
                            // the title 申批详情 set in initTopBar.
                            if(item.getApplyType() == 1){
                                String  time = DateUtils.times2MMdd(""+item.getRetroactiveDay());
                                tv_apply_date.setText(time);
                                if(!TextUtils.isEmpty(item.getRuleName())){
                                    tvApplyType.setText(item.getRuleName());
                                }
                                tvTitle.setText("补签申请详情");

                            }

                            if(!TextUtils.isEmpty(item.getReason())){
                                tvReson.setText(item.getReason());
                            }
                            // No submission entry is added when the apply date is zero.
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
                            // Only states 0 and 3 add an outcome row. Example: applyDate 1000,
                            // auditTime 0 and state 0 give 提交申请 and 不通过, both dated 1000 and both
                            // grey.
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
        // Releases the view bindings after the activity is destroyed.
        unbinder.unbind();
    }

}
