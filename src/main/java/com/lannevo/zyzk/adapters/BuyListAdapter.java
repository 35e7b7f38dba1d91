/*
 * Fills a list with purchase items, showing each item's name, its summary, and its gqstr field in
 * square brackets. The adapter keeps the caller's list by reference. setData swaps that list, and
 * addMore appends to it, and both then ask the list to redraw.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.BuyDetailListResponseBean;

import java.util.List;

public class BuyListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<BuyDetailListResponseBean.BuyItem> mData;
	/**
	 * Kept as a field rather than a local variable, so each getView call overwrites it with the
	 * holder of the row being bound.
	 */
	ViewHolder holder;
	public BuyListAdapter(Context Context, List<BuyDetailListResponseBean.BuyItem> data) {
		mContext = Context;
		mData = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	public int getCount() {
		return mData.size();
	}
	
	public Object getItem(int position) {
		return mData.get(position);
	}
	/**
	 * Appends into the list currently held, which is the same object the caller passed to the
	 * constructor or to setData.
	 */
	public void addMore(List<BuyDetailListResponseBean.BuyItem> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the given list itself, not a copy, so later changes the caller makes to it show after
	 * the next redraw.
	 */
	public void setData(List<BuyDetailListResponseBean.BuyItem> data) {
		mData = data;
		notifyDataSetChanged();
	}
	
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == mData) {
			return null;
		}
		// A new row is inflated and its three TextViews are cached in a tag; a recycled row reuses
		// the cached views instead of looking them up again.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_zhongyao, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv_summary1);
			holder.tv_summary2 = (TextView) convertView.findViewById(R.id.tv_summary2);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BuyDetailListResponseBean.BuyItem recordObj = mData.get(position);
		if (null != recordObj) {
				holder.tv_title.setText(recordObj.rname);
				holder.tv_summary1.setText(recordObj.rsummary);
				// The gqstr value is wrapped in brackets, so "abc" is shown as "[abc]".
				holder.tv_summary2.setText("["+recordObj.gqstr+"]");
		}
		return convertView;
	}
	static class ViewHolder {
		TextView tv_title,tv_summary1,tv_summary2;
	}
}
