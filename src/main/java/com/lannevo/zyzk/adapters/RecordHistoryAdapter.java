/*
 * Lists one day's record entries as rows of three text lines: the record name, the value with its
 * unit, and the formatted record time with the data source. Rows are recycled through a ViewHolder
 * kept in the view tag, and every field is set again on each bind.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.RecordHistoryListResponseBean.Details;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 某天的历史记录：名称、数值和单位、记录时刻和数据来源
 */
public class RecordHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<Details> mList;

	public RecordHistoryAdapter(Context context, List<Details> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view.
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
		Details bean = mList.get(position);
		holder.tv_title.setText(bean.recordname);
		// The unit is appended with no space, so content "120" with unit "mmHg" shows "120mmHg".
		// An empty unit shows the content alone.
		holder.tv_summary.setText(TextUtil.isEmpty(bean.unit) ? bean.content : bean.content + bean.unit);
		// The time is formatted by DateUtil.getDate2. When dataorigin is not empty it follows the
		// time after one space; otherwise only the time is shown.
		holder.tv_status.setText(TextUtil.isEmpty(bean.dataorigin) ? DateUtil.getDate2(bean.recorddate) : DateUtil.getDate2(bean.recorddate) + " " + bean.dataorigin);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary, tv_status;
	}
}
