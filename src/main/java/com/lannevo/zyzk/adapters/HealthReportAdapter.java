/*
 * Binds health-report beans to rows of title, summary and status, recycling rows through a holder
 * kept in the view tag. The list is held by reference, and getCount treats a null list as empty.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.HealthReportListResponseBean.HealthReportListInternalResponseBean;

import java.util.List;

/**
 * 健康报告列表：标题、摘要；已出结果的显示“查看报告”，否则显示报告时间
 */
public class HealthReportAdapter extends BaseAdapter {
	private Context mContext;
	private List<HealthReportListInternalResponseBean> mList;

	public HealthReportAdapter(Context context, List<HealthReportListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list returns no item rather than indexing into it.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The three text views are looked up once per inflated row and are then reused through the
		// tag.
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
		HealthReportListInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.title);
		holder.tv_summary.setText(bean.summary);
		// Only a resultflag of 1 counts as finished; 0 or any other value shows bgstime as it
		// arrived, without formatting.
		holder.tv_status.setText(bean.resultflag == 1 ? "查看报告" : bean.bgstime);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary, tv_status;
	}
}
