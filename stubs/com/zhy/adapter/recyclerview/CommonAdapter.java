package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for base-rvadapter's CommonAdapter: the members this app calls, written from its calls.
 * One layout for every item; subclasses fill it in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    private final Context context;
    private final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(datas);
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
