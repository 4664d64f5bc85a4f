/*
 * Builds the "mine" tab: ButterKnife binds its views, the approval row is shown or hidden from the
 * stored login result, and the user's name and position are fetched and displayed. The fetched
 * user info is also stored on the App singleton for the rest of the app. Click handlers open the
 * settings, profile, attendance history, applications and approval screens, and the exit button
 * calls SPUtils.clear, returns to login and closes the host activity. The binding from
 * onCreateView is released in onDestroyView, which the request callback checks before writing to
 * the views.
 */
package com.hs.hs_kq.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.UserInfo2;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.ui.activity.CheckWorkHistoryActivity;
import com.hs.hs_kq.ui.activity.LoginActivity;
import com.hs.hs_kq.ui.activity.MyApplyActivity;
import com.hs.hs_kq.ui.activity.MyApprovalActivity;
import com.hs.hs_kq.ui.activity.SettingActivity;
import com.hs.hs_kq.ui.activity.UserInfoActivity;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.BaseFragment;
import com.hs.hs_kq.ui.view.CircleImageView;
import com.hs.hs_kq.utils.SPUtils;

import java.util.HashMap;

public class MineFragment extends BaseFragment {

	@BindView(R.id.image1)
	CircleImageView image1;
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.ranks)
	TextView ranks;
	@BindView(R.id.rl_toolbar)
	RelativeLayout rlToolbar;
	@BindView(R.id.mine_div1)
	View mineDiv1;
	@BindView(R.id.iv_setting)
	ImageButton ivSetting;
	@BindView(R.id.rl_toolbar_top)
	RelativeLayout rlToolbarTop;
	@BindView(R.id.person_info_img)
	ImageView personInfoImg;
	@BindView(R.id.rl_person_info)
	RelativeLayout rlPersonInfo;
	@BindView(R.id.mine_div2)
	View mineDiv2;
	@BindView(R.id.kq_info_img)
	ImageView kqInfoImg;
	@BindView(R.id.rl_kq_info)
	RelativeLayout rlKqInfo;
	@BindView(R.id.mine_div3)
	View mineDiv3;
	@BindView(R.id.btn_exit)
	Button btnExit;
	Unbinder unbinder;
	@BindView(R.id.wsq_info_img)
	ImageView wsqInfoImg;
	@BindView(R.id.wsq_info_info)
	RelativeLayout wsqInfoInfo;
	@BindView(R.id.iv_approval)
	ImageView ivApproval;
	@BindView(R.id.rl_approval)
	RelativeLayout rlApproval;
	@BindView(R.id.mine_div4)
	View mineDiv4;
	private View view;
	private BaseActivity mActivity;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, null);
		mActivity = (BaseActivity) getActivity();
		// Binding must happen before initView and initData, since both touch the annotated view
		// fields.
		unbinder = ButterKnife.bind(this, view);
		initView();
		initData();
		return view;
	}

	private void initView() {
		//判断是否存在审批权限；
		if (!TextUtils.isEmpty(App.getInstance().getLoginResult())){
			UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
			// The approval row and its divider are shown only when the flag equals "1", ignoring
			// case; any other value hides them, and a missing user or empty flag leaves the
			// layout's own visibility.
			if (userInfo != null && !TextUtils.isEmpty(userInfo.getHasApplyPower())){
				if (userInfo.getHasApplyPower().equalsIgnoreCase("1")){
					rlApproval.setVisibility(View.VISIBLE);
					mineDiv4.setVisibility(View.VISIBLE);
				}else {
					rlApproval.setVisibility(View.GONE);
					mineDiv4.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initData() {
		request1();
	}

	private void request1() {
		// The stored login result supplies the token and user id; without it, or without its
		// datas, no request is made and the layout's default text stays.
		if (!TextUtils.isEmpty(App.getInstance().getLoginResult())) {
			UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();
			if (userInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("version", "v1_0");
				map.put("token", userInfo.getToken());
				map.put("userId", userInfo.getUserID());
				mActivity.request("https://api.attendance.example/app/getUserInfo", map, null, new BaseActivity.MyCallBack() {
					@Override
					public void callback(String response) {
						UserInfo2 info2 =  App.getInstance().gson.fromJson(response, UserInfo2.class);
						if (info2 != null){
							UserInfo2.DatasBean userInfo = info2.getDatas();
							// Stored on the App singleton whenever the reply parses, even when its
							// datas are null, so that field is overwritten with null in that case.
							App.getInstance().userInfo = userInfo;
							// name is null when the tab's views were unbound before the reply came in.
							if (userInfo!=null && name!=null){
								// Empty name or position values leave the existing text in place
								// instead of blanking it.
								if(!TextUtils.isEmpty(userInfo.getUserName())){
									name.setText(userInfo.getUserName());
								}
								if (!TextUtils.isEmpty(userInfo.getPositionName())){
									ranks.setText(userInfo.getPositionName());
								}
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Views are unbound here; a request callback arriving after this point leaves name and
		// ranks alone.
		unbinder.unbind();
	}

	@OnClick({R.id.iv_setting, R.id.rl_person_info, R.id.rl_kq_info, R.id.wsq_info_info,R.id.rl_approval})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_setting:
				Intent intent = new Intent(getActivity(),SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_person_info:
				Intent intent1 = new Intent(getActivity(),UserInfoActivity.class);
				startActivity(intent1);
				break;
			case R.id.rl_kq_info:
				Intent intent2 = new Intent(getActivity(),CheckWorkHistoryActivity.class);
				startActivity(intent2);
				break;
			case R.id.wsq_info_info:
				Intent intent3 = new Intent(getActivity(),MyApplyActivity.class);
				startActivity(intent3);
				break;
			case R.id.rl_approval:
				Intent intent4 = new Intent(getActivity(),MyApprovalActivity.class);
				startActivity(intent4);
				break;
			default:
				break;
		}
	}

	@OnClick(R.id.btn_exit)
	public void onViewClicked() {
		SPUtils.clear(App.getInstance());
		startActivity(new Intent(getActivity(), LoginActivity.class));
		getActivity().finish();
		App.getInstance().onDestory();
	}
}
