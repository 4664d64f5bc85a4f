/*
 * Shows a paged, pull-to-refresh list of the logged-in user's applications for one year and month,
 * starting with the current month. onCreateView binds the views, builds the list and its handlers
 * in initView, and then sends the first request through initData. Each request goes through the
 * hosting MyApplyActivity, and its callback fills mDatas: it replaces the list when page is 1 and
 * appends otherwise, then switches between the list and the empty placeholder. Scrolling to the
 * end raises page and requests again, while a pull-down resets page to 1 through onRefresh.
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
import com.hs.hs_kq.common.domain.GetApplys;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.activity.ApplyDetailActivity;
import com.hs.hs_kq.ui.activity.CheckWorkDetailActivity;
import com.hs.hs_kq.ui.activity.MyApplyActivity;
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
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class UnApplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    Unbinder unbinder;
    @BindView(R.id.framelayout)
    PtrFrameLayout framelayout;
    @BindView(R.id.ivDefBg)
    LinearLayout ivDefBg;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    private View view;
    private MyApplyActivity activity;
    private LinearLayoutManager manager;
    /**
     * Year and 1-based month sent with every request; set from the calendar at creation or by
     * request1(page, year, month).
     */
    private int mYear, mMonth;
    /**
     * 1-based page index shared by load-more, refresh and the callback; the callback reads it when
     * the reply arrives, and 1 there means the reply replaces the list.
     */
    private int page=1;
    /**
     * Sent as indexSize on every request.
     */
    private int pageSize=15;
    private LoadMoreWrapper mLoadMoreWrapper;
    private CommonAdapter<GetApplys.DatasBean> adapter;
    /**
     * The adapter is built over this list, so replies change it in place with clear and addAll and
     * then notify the adapter.
     */
    private ArrayList<GetApplys.DatasBean> mDatas=new ArrayList<>();
    private String url="https://www.attendance.example/App/GetApplys";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_apply,null);
        unbinder = ButterKnife.bind(this,view);
        // The host must be a MyApplyActivity; any other activity throws ClassCastException here.
        activity = (MyApplyActivity) getActivity();
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3, the 1..12 value the server query
        // uses.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        // initView must run first, because the request callback calls
        // adapter.notifyDataSetChanged.
        initView();
        initData();
        return view;
    }

    private void initView() {
        // Pulling starts only when the list is scrolled to its top (checkContentCanBePulledDown),
        // and a started pull runs the same onRefresh as the interface method.
        framelayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // 设置头部view
        MyPtrClassicDefaultHeader header = new MyPtrClassicDefaultHeader(getActivity());
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, 0);
        framelayout.setHeaderView(header);
        framelayout.addPtrUIHandler(header);

        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // Fills one row: picks title, icon and content by apply type, then the date and a
        // review-state label.
        adapter=new CommonAdapter<GetApplys.DatasBean>(getActivity(),R.layout.item_list_unapply,mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, GetApplys.DatasBean item, int position) {
                String title="";
                int iv_id=0;
                String content="";
                long date=item.getApplyDate();
                // Type 1 shows the retroactive day as its content; types 2 and 3 show hours
                // instead.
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
                // An unknown apply type leaves iv_id at 0, so the image view is not touched.
                if(iv_id!=0){
                    viewHolder.setImageResource(R.id.imageView,iv_id);
                }
                viewHolder.setText(R.id.tv_title,title);
                // An apply date of 0 is treated as absent and tv_date is left as it is; otherwise
                // the timestamp goes to DateUtils.timeslash as a decimal string.
                if(item.getApplyDate()!=0){
                    String date_str= DateUtils.timeslash(date+"");
                    viewHolder.setText(R.id.tv_date,date_str);
                }
                // Only type 1 fills content, so only the retroactive day is formatted through
                // DateUtils.times2MMdd.
                if(!TextUtils.isEmpty(content)){
                    content= DateUtils.times2MMdd(content);
                    viewHolder.setText(R.id.tv_content,content);
                }
                // Every type except 1, unknown types included, overwrites tv_content with the hour
                // value followed by 小时.
                if(item.getApplyType()!=1){
                    viewHolder.setText(R.id.tv_content,item.getHour()+"小时");
                }

                String  leaveState="";//0审核未通过，1等待审核，2正在审核，3通过审核

                // State codes outside 0..3 leave the label empty, which blanks tv_status.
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
        // page is raised before the request, so the second batch asks for page 2, and the callback
        // appends it because page is no longer 1.
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                initData();
            }
        });
        // Serializes the tapped row with the shared Gson and passes it as the "data" extra; type 1
        // opens CheckWorkDetailActivity and every other type opens ApplyDetailActivity.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position is used directly as an index into mDatas, the list the adapter draws.
                GetApplys.DatasBean datasBean=mDatas.get(position);
                String applys_one_json= App.getInstance().gson.toJson(datasBean);
                if(datasBean.getApplyType()==1){
                    Intent intent_control=new Intent(getActivity(), CheckWorkDetailActivity.class);
                    intent_control.putExtra("data",applys_one_json);
                    startActivity(intent_control);
                }else{
                    Intent intent1=new Intent(getActivity(), ApplyDetailActivity.class);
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
     * Loads the current page for the stored month and shows the dialog.
     */
    private void initData() {
        request1(mYear, mMonth, true);
    }
    /**
     * Public entry that stores page, year and month before requesting, so later load-more and
     * refresh calls keep the chosen month.
     */
    public  void request1(int page ,int year,int month){
        this.page=page;
        this.mYear=year;
        this.mMonth=month;
        request1(year,month,true);
    }
    /**
     * Parses the saved login JSON on every call to get the token and user id, then builds the
     * query.
     */
    public  void request1(int year,int month,boolean isShowDialog){
        UserMessage.DatasBean datasBean = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "v1_0");
        map.put("token", datasBean.getToken());
        map.put("userId", datasBean.getUserID());
        map.put("year",year+"");
        map.put("month", month+"");
        // applyType and leaveState are fixed values, so only year, month and the page fields
        // change between calls; paging goes out as indexPage and indexSize.
        map.put("applyType", "999");
        map.put("leaveState", "1");
        map.put("indexPage",page+"");
        map.put("indexSize", pageSize+"");

        // onRefresh passes false, so a pull shows only the refresh header.
        if(isShowDialog){
            activity.createDialog(null);
        }
        activity.request(url, map, null, new BaseActivity.MyCallBack() {
            @Override
            public void callback(String response) {
                // The views are unbound when the screen closed before the reply came in.
                if(recyclerView==null){
                    return;
                }
                // On page 1 the list is cleared first; a reply with no datas on page 1 therefore
                // leaves it empty and shows ivDefBg.
                GetApplys respon = App.getInstance().gson.fromJson(response, GetApplys.class);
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
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife sets the bound views to null here, which the request callback and the
        // refreshComplete guards rely on.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next reply replace the whole list.
        page=1;
        request1(mYear,mMonth,false);
    }

    /**
     * Ends the pull-to-refresh state; framelayout is null once the view has been unbound, so the
     * call is skipped then.
     */
    public void onError() {
        if(framelayout!=null){
            framelayout.refreshComplete();
        }
    }

    /**
     * Does the same as onError: it ends the pull-to-refresh state only while framelayout is still
     * bound.
     */
    public void onCommonBack() {
        if(framelayout!=null){
            framelayout.refreshComplete();
        }
    }
}
