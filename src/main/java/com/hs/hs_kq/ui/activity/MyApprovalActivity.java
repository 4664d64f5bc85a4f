/*
 * Shows two lists, unapproved and approved, as pages of a ViewPager linked to a TabLayout, and
 * lets the user filter the current page by month. onPageSelected and move keep index equal to the
 * visible page. The date button in the top bar opens a year-month picker. The picker's answer
 * arrives in result, which turns the chosen month into a year and a month number and passes them
 * to request1 of the fragment on the current page only. The adapter stores the fragment instances
 * it hands out, so fragments restored after recreation are the ones that receive calls. Error and
 * common-back events are forwarded to whichever fragment is visible.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.fragment.ApprovalFragment;
import com.hs.hs_kq.ui.fragment.UnApprovalFragment;
import com.hs.hs_kq.ui.view.AlertView;
import com.hs.hs_kq.ui.view.CalendarMonthView;
import com.hs.hs_kq.utils.TabUtils;
import com.hs.time_library.OnConfirmeListener;

import java.util.ArrayList;
import java.util.List;

public class MyApprovalActivity extends BaseActivity implements ViewPager.OnPageChangeListener,OnConfirmeListener {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;


    @BindView(R.id.viewpager)
    ViewPager viewpager;


    private UnApprovalFragment unApprovalFragment;
    private ApprovalFragment approvalFragment;
    /**
     * Position of the current page: 0 is unapproved and 1 is approved. Written by onPageSelected
     * and move, read by result to choose the fragment and by onStart to restore the tab.
     */
    private int index = 0;

    /**
     * The order matters: position 0 must be the UnApprovalFragment and position 1 the
     * ApprovalFragment, because titles and the casts in instantiateItem rely on it.
     */
    private List<Fragment> mFragments;
    private FragmentManager manager;

    /**
     * Indexed by page position in getPageTitle, so it needs as many entries as mFragments.
     */
    private String[] titles = {"未审批","已审批"};


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_net_dismiss)
    TextView tvNetDismiss;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.titlelbar)
    RelativeLayout titlelbar;

    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_approval);
        unbinder = ButterKnife.bind(this);
        initTopBar();
        initView();
    }

    private void initTopBar(){
        tvTitle.setText("我的审批");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivSearch.setVisibility(View.VISIBLE);
        ivSearch.setImageResource(R.drawable.btn_date);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = System.currentTimeMillis();
                // Gets the year by formatting the current time as yyyy-MM-dd and keeping the first
                // four characters.
                int y =Integer.parseInt(CalendarMonthView. getTime("yyyy-MM-dd",now).substring(0,4));
                // The picker runs from one year before the current year up to 2100. The tag NO_DHM
                // comes back in result, where it selects the year-month pattern in
                // convertTimeToLong.
                new AlertView("请选择日期", MyApprovalActivity.this, y-1, 2100, "NO_DHM", MyApprovalActivity.this).show();
            }
        });
    }
    private void initView(){
        // Posted so the indicator is adjusted only after the TabLayout has been measured and laid
        // out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabUtils.setIndicator(tabLayout, 20, 20);
            }
        });
        unApprovalFragment =new UnApprovalFragment();
        approvalFragment =new ApprovalFragment();
        if(mFragments ==null) {
            mFragments = new ArrayList<>();
            mFragments.add(unApprovalFragment);
            mFragments.add(approvalFragment);
        }
        manager = getSupportFragmentManager();

        // The adapter reads mFragments, so the list must be filled before this call.
        viewpager.setAdapter(new MyAdapter(manager));
        viewpager.addOnPageChangeListener(this);

        // Called after setAdapter so the tabs are built from the adapter's getPageTitle values.
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        index = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    private String timeStr;
    @Override
    public void result(String time, String tag) {
        timeStr = time;
        // With tag NO_DHM the text is parsed as yyyy年MM月. If parsing fails the result is 0, which
        // the following lines format like any other timestamp.
        long ltime = QingJiaActivity.convertTimeToLong(tag,timeStr);
        String dateStr = CalendarMonthView. getTime("yyyy-MM",ltime);
        // The text is in yyyy-MM form, so characters 0 to 4 are the year and characters 5 to 7 are
        // the month; for example a month of 05 gives month 5.
        int year =Integer.parseInt(dateStr.substring(0,4));
        int month = Integer.parseInt(dateStr.substring(5,7));
        // Only the fragment on the visible page is asked to request the chosen month; the other
        // page is left unchanged.
        if(index ==0){
            if(unApprovalFragment !=null){
                unApprovalFragment.request1(1,year,month);
            }
        }else if(index ==1){
            if(approvalFragment !=null){
                approvalFragment.request1(1,year,month);
            }
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 界面重建后取回已恢复的fragment，选日期和回调才会发到显示中的页面
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Position 0 holds UnApprovalFragment and every other position holds ApprovalFragment,
            // matching the order in mFragments. If that order changes, these casts fail.
            if (position == 0) {
                unApprovalFragment = (UnApprovalFragment) fragment;
            } else {
                approvalFragment = (ApprovalFragment) fragment;
            }
            return fragment;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onStart() {
        // Selects the tab for the saved index each time the activity starts, so the current page
        // follows index.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if(tab !=null){
            tab.select();
        }
        super.onStart();
    }

    public void move(int position) {
        // A position at or beyond the tab count is ignored, and index stays unchanged.
        if (position < tabLayout.getTabCount()) {
            index = position;
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    protected void onError() {
        super.onError();
        // Both checks run separately, so every fragment that reports itself visible receives the
        // event.
        if(unApprovalFragment !=null && unApprovalFragment.isVisible()){
            unApprovalFragment.onError();
        }
        if(approvalFragment !=null && approvalFragment.isVisible()){
            approvalFragment.onError();
        }
    }

    @Override
    protected void onCommonBack() {
        super.onCommonBack();
        if(unApprovalFragment !=null && unApprovalFragment.isVisible()){
           unApprovalFragment.onCommonBack();
        }
        if(approvalFragment !=null && approvalFragment.isVisible()){
            approvalFragment.onCommonBack();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in onCreate.
        unbinder.unbind();
    }
}
