/*
 * Backs a drag-sort list of tabs. remove and insert change the list passed to the constructor, so
 * the caller reads the final order straight from its own list.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.CommonTabListResponseBean.CommonTabListInternalResponseBean;

import java.util.List;

/**
 * 拖拽排序的分类列表；remove和insert直接改调用方的列表，提交时按它的顺序
 */
public class CommonTabSortAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommonTabListInternalResponseBean> mList;

	public CommonTabSortAdapter(Context context, List<CommonTabListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Uses List index rules: a position out of range throws IndexOutOfBoundsException, and a null
	 * list throws NullPointerException.
	 */
	public void remove(int position) {
		mList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Inserting at size appends to the end. For example, a move of A from 0 to 2 in [A,B,C] done
	 * as remove(0) then insert(A, 2) gives [B,C], then [B,C,A].
	 */
	public void insert(CommonTabListInternalResponseBean item, int position) {
		mList.add(position, item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so after each move ids point at whichever tab now sits there.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_setting, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(mList.get(position).name);
		// The status slot shows a fixed ≡ mark instead of a tab state.
		holder.tv_status.setText("≡");
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_status;
	}
}
