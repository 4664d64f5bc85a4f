/*
 * Lists KqRuleInfo attendance rules, one rule_list_item row per rule, showing the rule name and
 * its hours text.
 */
package com.hs.hs_kq.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.KqRuleInfo;
import com.hs.hs_kq.ui.base.EasyBaseAdapter;

import java.util.List;

public class RuleAdapter extends EasyBaseAdapter<KqRuleInfo> {

	public RuleAdapter(Context context, List<KqRuleInfo> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Inflates a row only when there is no view to recycle, and the cached ViewHolder avoids
		// repeated findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rule_list_item, parent, false);
			vh = new ViewHolder();
			vh.timetypeTV = convertView.findViewById(R.id.list_type_tv);
			vh.timeTV = convertView.findViewById(R.id.list_time_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		KqRuleInfo info = getItem(position);
		if (info != null) {
			vh.timetypeTV.setText(info.getRuleName());
			vh.timeTV.setText(info.getRuleHour());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView timetypeTV, timeTV;
	}
}
