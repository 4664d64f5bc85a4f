/*
 * Wraps a caller-owned list for a ListView-style adapter. The list is kept by reference, so
 * changes the caller makes show after notifyDataSetChanged.
 */
package com.hs.hs_kq.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list; subclasses only write getView.
 */
public abstract class EasyBaseAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    private List<T> mDataset;

    public EasyBaseAdapter(Context context, List<T> dataset) {
        mInflater = LayoutInflater.from(context);
        mDataset = dataset;
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public T getItem(int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }
}
