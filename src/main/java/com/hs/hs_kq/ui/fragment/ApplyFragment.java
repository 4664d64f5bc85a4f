/*
 * Shows the user's applications for one year and month as a paged list, fetched from a remote
 * endpoint through the host MyApplyActivity. onCreateView binds the views, sets year and month to
 * today and loads page one. Pull-to-refresh goes back to page one, and reaching the end of the
 * list moves page forward and fetches again. Each reply goes into mDatas, which is cleared first
 * only when page is 1, and the adapter draws every row from that list. Tapping a row sends it as
 * JSON to a detail screen chosen by its apply type.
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
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * onRefresh from the refresh listener interface is also called directly by the pull handler set up
 * in initView.
 */
public class ApplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PtrUIHandler {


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
     * Counts from 1; it is sent as indexPage and read again when a reply arrives, to decide
     * between replacing and appending.
     */
    private int page = 1;//当前页数
    /**
     * Sent as indexSize on every request.
     */
    private int pageSize = 15;//每页行数

    private int mYear;    //当前年份
    private int mMonth;   //当前月份

    private CommonAdapter<GetApplys.DatasBean> adapter;
    /**
     * Rows drawn by the adapter; the click handler indexes it by adapter position, so it must
     * match what is on screen.
     */
    private ArrayList<GetApplys.DatasBean> mDatas = new ArrayList<>();
    private String url = "https://www.kq-service.example/App/GetApplys";
    /**
     * Every request and loading dialog goes through this host, so the host must be a
     * MyApplyActivity.
     */
    private MyApplyActivity activity = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_apply, null);
        unbinder = ButterKnife.bind(this, view);
        // Throws ClassCastException if the fragment is attached to any other activity.
        activity = (MyApplyActivity) getActivity();

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so +1 gives 1 to 12; in March get returns 2 and mMonth
        // becomes 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;

        // initView must run before initData, because the reply callback uses the adapter it
        // creates.
        initView();
        initData();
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

        // Fills each row from its apply type and leave state; a code outside the known ones leaves
        // the title or status text empty.
        adapter = new CommonAdapter<GetApplys.DatasBean>(getActivity(), R.layout.item_list_unapply, mDatas) {
            @Override
            protected void convert(ViewHolder viewHolder, GetApplys.DatasBean item, int position) {
                String type = "";
                int iv_id = 0;

                String msg = "";
                // msg is only filled for type 1, so only those rows get a retroactive date in the
                // content text.
                if (item.getApplyType() == 1) {//=1则为补签
                    type = "补签";
                    iv_id = R.drawable.apply_01;
                    msg = "" + item.getRetroactiveDay();

                } else if (item.getApplyType() == 2) {//=2则为请假
                    type = "请假";
                    iv_id = R.drawable.apply_02;

                } else if (item.getApplyType() == 3) {//=3则为外出
                    type = "外出";
                    iv_id = R.drawable.apply_03;

                }

                // 0 means the type matched none of the three codes, so no image is set.
                if (iv_id != 0) {
                    viewHolder.setImageResource(R.id.imageView, iv_id);
                }
                viewHolder.setText(R.id.tv_title, type);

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
                // position is used directly as an index into mDatas.
                GetApplys.DatasBean bean = mDatas.get(position);
                // The whole row goes to the next screen as a JSON string under the extra key data.
                String data = App.getInstance().gson.toJson(bean);

                // Type 1 opens CheckWorkDetailActivity; every other value, unknown ones included,
                // opens ApplyDetailActivity.
                if (bean.getApplyType() == 1) {//=1则为补签
                    Intent intent = new Intent(getActivity(), CheckWorkDetailActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);

                } else {//其他
                    Intent intent = new Intent(getActivity(), ApplyDetailActivity.class);
                    intent.putExtra("data", data);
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
    public void request1(int page, int year, int month, boolean showDialog) {
        // Stores all three before delegating, so later load-more calls keep this year and month.
        this.page = page;
        this.mYear = year;
        this.mMonth = month;

        request1(mYear, mMonth, showDialog);

    }

    private void request1(int year, int month, boolean showDialog) {
        // Parses the login reply on every call; assumes App.loginResult holds JSON whose datas
        // carry the token and user id.
        UserMessage.DatasBean datasBean = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();

        if (showDialog) {
            activity.createDialog(null);
        }

        // All values are strings; applyType and leaveState are fixed, while year, month and page
        // come from the arguments and fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "v1_0");
        params.put("token", datasBean.getToken());
        params.put("userId", datasBean.getUserID());
        params.put("year", year + "");
        params.put("month", month + "");
        params.put("applyType", "999");
        params.put("leaveState", "2");
        params.put("indexPage", page + "");
        params.put("indexSize", pageSize + "");

        // The reply arrives later, so the callback reads page as it is then, not as it was when
        // the request was sent.
        activity.request(url, params, null, new BaseActivity.MyCallBack() {
            @Override
            public void callback(String response) {
                // The views are unbound when the screen closed before the reply came in.
                if (recyclerView == null) {
                    return;
                }
                GetApplys respon = App.getInstance().gson.fromJson(response, GetApplys.class);
                // Page 1 replaces the list and later pages append, e.g. 15 shown rows plus a
                // 15-row page 2 give 30.
                if (page == 1) {
                    mDatas.clear();
                }
                // A null reply or null datas adds nothing, but the list is still redrawn and the
                // empty state checked again.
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
     * These PtrUIHandler callbacks are all left empty.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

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
