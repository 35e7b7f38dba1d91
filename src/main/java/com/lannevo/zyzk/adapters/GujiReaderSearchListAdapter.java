/*
 * Lists search hits as single-line rows, one per bean. Each title is colored by whether its item
 * was read, and the text goes through setSpannableText from SearchBaseAdapter. setData replaces
 * the stored list and addMore appends to it, and both refresh the ListView.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.GujiReaderSearchListResponseBean.GujiReaderSearchListInternalResponseBean;

import java.util.List;

public class GujiReaderSearchListAdapter extends SearchBaseAdapter {
	private List<GujiReaderSearchListInternalResponseBean> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public GujiReaderSearchListAdapter(Context mContext,
			List<GujiReaderSearchListInternalResponseBean> mData) {
		super();
		this.mContext = mContext;
		// The list is kept by reference, so addMore appends into the list the caller passed.
		this.mData = mData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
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

	public void addMore(List<GujiReaderSearchListInternalResponseBean> list) {
		mData.addAll(list);
		this.notifyDataSetChanged();
	}

	public void setData(List<GujiReaderSearchListInternalResponseBean> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	/**
	 * One holder field is shared by every getView call and is only meaningful for the row being
	 * bound.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mData == null) {
			return null;
		}

		// Only a row with no recycled view is inflated. Its title view is cached in the tag for
		// later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_one_title1, parent,
					false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GujiReaderSearchListInternalResponseBean bean = mData.get(position);

		if (bean != null) {
			// cread 1 uses general_black. Any other value, including 0, uses set_text_color. Both
			// branches set a color so a recycled row never keeps the previous one.
			if (bean.cread == 1) {
				// 已读
				holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.general_black));
			} else {
				// 未读
				holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.set_text_color));
			}
			// The content passes through getFilterText first, so setSpannableText gets "" rather
			// than null.
			setSpannableText(getFilterText(bean.content), holder.tv_title);
		}

		return convertView;
	}

	/**
	 * Maps null and "" to "" and returns any other string unchanged.
	 */
	private String getFilterText(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}

		return str;
	}

	static class ViewHolder {
		TextView tv_title;
	}
}
