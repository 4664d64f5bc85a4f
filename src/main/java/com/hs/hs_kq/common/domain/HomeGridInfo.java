/*
 * Pair of a drawable resource ID and a title, set only in the constructor. GridAdapter reads both
 * for each cell.
 */
package com.hs.hs_kq.common.domain;

/**
 * 首页宫格的一项：图标和标题
 */
public class HomeGridInfo {
    private int iconResId;
    private String title;

    public HomeGridInfo(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }
}
