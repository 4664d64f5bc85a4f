package com.hs.hs_kq.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.HomeGridInfo;

import java.util.List;

/**
 * The home grid: one icon with its title per HomeGridInfo. Keeps the caller's list, so items
 * added to it later are shown.
 */
public class GridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HomeGridInfo> mData;

    public GridAdapter(Context context, List<HomeGridInfo> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HomeGridInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_home_grid, parent, false);
        }
        HomeGridInfo info = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_grid)).setImageResource(info.getIconResId());
        ((TextView) convertView.findViewById(R.id.tv_grid)).setText(info.getTitle());
        return convertView;
    }
}
