/*
 * Adapts a list of visit entries to rows that show a tagged title, a formatted start time and a
 * description. Rows are inflated only when no recycled view is given. Their three text views are
 * cached in a ViewHolder set as the view's tag, so later calls only rebind the text.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean.DocVisitListInternalResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

public class DocVisitListAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports no rows and getItem returns null.
	 */
	private List<DocVisitListInternalResponseBean> mList;

	private Context mContext;

	public DocVisitListAdapter(Context context,
			List<DocVisitListInternalResponseBean> list) {
		this.mList = list;
		this.mContext = context;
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
		// The id is just the position, so it does not stay with an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_doctor_visit_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DocVisitListInternalResponseBean docVisitListInternalResponseBean = mList.get(position);
		String type = docVisitListInternalResponseBean.type;
		String title = docVisitListInternalResponseBean.title;
		// Wraps the type in hash marks before the title: type "A" and title "B" give "#A#B". A
		// null field is concatenated as the text null.
		holder.tv_name.setText("#" + type + "#" + title);
		holder.tv_position.setText(DateUtil.getDateHm(docVisitListInternalResponseBean.stime));
		holder.tv_job.setText(docVisitListInternalResponseBean.descs);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_position;
		TextView tv_job;
	}

}
