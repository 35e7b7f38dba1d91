/*
 * Same row adapter as the yuanqi one, but over ZizuanRecordListInternalResponse entries, showing
 * sqname, sqtime formatted by DateUtil.getDateHm, and showscore with a leading "+". setData swaps
 * the list and addMore appends to it, and both redraw through notifyDataSetChanged. getView reuses
 * rows through a ViewHolder stored as the view tag.
 */
package com.lannevo.zyzk.wabao.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.wabao.http.response.ZizuanRecordListResponse.ZizuanRecordListInternalResponse;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

public class ZizuanRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The constructor keeps the caller's list itself. getCount and getItem do not check for null,
	 * so callers must pass a list.
	 */
	private List<ZizuanRecordListInternalResponse> mData;

	private Context mContext;

	public ZizuanRecordAdapter(Context context, List<ZizuanRecordListInternalResponse> data) {
		mContext = context;
		this.mData = data;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Mutates the list held in mData, which may be the caller's own list.
	 */
	public void addMore(List<ZizuanRecordListInternalResponse> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(List<ZizuanRecordListInternalResponse> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Position-based ids shift when setData replaces the list.
		return position;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_summary1;
		TextView tv_summary2;
	}

	/**
	 * Reassigned on each getView call; only meaningful within that call.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mData == null)
			return null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_zizuan_record, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv_summary1);
			holder.tv_summary2 = (TextView) convertView.findViewById(R.id.tv_summary2);
			// Storing the holder lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZizuanRecordListInternalResponse item = mData.get(position);
		if (item != null) {
			holder.tv_title.setText(item.sqname);
			holder.tv_summary1.setText(DateUtil.getDateHm(item.sqtime));
			// showscore is already a string, so "1.50" shows as "+1.50" with no formatting.
			holder.tv_summary2.setText("+" + item.showscore);
		}
		return convertView;
	}

}
