/*
 * Shows a paged, pull-to-refresh list of audit items for the logged-in user, fetched from
 * GetAuditList for one year and month through the hosting MyApprovalActivity. onCreateView only
 * builds the views and the adapter. Loading starts in onResume, which resets to page 1, so each
 * return to the screen reloads the list. Requests carry the token, user id and group id taken from
 * the saved login JSON. Their callback replaces mDatas on page 1 or appends on later pages, then
 * switches between the list and the empty placeholder; load-more raises page and refresh resets
 * it.
 */
package com.hs.hs_kq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.GetApproval;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.activity.ApplyControlActivity;
import com.hs.hs_kq.ui.activity.CheckWorkControlActivity;
import com.hs.hs_kq.ui.activity.MyApprovalActivity;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.BaseFragment;
import com.hs.hs_kq.ui.view.LoadMoreRecyclerView;
import com.hs.hs_kq.ui.view.MyPtrClassicDefaultHeader;
import com.hs.hs_kq.utils.DateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class UnApprovalFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    Unbinder unbinder;
    @BindView(R.id.framelayout)
    PtrFrameLayout framelayout;
    @BindView(R.id.ivDefBg)
    LinearLayout ivDefBg;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    private View view;
    private MyApprovalActivity activity;
    private LinearLayoutManager manager;
    /**
     * Year and 1-based month for every request; set from the calendar at creation or by
     * request1(page, year, month).
     */
    private int mYear, mMonth;
    /**
     * 1-based page index shared by onResume, load-more, refresh and the callback; 1 makes the next
     * reply replace the list.
     */
    private int page=1;
    /**
     * Sent as pageSize with each request.
     */
    private int pageSize=15;
    private LoadMoreWrapper mLoadMoreWrapper;
    private CommonAdapter<GetApproval.DatasBean> adapter;
    /**
     * The adapter is built over this list, so replies change it in place and then notify the
     * adapter.
     */
    private ArrayList<GetApproval.DatasBean> mDatas=new ArrayList<>();
    private String url="https://www.attendance.example/App/GetApplys";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_apply, null);
        unbinder = ButterKnife.bind(this, view);
        // The host must be a MyApprovalActivity, or this cast throws ClassCastException.
        activity = (MyApprovalActivity) getActivity();
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so October gives 9 + 1 = 10.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        // No request is sent here; the first load comes from onResume, which runs after the view
        // exists.
        initView();
        return view;
    }

    private void initView() {
        // Pulling is allowed only when the list sits at its top, and a started pull runs
        // onRefresh.
        framelayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        // The header is both registered for pull-state updates and installed as the visible header
        // view.
        MyPtrClassicDefaultHeader header = new MyPtrClassicDefaultHeader(getActivity());
        framelayout.addPtrUIHandler(header);
        framelayout.setHeaderView(header);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Fills one row: type-based title and icon, the applicant appended to the title, then the
        // date, the content and a review-state label.
        adapter=new CommonAdapter<GetApproval.DatasBean>(getActivity(),R.layout.item_list_unapply,mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, GetApproval.DatasBean item, int position) {
                String title="";
                int iv_id=0;
                String content="";
                long date=item.getApplyDate();
                if(item.getApplyType()==1){//补签
                    title="补签";
                    iv_id=R.drawable.apply_01;
                    content=item.getRetroactiveDay()+"";
                }else if(item.getApplyType()==2){//请假
                    title="请假";
                    iv_id=R.drawable.apply_02;
                }else if(item.getApplyType()==3){//外出
                    title="外出";
                    iv_id=R.drawable.apply_03;
                }
                // An empty applicant keeps the bare title; otherwise the title becomes title, then
                // "-", then the applicant, so applicant u on a type-2 row shows 请假-u.
                String applyUser="";
                if(!TextUtils.isEmpty(item.getApplyUser())){
                    applyUser="-"+item.getApplyUser();
                }
                // For an unknown apply type iv_id stays 0 and the image view is not touched.
                if(iv_id!=0){
                    viewHolder.setImageResource(R.id.imageView,iv_id);
                }
                viewHolder.setText(R.id.tv_title,title+applyUser);
                // A date of 0 counts as absent and tv_date is not set.
                if(item.getApplyDate()!=0){
                    String date_str= DateUtils.timeslash(date+"");
                    viewHolder.setText(R.id.tv_date,date_str);
                }
                // Only type 1 produces content, the retroactive day formatted by
                // DateUtils.times2MMdd.
                if(!TextUtils.isEmpty(content)){
                    content= DateUtils.times2MMdd(content);
                    viewHolder.setText(R.id.tv_content,content);
                }
                // Every type other than 1 overwrites tv_content with the hour value followed by
                // 小时.
                if(item.getApplyType()!=1){
                    viewHolder.setText(R.id.tv_content,item.getHour()+"小时");
                }

                String  leaveState="";//0审核未通过，1等待审核，2正在审核，3通过审核

                // Codes outside 0..3 leave the label empty, which blanks tv_status.
                if(item.getLeaveState()==0){
                    leaveState="不通过";
                }else if(item.getLeaveState()==1){
                    leaveState="等待审核";
                }else if(item.getLeaveState()==2){
                    leaveState="正在审核";
                }else if(item.getLeaveState()==3){
                    leaveState="通过审核";
                }
                viewHolder.setText(R.id.tv_status,leaveState);

            }
        };

        recyclerView.setAdapter(adapter);
        // page rises before the request, so the reply is appended as the next page.
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                initData();
            }
        });
        // Passes the tapped row as JSON in the "data" extra; type 1 opens CheckWorkControlActivity
        // and every other type opens ApplyControlActivity.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                GetApproval.DatasBean datasBean=mDatas.get(position);
                String applys_one_json= App.getInstance().gson.toJson(datasBean);
                if(datasBean.getApplyType()==1){
                    Intent intent_control=new Intent(getActivity(), CheckWorkControlActivity.class);
                    intent_control.putExtra("data",applys_one_json);
                    startActivity(intent_control);
                }else{
                    Intent intent1=new Intent(getActivity(), ApplyControlActivity.class);
                    intent1.putExtra("data",applys_one_json);
                    startActivity(intent1);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * Requests the stored month at the current page, with the dialog.
     */
    private void initData() {
        request1(mYear, mMonth, true);
    }
    /**
     * Public entry that stores page, year and month so later refresh and load-more calls keep
     * them.
     */
    public  void request1(int page ,int year,int month){
        this.page=page;
        this.mYear=year;
        this.mMonth=month;
        request1(year,month,true);
    }
    public  void request1(int year,int month,boolean isShowDialog){
        // Without a saved login result nothing is sent and no dialog is created.
        if(TextUtils.isEmpty(App.getInstance().getLoginResult())){
            return;
        }
        if(isShowDialog){
            activity.createDialog(null);
        }
        UserMessage.DatasBean datasBean =null;
        // Any exception while parsing the login JSON or reading its datas ends the call silently
        // before the request.
        try {
            datasBean = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
        }catch (Exception e){
            return;
        }

        // The query adds GroupID and a fixed menuType of 1 next to the user fields; paging goes
        // out as pageIndex and pageSize.
        HashMap<String,String> map=new HashMap<>();
        map.put("version", "v1_0");
        map.put("token", datasBean.getToken());
        map.put("userId", datasBean.getUserID());
        map.put("GroupID", datasBean.getGroupID());
        map.put("menuType", "1");
        map.put("year", year+"");
        map.put("month", month+"");
        map.put("pageIndex",page+"");
        map.put("pageSize", pageSize+"");

        if(isShowDialog){
            activity.createDialog(null);
        }
        activity.request("https://www.attendance.example/app/GetAuditList", map, null, new BaseActivity.MyCallBack() {
            @Override
            public void callback(String response) {
                // The views are unbound when the screen closed before the reply came in.
                if(recyclerView==null){
                    return;
                }
                // Page 1 clears the list before adding, so a refresh or resume replaces it; an
                // empty reply on page 1 shows ivDefBg.
                GetApproval respon = App.getInstance().gson.fromJson(response, GetApproval.class);
                if(page==1){
                    mDatas.clear();
                }
                if(respon!=null&&respon.getDatas()!=null){
                    mDatas.addAll(respon.getDatas());
                }
                adapter.notifyDataSetChanged();
                if(mDatas.size()>0){
                    ivDefBg.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    ivDefBg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so the list is replaced, not added to.
        page=1;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null, which the callback and refreshComplete guards check.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 without the dialog, so a pull shows only the header.
        page=1;
        request1(mYear,mMonth,false);
    }

    /**
     * Ends the pull-to-refresh state, but only while framelayout is still bound.
     */
    public void onError() {
        if(framelayout!=null){
            framelayout.refreshComplete();
        }
    }

    /**
     * Does the same as onError, skipping the call once the views have been unbound.
     */
    public void onCommonBack() {
        if(framelayout!=null){
            framelayout.refreshComplete();
        }
    }
}
