/*
 * List adapter over exercise entries: the title is main.name, and the summary is heat per amount
 * taken from ydfl, each with its unit. A null main or ydfl leaves that line empty, and rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean;

import java.util.List;

/**
 * 运动列表：名称和每单位消耗的热量
 */
public class YundongEditInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<YundongEditInfoInternalResponseBean> mList;

	public YundongEditInfoAdapter(Context context, List<YundongEditInfoInternalResponseBean> list) {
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
		// Lookups happen only for newly inflated rows; recycled rows take the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_title1, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YundongEditInfoInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.main == null ? "" : bean.main.name);
		// Example: heat 200, heatdw 千卡, unitnumber 30 and unit 分钟 read 200千卡/30分钟. The whole
		// concatenation is the else branch, because the ternary binds looser than +.
		holder.tv_summary.setText(bean.ydfl == null ? "" : bean.ydfl.heat + bean.ydfl.heatdw + "/" + bean.ydfl.unitnumber + bean.ydfl.unit);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary;
	}
}
