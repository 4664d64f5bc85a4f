/*
 * Shows the users that the approval named by the "ID" intent extra can be forwarded to, lets the
 * user tick any of them, and sends the ticked IDs back to the server. onCreate binds the views,
 * builds the list and at once calls request1, whose callback fills mDatas and refreshes the
 * adapter. Each row's checkbox writes its state straight into its DatasBean, so mDatas is the only
 * record of the selection. Tapping btn_commit runs request2, which joins the checked IDs, posts
 * them and closes the screen on reply. Both requests read the signed-in user from the login JSON
 * held by App and send its token and user ID.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.ApprovalList;
import com.hs.hs_kq.common.domain.ResMsg;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.view.LoadMoreRecyclerView;
import com.hs.hs_kq.utils.ToastUtil;
import com.hs.time_library.OnConfirmeListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class ApprovalListActivity extends BaseActivity implements OnConfirmeListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.titlelbar)
    RelativeLayout titlelbar;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    /**
     * Only compared with 1 in request1 and never changed here, so every response replaces the list
     * rather than appending to it.
     */
    private int page = 1;
    private int pageSize = 15;
    private CommonAdapter<ApprovalList.DatasBean> adapter;
    /**
     * The adapter is built over this same list object, so request1 changes it in place and then
     * calls notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayList<ApprovalList.DatasBean> mDatas = new ArrayList<>();
    private Unbinder unbinder;
    private LinearLayoutManager manager;
    private LoadMoreWrapper mLoadMoreWrapper;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_net_dismiss)
    TextView tvNetDismiss;
    @BindView(R.id.ivDefBg)
    LinearLayout ivDefBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_list);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void result(String time, String mytag) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initData() {
        request1();
    }



    private void initView() {
        initTopBar();
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Binds each DatasBean to one item_list_approval row with a name, a fixed avatar and a
        // checkbox.
        adapter = new CommonAdapter<ApprovalList.DatasBean>(this, R.layout.item_list_approval, mDatas) {
            @Override
            protected void convert(ViewHolder holder, final ApprovalList.DatasBean item, int position) {

                if (null != item) {
                    // An empty or null name clears tv_name, so a recycled row keeps no other name.
                    if (!TextUtils.isEmpty(item.getName())) {
                        holder.setText(R.id.tv_name, item.getName());
                    } else {
                        holder.setText(R.id.tv_name, "");
                    }

                    holder.setImageResource(R.id.iv_avator, R.mipmap.icon_head);
                    CheckBox radioButton = holder.getView(R.id.radio);
                    // Drop the listener of a recycled row before restoring this item's state
                    radioButton.setOnCheckedChangeListener(null);
                    // Sets the box from the bean rather than from the reused view, so a ticked
                    // user stays ticked after scrolling out of view and back.
                    if (item.isChecked()) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                    // The listener is the only place where selection is stored: it copies each
                    // toggle into the bean, and request2 later reads isChecked from mDatas.
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                            }
                        }
                    });
                }
            }
        };

        recyclerView.setAdapter(adapter);
        // Row taps do nothing, and a long press returns false, so the event is not consumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private void initTopBar() {
        tvTitle.setText("审批转发");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Does nothing when no login result is stored, so no dialog is shown and the list stays empty.
     */
    public void request1() {
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            String id = getIntent().getStringExtra("ID");
            createDialog(null);
            HashMap<String, String> map = new HashMap<>();
            map.put("version", "v1_0");
            map.put("token", userInfo.getToken());
            map.put("userId", userInfo.getUserID());
            map.put("groupID", userInfo.getGroupID());
            // String concatenation keeps the map value non-null; a missing extra is sent as the
            // text "null".
            map.put("ID", "" + id);

            request("https://app.example/app/AuditForwardingUser", map, null, new MyCallBack() {
                @Override
                public void callback(String response) {

                    ApprovalList respon = App.getInstance().gson.fromJson(response, ApprovalList.class);
                    // Because page is always 1 here, each reply clears the old rows first.
                    if (page == 1) {
                        mDatas.clear();
                    }
                    // A null reply or a null datas field leaves the list empty after the clear,
                    // and the adapter is still refreshed.
                    if (respon != null && respon.getDatas() != null) {
                        mDatas.addAll(respon.getDatas());
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }

    @OnClick({R.id.btn_commit})
    public void onViewClicked() {
        request2();
    }

    //提交审批
    private void request2() {
        if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
            UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
            String id = getIntent().getStringExtra("ID");
            StringBuilder sb = new StringBuilder();
            // Keeps the order of mDatas and puts commas only between IDs, e.g. checked IDs 3 and 7
            // give "3,7" and a single checked ID 5 gives "5".
            for (ApprovalList.DatasBean mData : mDatas) {
                if (mData.isChecked()) {
                    if (sb.length() == 0 ) {
                        sb.append(mData.getID());
                    } else {
                        sb.append(",");
                        sb.append(mData.getID());
                    }
                }
            }
            String users = sb.toString();
            // With nothing ticked, only a toast is shown and no request is sent.
            if (TextUtils.isEmpty(users)) {
                ToastUtil.showToast(App.getInstance(), "未选择转发人员");
            }else {
                createDialog(null);
                HashMap<String, String> map = new HashMap<>();
                map.put("version", "v1_0");
                map.put("token", userInfo.getToken());
                map.put("userId", userInfo.getUserID());
                // This call sends the record under the lowercase key "id" and has no groupID,
                // unlike request1.
                map.put("id", "" + id);
                map.put("users", users);
                request("https://app.example/app/AuditForwardingSend", map, null, new MyCallBack() {
                    @Override
                    public void callback(String response) {
                        ResMsg msg = App.getInstance().gson.fromJson(response, ResMsg.class);
                        ToastUtil.showToast(App.getInstance(), msg.getResMsg().getMessage());
                        // The screen closes after any reply, whatever message the server returned.
                        finish();
                    }
                });
            }
        }
    }
}
