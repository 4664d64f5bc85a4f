/*
 * Shows a paged list of applications from an audit-list endpoint, with the applicant's name in
 * each title, fetched through the host MyApprovalActivity. Views are bound in onCreateView, but
 * nothing loads until onResume, which goes back to page one each time the fragment resumes.
 * Pull-to-refresh also reloads page one, without the dialog, and reaching the end of the list
 * fetches the next page and appends it. No request is made while no login result is stored.
 * Tapping a row opens a control screen chosen by apply type, passing the row as JSON and the flag
 * isApply.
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

/**
 * onRefresh from the refresh listener interface is also called directly by the pull handler set up
 * in initView.
 */
public class ApprovalFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.framelayout)
    PtrFrameLayout framelayout;
    Unbinder unbinder;
    @BindView(R.id.ivDefBg)
    LinearLayout ivDefBg;
    private LoadMoreWrapper mLoadMoreWrapper;

    private LinearLayoutManager manager;
    private View view;

    /**
     * Counts from 1; sent as pageIndex and read again when a reply arrives, to decide between
     * replacing and appending.
     */
    private int page = 1;//当前页数
    /**
     * Sent as pageSize on every request.
     */
    private int pageSize = 15;//每页行数

    private int mYear;    //当前年份
    private int mMonth;   //当前月份

    private CommonAdapter<GetApproval.DatasBean> adapter;
    /**
     * Rows drawn by the adapter; the click handler indexes it by adapter position, so it must
     * match what is on screen.
     */
    private ArrayList<GetApproval.DatasBean> mDatas = new ArrayList<>();
    private String url = "https://www.kq-service.example/App/GetApplys";
    /**
     * Every request and loading dialog goes through this host, so the host must be a
     * MyApprovalActivity.
     */
    private MyApprovalActivity activity = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_apply, null);
        unbinder = ButterKnife.bind(this, view);
        // Throws ClassCastException if the fragment is attached to any other activity.
        activity = (MyApprovalActivity) getActivity();

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so +1 gives 1 to 12; in March get returns 2 and mMonth
        // becomes 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;

        // No request is made here; the first page is loaded by onResume, which runs after the view
        // exists.
        initView();
        return view;
    }

    private void initView() {
        // A pull only starts when the list is scrolled to its top; a started refresh reloads page
        // one without the dialog.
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
        // The header is registered both as the drawn header view and as a UI handler, so it
        // follows the pull state.
        MyPtrClassicDefaultHeader header = new MyPtrClassicDefaultHeader(getActivity());
        framelayout.addPtrUIHandler(header);
        framelayout.setHeaderView(header);

        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        // Fills each row from its apply type, applicant and leave state; a code outside the known
        // ones leaves that part of the text empty.
        adapter = new CommonAdapter<GetApproval.DatasBean>(getActivity(), R.layout.item_list_unapply, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, GetApproval.DatasBean item, int position) {
                String applyName = "";
                int iv_id = 0;

                // msg is only filled for type 1, so only those rows get a retroactive date in the
                // content text.
                String msg = "";
                if (item.getApplyType() == 1) {//=1则为补签
                    applyName = "补签";
                    iv_id = R.drawable.apply_01;
                    msg = "" + item.getRetroactiveDay();

                } else if (item.getApplyType() == 2) {//=2则为请假
                    applyName = "请假";
                    iv_id = R.drawable.apply_02;
                } else if (item.getApplyType() == 3) {//=3则为外出
                    applyName = "外出";
                    iv_id = R.drawable.apply_03;
                }

                String applyUser = "";
                // The dash is added only with a name, so type 2 with applicant abc gives 请假-abc
                // and with no name just 请假.
                if (!TextUtils.isEmpty(item.getApplyUser())) {
                    applyUser = "-" + item.getApplyUser();
                }

                // 0 means the type matched none of the three codes, so no image is set.
                if (iv_id != 0) {
                    viewHolder.setImageResource(R.id.imageView, iv_id);
                }
                viewHolder.setText(R.id.tv_title, applyName + applyUser);

                // An apply date of 0 is treated as absent, and the date text is not set.
                if (item.getApplyDate() != 0) {
                    String time = DateUtils.timeslash("" + item.getApplyDate());
                    viewHolder.setText(R.id.tv_date, time);
                }

                if (!TextUtils.isEmpty(msg)) {
                    String time = DateUtils.times2MMdd(msg);
                    viewHolder.setText(R.id.tv_content, time);
                }

                // For every type but 1 this sets the hour count, e.g. 8 becomes 8小时; type 1 keeps
                // the date set above.
                if (item.getApplyType() != 1) {
                    viewHolder.setText(R.id.tv_content, item.getHour() + "小时");
                }

                String status = "";
                //0:不通过，1:等待审核，2:正在审核，3：通过审核
                if (item.getLeaveState() == 0) {
                    status = "不通过";
                } else if (item.getLeaveState() == 1) {
                    status = "等待审核";
                } else if (item.getLeaveState() == 2) {
                    status = "正在审核";
                } else if (item.getLeaveState() == 3) {
                    status = "通过审核";
                }
                viewHolder.setText(R.id.tv_status, status);

            }
        };


        recyclerView.setAdapter(adapter);
        // Each load-more call moves to the next page and shows the dialog; the reply appends
        // because page is no longer 1.
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                //recyclerView刷新的方法，重新加载数据 或加载更多
                page++;
                initData();
            }
        });


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //打开申请控制页面
                GetApproval.DatasBean bean = mDatas.get(position);
                // The row at position in mDatas goes to the next screen as a JSON string under the
                // extra key data.
                String data = App.getInstance().gson.toJson(bean);

                // Type 1 opens CheckWorkControlActivity; every other value, unknown ones included,
                // opens ApplyControlActivity.
                if (bean.getApplyType() == 1) {//=1则为补签
                    Intent intent = new Intent(getActivity(), CheckWorkControlActivity.class);
                    intent.putExtra("data", data);
                    // Both screens get isApply set to true.
                    intent.putExtra("isApply", true);
                    startActivity(intent);

                } else {//其他
                    Intent intent = new Intent(getActivity(), ApplyControlActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("isApply", true);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * Loads whatever page is stored in page, with the stored year and month, showing the dialog.
     */
    private void initData() {
        request1(mYear, mMonth, true);
    }

    /**
     * 改变year和month数据
     *
     * @param year
     * @param month
     */
    public void request1(int page, int year, int month) {
        // Stores all three before delegating, so later load-more calls keep this year and month;
        // this overload always shows the dialog.
        this.page = page;
        this.mYear = year;
        this.mMonth = month;

        request1(mYear, mMonth, true);

    }

    private void request1(int year, int month, boolean showDialog) {
        // With no stored login result the call does nothing: no dialog, no request, and the list
        // is left as it is.
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean datasBean = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();

            if (showDialog) {
                activity.createDialog(null);
            }

            // All values are strings; GroupID comes from the login reply, menuType is fixed, and
            // paging goes under pageIndex and pageSize.
            HashMap<String, String> params = new HashMap<>();
            params.put("version", "v1_0");
            params.put("token", datasBean.getToken());
            params.put("userId", datasBean.getUserID());
            params.put("GroupID", datasBean.getGroupID());
            params.put("menuType", "2");
            params.put("year", year + "");
            params.put("month", month + "");
            params.put("pageIndex", page + "");
            params.put("pageSize", pageSize + "");

            if (showDialog) {
                activity.createDialog(null);
            }

            // This local url hides the field of the same name, so requests go to this audit-list
            // address.
            String url = "https://www.kq-service.example/app/GetAuditList";
            // The reply arrives later, so the callback reads page as it is then, not as it was
            // when the request was sent.
            activity.request(url, params, null, new BaseActivity.MyCallBack() {
                @Override
                public void callback(String response) {
                    // The views are unbound when the screen closed before the reply came in.
                    if (recyclerView == null) {
                        return;
                    }
                    GetApproval respon = App.getInstance().gson.fromJson(response, GetApproval.class);
                    // Page 1 replaces the list and later pages append, e.g. 15 shown rows plus a
                    // 15-row page 2 give 30.
                    if (page == 1) {
                        mDatas.clear();
                    }
                    // A null reply or null datas adds nothing, but the list is still redrawn and
                    // the empty state checked again.
                    if (respon != null && respon.getDatas() != null) {
                        mDatas.addAll(respon.getDatas());
                    }
                    adapter.notifyDataSetChanged();

                    // Swaps the placeholder and the list so exactly one of them is visible.
                    if (mDatas.size() > 0) {
                        ivDefBg.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        ivDefBg.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, with the dialog shown, from the first page, so the list is
        // replaced, not added to.
        page = 1;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which the reply callback checks for.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Back to 1 so the reply replaces the list instead of appending to it.
        page = 1;
        request1(mYear, mMonth, false);
    }


    /**
     * Ends the pull-to-refresh animation; the null check covers calls made after the views were
     * unbound.
     */
    public void onError() {
        if (framelayout != null) {
            framelayout.refreshComplete();
        }
    }

    /**
     * Does the same as onError: ends the refresh animation if the views are still bound.
     */
    public void onCommonBack() {
        if (framelayout != null) {
            framelayout.refreshComplete();
        }
    }
}
