/*
 * Shortens a TabLayout's indicator by giving each tab view left and right margins converted from
 * dp.
 */
package com.hs.hs_kq.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

public class TabUtils {

    /**
     * 给每个 tab 左右加外边距（dp），使下划线变短
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Relies on the TabLayout's first child being the strip that holds one view per tab.
        ViewGroup tabStrip = (ViewGroup) tabs.getChildAt(0);
        int left = DensityUtils.dp2px(tabs.getContext(), leftDip);
        int right = DensityUtils.dp2px(tabs.getContext(), rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // At density 2, a leftDip of 10 gives a 20px left margin on every tab.
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
        }
    }
}
