/*
 * Fills a grid of measurement records for one date, each cell showing recordname over the value
 * and its unit. Cells are recycled through a ViewHolder in the view tag, and a null list shows no
 * cells.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.WeiduDateListResponseBean.Details;

import java.util.List;

/**
 * 围度记录（按日期分组）：每格名称和数值
 */
public class WeiduDateListGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<Details> mList;

	public WeiduDateListGridAdapter(Context context, List<Details> list) {
		this.mContext = context;
		this.mList = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// No parent is passed, so the GridView assigns the layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_title1, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only positions below getCount reach here, so mList is non-null.
		Details bean = mList.get(position);
		holder.tv_title.setText(bean.recordname);
		// Number and unit are joined with no space, so tunitnumber 72.5 and tunit cm give 72.5cm.
		holder.tv_summary.setText(bean.tunitnumber + bean.tunit);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary;
	}
}
