/*
 * Shows this week's day-by-day guidance in rows recycled through a ViewHolder. The title is week
 * then kind and the summary is the good field. The title text takes hexcolor when one is given.
 * The shared icon-title-summary layout is used with its icon hidden.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.TaishiYijiListResponseBean.TaishiYijiListInternalResponseBean;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 本周每天的宜忌：日期和类别（按hexcolor着色）、宜做的事
 */
public class WeekYijiAdapter extends BaseAdapter {
	private Context mContext;
	private List<TaishiYijiListInternalResponseBean> mList;

	public WeekYijiAdapter(Context context, List<TaishiYijiListInternalResponseBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_icon_title_summary, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TaishiYijiListInternalResponseBean bean = mList.get(position);
		// item_icon_title_summary also serves WeekZuiqiangAdapter, which shows the icon. Here the
		// icon is hidden with GONE, so the text takes its space.
		holder.iv_icon.setVisibility(View.GONE);
		// Two spaces separate week from kind. String concatenation prints a missing field as null.
		holder.tv_title.setText(bean.week + "  " + bean.kind);
		holder.tv_summary.setText(bean.good);
		// Color.parseColor takes forms such as #RRGGBB or #AARRGGBB; #FF0000 turns the title red.
		// When hexcolor is empty no colour call is made, and the TextView keeps whatever colour it
		// has.
		if (!TextUtil.isEmpty(bean.hexcolor)) {
			holder.tv_title.setTextColor(Color.parseColor(bean.hexcolor));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_summary;
	}
}
