/*
 * Shows footprint Detail records in a ListView. Each row has the location as title, a summary of
 * the formatted time plus the data origin, and the positioning type as status. The three TextViews
 * are looked up once when a row is inflated and kept in a ViewHolder tag, and recycled rows are
 * re-filled from the entry at the requested position.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ZujiListResponseBean.Detail;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 足迹列表：位置、定位时刻和数据来源、定位方式
 */
public class ZujiListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Detail> mList;

	public ZujiListAdapter(Context context, List<Detail> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, and getItem below returns null for it.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_title_summary_status, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Detail bean = mList.get(position);
		holder.tv_title.setText(bean.location);
		// The time goes through DateUtil.getDate2 and is joined to dataorigin by two spaces. A
		// null origin becomes "", so the summary ends in those spaces instead of the word null.
		holder.tv_summary.setText(DateUtil.getDate2(bean.time) + "  " + (bean.dataorigin == null ? "" : bean.dataorigin));
		holder.tv_status.setText(bean.dwtype);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary, tv_status;
	}
}
