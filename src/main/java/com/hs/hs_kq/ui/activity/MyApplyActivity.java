/*
 * Shows two pages of applications in a ViewPager under a TabLayout, with a date button in the
 * title bar. The page listener keeps index on the selected page. When the date picker returns,
 * result turns the chosen time into a year and month and reloads page one of the fragment that
 * index points to. Error and common-reply callbacks from the base class are passed on to whichever
 * fragment is visible. instantiateItem keeps both fragment fields pointing at the instances the
 * pager really uses.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.fragment.ApplyFragment;
import com.hs.hs_kq.ui.fragment.UnApplyFragment;
import com.hs.hs_kq.ui.view.AlertView;
import com.hs.hs_kq.ui.view.CalendarMonthView;
import com.hs.hs_kq.utils.TabUtils;
import com.hs.time_library.OnConfirmeListener;

/**
 * The user's own applications: 未审批 (UnApplyFragment) and 已审批 (ApplyFragment) tabs, with a
 * month picker on the title bar that reloads the current tab.
 */
public class MyApplyActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnConfirmeListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    /**
     * Replaced in instantiateItem when the pager restores its own instance, so these fields can
     * change after onCreate.
     */
    private UnApplyFragment unApplyFragment = new UnApplyFragment();
    private ApplyFragment applyFragment = new ApplyFragment();
    /**
     * Holds only the first instances. getItem is not called for pages the pager restores, so after
     * a rebuild this array goes unused.
     */
    private Fragment[] mFragments = {unApplyFragment, applyFragment};
    private String[] titles = {"未审批", "已审批"};
    /**
     * The selected page, starting at 0 because the pager opens on the first tab.
     */
    private int index = 0;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与我的审批同一布局
        setContentView(R.layout.activity_my_approval);
        unbinder = ButterKnife.bind(this);
        tvTitle.setText("我的申请");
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
                // The first four characters of a yyyy-MM-dd string are the year. The picker
                // therefore runs from the year before the current one up to 2100.
                int y = Integer.parseInt(CalendarMonthView.getTime("yyyy-MM-dd", System.currentTimeMillis()).substring(0, 4));
                // "NO_DHM" is passed through as the tag, and result later hands it to
                // convertTimeToLong together with the chosen text.
                new AlertView("请选择日期", MyApplyActivity.this, y - 1, 2100, "NO_DHM", MyApplyActivity.this).show();
            }
        });
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // 界面重建后取回已恢复的fragment，选日期和回调才会发到显示中的页面
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Position 0 is always the UnApplyFragment and any other position the
                // ApplyFragment, matching the order in mFragments.
                if (position == 0) {
                    unApplyFragment = (UnApplyFragment) fragment;
                } else {
                    applyFragment = (ApplyFragment) fragment;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // post delays the indicator change until after the tab layout has been attached and laid
        // out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabUtils.setIndicator(tabLayout, 20, 20);
            }
        });
        // setupWithViewPager builds the tabs from getPageTitle, which is why the titles array
        // lines up with mFragments.
        viewpager.addOnPageChangeListener(this);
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

    @Override
    public void result(String time, String tag) {
        // The picker text is turned into milliseconds using the tag and then formatted as yyyy-MM.
        // Characters 0 to 3 give the year and characters 5 to 6 the month, so "…-07" gives month
        // 7.
        String dateStr = CalendarMonthView.getTime("yyyy-MM", QingJiaActivity.convertTimeToLong(tag, time));
        int year = Integer.parseInt(dateStr.substring(0, 4));
        int month = Integer.parseInt(dateStr.substring(5, 7));
        // Reloads page 1 of the tab the user is on. The other tab keeps whatever month it showed
        // before.
        if (index == 0) {
            unApplyFragment.request1(1, year, month);
        } else {
            applyFragment.request1(1, year, month, true);
        }
    }

    @Override
    protected void onError() {
        super.onError();
        // isVisible skips a fragment that is not added or is hidden. Two neighbouring pager pages
        // can both pass this check, so both may receive the callback.
        if (unApplyFragment.isVisible()) {
            unApplyFragment.onError();
        }
        if (applyFragment.isVisible()) {
            applyFragment.onError();
        }
    }

    @Override
    protected void onCommonBack() {
        super.onCommonBack();
        if (unApplyFragment.isVisible()) {
            unApplyFragment.onCommonBack();
        }
        if (applyFragment.isVisible()) {
            applyFragment.onCommonBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
