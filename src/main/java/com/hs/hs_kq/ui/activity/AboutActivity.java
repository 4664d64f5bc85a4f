/*
 * Shows the app's label and its version name, both read from the package manager. onCreate
 * inflates the layout and then calls injectView, init and setListener in that order. The order
 * matters because init writes to the views that injectView looks up.
 */
package com.hs.hs_kq.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.ui.base.IBaseMethod;
import com.hs.hs_kq.ui.base.TitleBarActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends TitleBarActivity implements IBaseMethod {

    private TextView nameTV;
    private TextView versionTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        injectView();
        init();
        setListener();
    }

    @Override
    public void injectView() {
        nameTV = findViewById(R.id.tv_about_name);
        versionTV = findViewById(R.id.tv_about_version);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void init() {
        setTitle("关于");
        showBackwardView(true);
        // loadLabel returns the manifest label and falls back to the package name when there is
        // none.
        nameTV.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // Looking up this app's own package is expected to succeed. If it throws, the version
            // view keeps the text the layout gave it.
            versionTV.setText("版本号：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
