/*
 * Binds DkInfo sign-in records to dk_list_item rows, each showing the sign time as hours and
 * minutes and the sign address.
 */
package com.hs.hs_kq.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.hs_kq.R;
import com.hs.hs_kq.common.domain.DkInfo;
import com.hs.hs_kq.ui.base.EasyBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class DKAdapter extends EasyBaseAdapter<DkInfo> {

	public DKAdapter(Context context, List<DkInfo> dataset) {
		super(context, dataset);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no view to recycle, and its views are cached in a
		// ViewHolder tag for reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dk_list_item,parent, false);
			holder = new ViewHolder();
			holder.dktimeTV = convertView.findViewById(R.id.dk_time_tv);
			holder.dkadressTV = convertView.findViewById(R.id.dk_adress_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DkInfo info = getItem(position);
		if (info != null) {
			// SimpleDateFormat.format takes the number as milliseconds since the epoch and renders
			// it in the device's default time zone. A new formatter is built for every row.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			String hm = formatter.format(Long.valueOf(info.getSignTime()));
			holder.dktimeTV.setText(hm);
			holder.dkadressTV.setText(info.getSignAddress());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView dktimeTV,dkadressTV;
	}
}
