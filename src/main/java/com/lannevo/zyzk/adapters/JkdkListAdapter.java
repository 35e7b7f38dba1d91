/*
 * Lists habits as rows with three texts: the name, the total check-in count and today's status.
 * getCount and getItem treat a null list as empty. getView builds a ViewHolder once per inflated
 * row and reuses it from the tag afterwards.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.JkdkListResponseBean.JkdkListInternalResponseBean;

import java.util.List;

/**
 * 健康打卡：习惯名称、累计打卡次数和今日是否已打卡
 */
public class JkdkListAdapter extends BaseAdapter {
	private Context mContext;
	private List<JkdkListInternalResponseBean> mList;

	public JkdkListAdapter(Context context, List<JkdkListInternalResponseBean> list) {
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
		// The three TextViews are looked up only when a row is first inflated; recycled rows bring
		// their holder in the tag.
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
		JkdkListInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.xgname);
		// Example: recordcount 7 shows 已打卡7次 (checked in 7 times).
		holder.tv_summary.setText("已打卡" + bean.recordcount + "次");
		// Only a dkflag of exactly 1 shows 今日已打卡 (checked in today); 0 or any other value shows
		// 今日未打卡 (not checked in today).
		holder.tv_status.setText(bean.dkflag == 1 ? "今日已打卡" : "今日未打卡");
		return convertView;
	}

	/**
	 * Being an inner, non-static class, each holder also keeps a reference to its adapter.
	 */
	class ViewHolder {
		TextView tv_title, tv_summary, tv_status;
	}
}
