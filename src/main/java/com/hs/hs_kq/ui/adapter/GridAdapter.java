package com.hs.hs_kq.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.HomeGridInfo;
import com.hs.hs_kq.ui.base.EasyBaseAdapter;

import java.util.List;

/**
 * The home grid: one icon with its title per HomeGridInfo. Keeps the caller's list, so items
 * added to it later are shown.
 */
public class GridAdapter extends EasyBaseAdapter<HomeGridInfo> {

    public GridAdapter(Context context, List<HomeGridInfo> data) {
        super(context, data);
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
