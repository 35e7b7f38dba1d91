/*
 * Shows recipe search results on top of SearchBaseAdapter. The name and summary are set through
 * setSpannableText, and a free tag is shown or hidden per item. addMore appends a page of results
 * in place and setData swaps in a new list; both trigger a redraw.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.PianfangSearchResultResponseBean.PianfangSearchResultInternalResponseBean;

import java.util.List;

public class PianfangSearchListAdapter extends SearchBaseAdapter {

	/**
	 * The holder is a field that each getView overwrites, so it is only meaningful during the
	 * current call.
	 */
	ViewHolder holder;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<PianfangSearchResultInternalResponseBean> mData;
	
	public PianfangSearchListAdapter(Context context,List<PianfangSearchResultInternalResponseBean> list) {
		this.mContext = context;
		this.mData = list;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// getCount requires mData to be non-null.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addMore(List<PianfangSearchResultInternalResponseBean> moreList) {
		// The current list is modified in place, so the list given to the constructor or to
		// setData grows too. A null moreList makes addAll throw.
		mData.addAll(moreList);
		notifyDataSetChanged();
	}

	public void setData(List<PianfangSearchResultInternalResponseBean> mData){
		// Replaces the reference, so any later addMore appends to this new list.
		this.mData = mData;
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With no data, no view is returned.
		if(mData == null) return null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_fangji_search, parent, false);
			holder = new ViewHolder();
			
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PianfangSearchResultInternalResponseBean bean = mData.get(position);
		if(bean != null) {
			setSpannableText(bean.name,holder.tv_title);
			// A newline is appended to the summary, so "abc" is set as "abc\n".
			setSpannableText(bean.summary + "\n", holder.tv_summary1);
			// Both branches set visibility, so the free tag shows only when bean.free is true.
			holder.tv_free.setVisibility(bean.free ? View.VISIBLE : View.GONE);
			
		}
		
		return convertView;
		
	}
	
	

	static class ViewHolder {
		TextView tv_title;
		TextView tv_summary1;
		TextView tv_free;
	}
	
	
}
