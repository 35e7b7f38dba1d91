/*
 * List adapter over blood-sugar training records: each row shows title and summary, plus a status
 * cell. The status cell shows glushow when finishflag is 1 and the fixed text 未完成 otherwise. Rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.XuetangxunlianListResponseBean.XuetangxunlianListInternalResponseBean;

import java.util.List;

/**
 * 血糖训练记录：标题、说明，已完成的显示血糖值
 */
public class XuetangxunlianAdapter extends BaseAdapter {
	private Context mContext;
	private List<XuetangxunlianListInternalResponseBean> mList;

	public XuetangxunlianAdapter(Context context, List<XuetangxunlianListInternalResponseBean> list) {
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
		// Lookups happen only for newly inflated rows, and recycled rows take their holder from
		// the tag set below.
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
		XuetangxunlianListInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.title);
		holder.tv_summary.setText(bean.summary);
		// Any finishflag other than 1, such as 0, counts as unfinished. For finishflag 1 the
		// status is glushow as given, and setText with null leaves the cell empty.
		holder.tv_status.setText(bean.finishflag == 1 ? bean.glushow : "未完成");
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary, tv_status;
	}
}
