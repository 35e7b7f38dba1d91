/*
 * Lists selectable items by their lhname and shows a check mark on each item whose isChecked flag
 * is set. The list field is public and held by reference, so other code can flip flags and then
 * ask for a redraw.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean.Lhabits;

import java.util.List;

public class LhabitSelectAdapter extends BaseAdapter {
	private Context mContext;
	public List<Lhabits> mData;

	public LhabitSelectAdapter(Context context, List<Lhabits> mData) {
		this.mData = mData;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never calls getView and the unguarded
		// mData.get there is not reached.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int pos) {
		return mData == null ? null : mData.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_position_detail_select_item, null);
			holder = new ViewHolder();
			holder.iv_ok = (ImageView) convertView.findViewById(R.id.iv_ok);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the flag at bind time, so a changed isChecked shows only when this row is bound
		// again.
		final Lhabits item = mData.get(position);
		holder.tv_name.setText(item.lhname);
		// Both branches set visibility because a recycled row may still show the mark from an
		// earlier, checked item.
		if (item.isChecked) {
			holder.iv_ok.setVisibility(View.VISIBLE);
		} else {
			holder.iv_ok.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_ok;
		TextView tv_name;
	}

}
