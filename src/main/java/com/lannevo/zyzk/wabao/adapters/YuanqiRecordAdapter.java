/*
 * Feeds a list of YuanqiRecordListInternalResponse entries to an Android list, one row per entry.
 * setData replaces the backing list and addMore appends to it, and both call notifyDataSetChanged
 * so the list redraws. getView reuses recycled rows through a ViewHolder kept in the view tag. It
 * fills three text views from rwname, ctime formatted by DateUtil.getDateHm, and yqscore with a
 * leading "+".
 */
package com.lannevo.zyzk.wabao.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.wabao.http.response.YuanqiRecordListResponse.YuanqiRecordListInternalResponse;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

public class YuanqiRecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The constructor keeps the caller's list itself rather than a copy. getCount and getItem read
	 * it without a null check, so a non-null list is expected.
	 */
	private List<YuanqiRecordListInternalResponse> mData;

	private Context mContext;

	public YuanqiRecordAdapter(Context context, List<YuanqiRecordListInternalResponse> data) {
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
	 * Appends into the current list, so that list must be mutable. An empty argument still
	 * triggers a redraw.
	 */
	public void addMore(List<YuanqiRecordListInternalResponse> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(List<YuanqiRecordListInternalResponse> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever setData swaps in a different list.
		return position;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_summary1;
		TextView tv_summary2;
	}

	/**
	 * Shared field that getView overwrites on every call; it only holds the current row's holder
	 * during that call.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mData == null)
			return null;
		if (convertView == null) {
			// Passing parent with false takes layout params from the list without attaching the
			// row, which the list does itself.
			convertView = mInflater.inflate(R.layout.item_zizuan_record, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv_summary1);
			holder.tv_summary2 = (TextView) convertView.findViewById(R.id.tv_summary2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YuanqiRecordListInternalResponse item = mData.get(position);
		// A null entry leaves a recycled row showing its previous content.
		if (item != null) {
			holder.tv_title.setText(item.rwname);
			holder.tv_summary1.setText(DateUtil.getDateHm(item.ctime));
			// For example, a yqscore of 5 shows as "+5".
			holder.tv_summary2.setText("+" + item.yqscore);
		}
		return convertView;
	}

}
