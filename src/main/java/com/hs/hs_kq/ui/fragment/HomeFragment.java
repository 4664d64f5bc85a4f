/*
 * Builds the attendance home tab: a grid of three request entries, today's sign-in records, the
 * current address from the AMap location SDK, a live date and weekday header and a weather
 * display. onCreateView finds the views, fills the grid list, starts a location fix and a records
 * request, wires the listeners, then starts a background ticker. The location listener stores
 * longitude, latitude and address in fields that the second grid entry later forwards. The ticker
 * posts a message each second to mHandler, which rewrites the header; onDestroyView stops both.
 */
package com.hs.hs_kq.ui.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.App;
import com.hs.hs_kq.common.domain.CheckWorkHistory;
import com.hs.hs_kq.common.domain.DkInfo;
import com.hs.hs_kq.common.domain.HeFengWeather;
import com.hs.hs_kq.common.domain.HomeGridInfo;
import com.hs.hs_kq.common.domain.UserMessage;
import com.hs.hs_kq.common.event.DkInfoEvent;
import com.hs.hs_kq.ui.activity.BuQianActivity;
import com.hs.hs_kq.ui.activity.MapActivity;
import com.hs.hs_kq.ui.activity.QingJiaActivity;
import com.hs.hs_kq.ui.activity.RuleDelActivity;
import com.hs.hs_kq.ui.activity.WaiChuActivity;
import com.hs.hs_kq.ui.adapter.DKAdapter;
import com.hs.hs_kq.ui.adapter.GridAdapter;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.base.BaseFragment;
import com.hs.hs_kq.utils.AnimUtil;
import com.hs.hs_kq.utils.DateUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class HomeFragment extends BaseFragment{
	private View view;
	private TextView zqTV;
	private TextView rqTV;
	private GridView gv;
	private RelativeLayout delRL;
	private ListView  dkListView;
	private ImageButton refreshimgBtn;
	private TextView dkAdressTV;
	
	private BaseActivity mActivity;
	private List<HomeGridInfo> pageOneData = new ArrayList<HomeGridInfo>();
	private List<HomeGridInfo> pageTwoData = new ArrayList<HomeGridInfo>();
	private String[] strMsg;
	private ArrayList<CheckWorkHistory.DatasBean.SignsBean> mDatas =new ArrayList<>();
	private CommonAdapter<CheckWorkHistory.DatasBean.SignsBean> adapter =null;
	private RelativeLayout sign_none_rl;
	private int page = 1;
	private int pageSize =999;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationListener mLocationListener = new MyAMapLocationListener();
	public AMapLocationClientOption mLocationOption = null;
	private DKAdapter dkAdapter;
	List<DkInfo> dkInfos = new ArrayList<>();
	private String Longitude="",Latitude="",address="";
	private ImageView iv_weather;
	private TextView tv_weather_type;
	private TextView tv_temperature;
	
	DkInfoEvent dkInfoEvent;
	private TimeThread timeThread;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views must be found before initData, because the location listener writes dkAdressTV and
		// the records callback uses dkListView, sign_none_rl and adapter; initListener also needs
		// the views from initViews.
		view = inflater.inflate(R.layout.fragment_home,null);
		mActivity=(BaseActivity)getActivity();
		initViews();
		initData();
		initListener();
		// Started on every view creation; onDestroyView interrupts it, which ends its loop.
		timeThread = new TimeThread();
		timeThread.start();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stopping the ticker and dropping queued ticks keeps handleMessage from writing to the
		// header views of a destroyed view.
		timeThread.interrupt();
		mHandler.removeMessages(msgKey1);
	}

	private void initData() {
		// Labels and icons are paired by index; only the first three pairs go into pageOneData,
		// the list handed to the grid, and those positions 0 to 2 match the cases in the grid
		// click listener.
		String[] gridTitles = getResources().getStringArray(R.array.home_bar_labels);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.home_bar_icon);
		for (int i=0;i<gridTitles.length;i++){
			if (i<3){
				pageOneData.add(new HomeGridInfo(typedArray.getResourceId(i,0),gridTitles[i]));
			}else {
				pageTwoData.add(new HomeGridInfo(typedArray.getResourceId(i,0),gridTitles[i]));
			}

		}
		location();

		//获取打卡记录
		//初始化时间-年月日类转int
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January reads 0 and is sent as 1.
		int mYear = calendar.get(Calendar.YEAR);
		// 获取当前月份
		int mMonth = calendar.get(Calendar.MONTH) + 1;
		// 获取当前日期
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		request1(mYear,mMonth,mDay);
	}

	/**
	 * 刷新打卡记录
	 * @param year
	 * @param month
	 * @param day
	 */
	private void request1(final int year, final int month, final int day) {
		// With no stored login result nothing is requested and the list keeps its previous
		// content.
		if (!TextUtils.isEmpty(App.getInstance().getLoginResult())){
			UserMessage.DatasBean userInfo = App.getInstance().gson.fromJson(App.getInstance().loginResult, UserMessage.class).getDatas();

			HashMap<String,String> map = new HashMap<>();
			map.put("version", "v1_0");
			map.put("token",userInfo.getToken());
			map.put("userId",userInfo.getUserID());
			map.put("year", ""+year);
			map.put("month",""+month);
			map.put("day", ""+day);
			map.put("indexPage", page+"");
			map.put("indexSize", pageSize+"");

			mActivity.request("https://api.attendance.example/app/GetSigns", map, null, new BaseActivity.MyCallBack(){
				@Override
				public void callback(String response) {
					// A body that fails to parse leaves respon null and falls through to the empty
					// state instead of throwing.
					CheckWorkHistory respon = null;
					try {
						 respon = App.getInstance().gson.fromJson(response, CheckWorkHistory.class);
					}catch (Exception e){
						e.printStackTrace();
					}

					// page stays 1 in this class, so each reply replaces the list rather than
					// appending to it.
					if (page==1){
						mDatas.clear();
					}
					if (respon != null  && respon.getDatas()!=null && respon.getDatas().size()>0) {

						dkListView.setVisibility(View.VISIBLE);
						sign_none_rl.setVisibility(View.INVISIBLE);

						// Only the signs of the first element of the returned data list are shown.
						mDatas.addAll(respon.getDatas().get(0).getSigns());
					}else{
						dkListView.setVisibility(View.INVISIBLE);
						sign_none_rl.setVisibility(View.VISIBLE);
					}
					// Runs on both branches so the list redraws from mDatas, which was cleared
					// above even when the reply is empty.
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void location() {
		//初始化定位
		mLocationClient = new AMapLocationClient(getContext());
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		///初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// The later setOnceLocation(true) call takes effect, so each startLocation produces a
		// single fix; the refresh button relies on this to ask again.
		mLocationOption.setOnceLocation(false);
//单次定位
		mLocationOption.setOnceLocation(true);
//设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setNeedAddress(true);
//设置是否允许模拟位置,默认为false，不允许模拟位置
		mLocationOption.setMockEnable(false);
//设置是否开启缓存
		mLocationOption.setLocationCacheEnable(false);
//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
//启动定位
		mLocationClient.startLocation();
	}

	private void initViews() {
		zqTV=view.findViewById(R.id.zq_tv);
		rqTV=view.findViewById(R.id.rq_tv);
		delRL=view.findViewById(R.id.del_rl);
		gv=view.findViewById(R.id.gv_home);
		// The grid is given pageOneData only; it holds the three entries handled by the click
		// listener.
		gv.setAdapter(new GridAdapter(getActivity(),pageOneData));
		refreshimgBtn=view.findViewById(R.id.refresh_adress);
		dkListView=view.findViewById(R.id.dk_lv);
		sign_none_rl=view.findViewById(R.id.sign_none_rl);
		dkAdressTV=view.findViewById(R.id.dk_adress_tv1);

		tv_temperature = view.findViewById(R.id.tv_temperature);
		tv_weather_type = view.findViewById(R.id.tv_weather_type);
		iv_weather = view.findViewById(R.id.iv_weather);

		adapter = new CommonAdapter<CheckWorkHistory.DatasBean.SignsBean>(getActivity(),R.layout.dk_list_item,mDatas) {
			@Override
			protected void convert(ViewHolder viewHolder, CheckWorkHistory.DatasBean.SignsBean item, int position) {
				// A time of 0 or an empty name or address empties its text, so a recycled row
				// keeps no text from a previous item.
				if (item.getTime() !=0){
					String hm = DateUtils.timeMinute(""+item.getTime());
					viewHolder.setText(R.id.dk_time_tv,hm);
				}else {
					viewHolder.setText(R.id.dk_time_tv,"");
				}

				if(!TextUtils.isEmpty(item.getRuleName())){
					viewHolder.setText(R.id.dk_type_tv,item.getRuleName());
				}else {
					viewHolder.setText(R.id.dk_type_tv,"");
				}

				if(!TextUtils.isEmpty(item.getAddress())){
					viewHolder.setText(R.id.dk_adress_tv,item.getAddress());
				}else {
					viewHolder.setText(R.id.dk_adress_tv,"");
				}
			}
		};
		dkListView.setAdapter(adapter);

	}

	private void initListener() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each entry opens its activity with the current date string as "rq"; entry 0 also
				// sends the weekday as "zq", and entry 1 sends the last fixed coordinates and
				// address, which are still empty strings if no fix has succeeded yet.
				switch (position){
					case 0:
						Intent intent1 = new Intent(mActivity, BuQianActivity.class);
						intent1.putExtra("rq",getRQTime());
						intent1.putExtra("zq",getZQTime());
						startActivity(intent1);
						break;
					case 1:
						Intent intent3 = new Intent(mActivity, WaiChuActivity.class);
						intent3.putExtra("rq",getRQTime());
						intent3.putExtra("Longitude",Longitude);
						intent3.putExtra("Latitude",Latitude);
						intent3.putExtra("address",address);
						startActivity(intent3);
						break;
					case 2:
						Intent intent2 = new Intent(mActivity, QingJiaActivity.class);
						intent2.putExtra("rq",getRQTime());
						startActivity(intent2);
						break;
					default:
						break;
				}
			}
		});
		delRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity, RuleDelActivity.class);
				startActivity(intent);
			}
		});
		refreshimgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//重新定位
				Animation animation = AnimUtil.rotateAnimation(getActivity());
				refreshimgBtn.startAnimation(animation);
				// Restarts the same client with the single-fix options from location(), so a new
				// address arrives through MyAMapLocationListener.
				mLocationClient.startLocation();
			}
		});
		dkAdressTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), MapActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the Chinese weekday
	 * character; for example 2 gives "星期一", Monday. The zone is fixed at GMT+8 regardless of the
	 * device setting.
	 */
	public String getZQTime(){
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if("1".equals(mWay)){
			mWay ="日";
		}else if("2".equals(mWay)){
			mWay ="一";
		}else if("3".equals(mWay)){
			mWay ="二";
		}else if("4".equals(mWay)){
			mWay ="三";
		}else if("5".equals(mWay)){
			mWay ="四";
		}else if("6".equals(mWay)){
			mWay ="五";
		}else if("7".equals(mWay)){
			mWay ="六";
		}
		return "星期"+mWay;
	}

	/**
	 * Formats the GMT+8 calendar date in Chinese style, year then month then day, without zero
	 * padding, adding one to the zero-based month.
	 */
	public String getRQTime(){
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
		String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
		String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
		return mYear + "年" + mMonth + "月" + mDay+"日";
	}

	/**
	 * 显示天气
	 */
	public void showWeather(HeFengWeather.HeWeather6Bean.DailyForecastBean bean) {
		// The temperature range is written only when both ends are present; otherwise the previous
		// text stays.
		if(!TextUtils.isEmpty(bean.getTmp_min())&&!TextUtils.isEmpty(bean.getTmp_max())){
			tv_temperature.setText(bean.getTmp_min() + "℃-" + bean.getTmp_max() + "℃");
		}
		if (!TextUtils.isEmpty(bean.getCond_txt_d())) {
			// Checked in order rain, cloud, overcast, so a condition text containing both the rain
			// and cloud characters gets the rain icon; any other non-empty text gets the sun icon,
			// and empty text leaves both views unchanged.
			if (bean.getCond_txt_d().indexOf("雨") != -1) {
				tv_weather_type.setText(bean.getCond_txt_d());
				iv_weather.setImageResource(R.mipmap.we_rain_small);
			} else if (bean.getCond_txt_d().indexOf("云") != -1) {
				tv_weather_type.setText(bean.getCond_txt_d());
				iv_weather.setImageResource(R.mipmap.we_duoyun);
			} else if (bean.getCond_txt_d().indexOf("阴") != -1) {
				tv_weather_type.setText(bean.getCond_txt_d());
				iv_weather.setImageResource(R.mipmap.we_yin);
			} else {
				tv_weather_type.setText(bean.getCond_txt_d());
				iv_weather.setImageResource(R.mipmap.we_sun);
			}
		}
	}

	/**
	 * 刷新打卡列表
	 */
	public void refreshList(){
		//初始化时间-年月日类转int
		Calendar calendar = Calendar.getInstance();
		int mYear = calendar.get(Calendar.YEAR);
		// 获取当前月份
		int mMonth = calendar.get(Calendar.MONTH) + 1;
		// 获取当前日期
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		request1(mYear,mMonth,mDay);
	}

	private class MyAMapLocationListener implements AMapLocationListener{
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (aMapLocation != null) {
				// An error code of 0 is a successful fix in the AMap SDK; only then are the shown
				// address and the fields forwarded by grid entry 1 replaced, so a failed fix keeps
				// the last good values.
				if (aMapLocation.getErrorCode() == 0) {
//可在其中解析amapLocation获取相应内容。
					Log.e("位置：",aMapLocation.getAddress());
					dkAdressTV.setText(aMapLocation.getAddress());
					Longitude = ""+aMapLocation.getLongitude();
					Latitude = ""+aMapLocation.getLatitude();
					address = aMapLocation.getAddress();
				}else {
//定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
					Log.e("AmapError","location Error, ErrCode:"
							+ aMapLocation.getErrorCode() + ", errInfo:"
							+ aMapLocation.getErrorInfo());
				}
			}
		}
	}

	/**
	 * Sleeps one second, then posts a tick. An interrupt during the sleep ends the thread; an
	 * interrupt arriving while a message is being sent sets the flag, so the next sleep throws at
	 * once and the thread still ends.
	 */
	public class TimeThread extends Thread {
		@Override
		public void run() {
			do {
				try {
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = msgKey1;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					return;
				}
			} while (true);
		}
	}

	/**
	 * The message code mHandler reacts to and onDestroyView removes from the queue.
	 */
	private static final int msgKey1 = 1;
	/**
	 * The no-argument Handler uses the Looper of the thread that builds the fragment, so
	 * handleMessage runs there and can update the header TextViews sent from TimeThread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case msgKey1:
					zqTV.setText(getZQTime());
					rqTV.setText(getRQTime());
					break;
				default:
					break;
			}
		}

	};
}
