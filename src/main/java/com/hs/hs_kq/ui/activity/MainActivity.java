/*
 * Hosts two tab fragments in one container. It switches between them by hiding the current one and
 * showing or adding the chosen one, so each fragment keeps its views and state across switches.
 * ButterKnife binds the tab click handler in onCreate, and the binding is released in onDestroy.
 */
package com.hs.hs_kq.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.BaseActivity;
import com.hs.hs_kq.ui.fragment.HomeFragment;
import com.hs.hs_kq.ui.fragment.MineFragment;

/**
 * Main screen: the 首页 and 我的 tabs at the bottom switch between HomeFragment and MineFragment.
 */
public class MainActivity extends BaseActivity {

    private HomeFragment homeFragment = new HomeFragment();
    private MineFragment mineFragment = new MineFragment();
    /**
     * Null until the first showFragment call; after that, the fragment most recently shown.
     */
    private Fragment current;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        showFragment(homeFragment);
    }

    @OnClick({R.id.rb_home, R.id.rb_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_home:
                showFragment(homeFragment);
                break;
            case R.id.rb_mine:
                showFragment(mineFragment);
                break;
            default:
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        // A fragment is added only on first use. Later switches show the existing instance instead
        // of adding a duplicate to the container.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commit();
        // Updated right after commit, although the transaction itself is carried out later on the
        // main thread.
        current = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
