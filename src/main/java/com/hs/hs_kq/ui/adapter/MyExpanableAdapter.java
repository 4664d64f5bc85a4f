/*
 * Feeds an expandable list of check-in history. Each group is one day, showing its date, its
 * weekday and a fold/open icon, and its children are that day's sign records with time, address
 * and rule name. The adapter owns its own list: refreshData replaces the contents and notifies the
 * view, and every count and lookup reads from that list. Rows therefore appear only after data has
 * been passed through refreshData.
 */
package com.hs.hs_kq.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.CheckWorkHistory;
import com.hs.hs_kq.utils.DateUtils;

import java.util.ArrayList;

public class MyExpanableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Starts empty, so every count is zero before the first refreshData.
     */
    private ArrayList<CheckWorkHistory.DatasBean> mDatas = new ArrayList<>();

    public MyExpanableAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(ArrayList<CheckWorkHistory.DatasBean> mDatas) {
        // Copies the given items instead of keeping the caller's list, so later changes to that
        // list are not seen until the next refresh. A null argument makes addAll throw.
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects each day to have a non-null signs list. An empty list gives a group with no
        // children.
        return mDatas.get(groupPosition).getSigns().size();
    }

    @Override
    public CheckWorkHistory.DatasBean getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getSigns().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child IDs are plain positions within their level.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder vh = null;
        // Group rows inflate item_check_history once and keep their views in a GroupViewHolder
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_check_history, viewGroup, false);
            vh = new GroupViewHolder();
            vh.tv_date = view.findViewById(R.id.tv_date);
            vh.tv_weekend = view.findViewById(R.id.tv_weekend);
            vh.iv_toggle = view.findViewById(R.id.iv_toggle);
            view.setTag(vh);
        } else {
            vh = (GroupViewHolder) view.getTag();
        }
        CheckWorkHistory.DatasBean bean = mDatas.get(groupPosition);
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getDate())) {
                vh.tv_date.setText(bean.getDate());
            } else {
                vh.tv_date.setText("");
            }
            if (!TextUtils.isEmpty(bean.getWeeks())) {
                vh.tv_weekend.setText(bean.getWeeks());
            } else {
                vh.tv_weekend.setText("");
            }

            // An expanded group shows btn_fold and a collapsed one shows btn_open, so the icon
            // follows each expand or collapse when the row is redrawn.
            if(isExpanded){
                vh.iv_toggle.setImageResource(R.drawable.btn_fold);
            }else {
                vh.iv_toggle.setImageResource(R.drawable.btn_open);
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder vh = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_spinner_check_detail, viewGroup, false);
            vh = new ChildViewHolder();
            vh.tv_time_am_start = view.findViewById(R.id.tv_time_am_start);
            vh.tv_sign = view.findViewById(R.id.tv_sign);
            vh.tv_address_am_start = view.findViewById(R.id.tv_address_am_start);
            view.setTag(vh);
        } else {
            vh = (ChildViewHolder) view.getTag();
        }
        CheckWorkHistory.DatasBean.SignsBean bean = mDatas.get(groupPosition).getSigns().get(childPosition);
        if (bean != null) {

            // A time of 0 counts as missing and empties the time of a recycled row. Any other value
            // is turned into a string and formatted by DateUtils.timeMinute.
            if (bean.getTime() != 0) {
                String time = DateUtils.timeMinute(bean.getTime()+"");
                vh.tv_time_am_start.setText(time);
            } else {
                vh.tv_time_am_start.setText("");
            }
            if (!TextUtils.isEmpty(bean.getAddress())) {
                vh.tv_address_am_start.setText(bean.getAddress());
            } else {
                vh.tv_address_am_start.setText("");
            }
            if (!TextUtils.isEmpty(bean.getRuleName())) {
                vh.tv_sign.setText(bean.getRuleName());
            } else {
                vh.tv_sign.setText("");
            }
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Static holders keep no reference to the adapter instance.
     */
    static class GroupViewHolder {
        TextView tv_date;
        TextView tv_weekend;
        ImageView iv_toggle;
    }

    static class ChildViewHolder {
        TextView tv_time_am_start;
        TextView tv_sign;
        TextView tv_address_am_start;
    }
}
