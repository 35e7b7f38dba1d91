/*
 * Lists records showing the title, show time and status, followed by either a nested grid of
 * photos or the descs text. The nested grid gets a new ShezhenGridAdapter over the item's imgs on
 * each bind. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ShezhenListResponseBean.ShezhenListInternalResponseBean;
import com.rennevan.visit.adapters.ShezhenGridAdapter;
import com.rennevan.visit.widget.GridViewForListView;

import java.util.List;

/**
 * 舌诊记录列表：标题、时间、状态；有照片的显示照片，没有的显示描述（与舌诊首页的最近一条相同）
 */
public class ShezhenListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShezhenListInternalResponseBean> mList;

	public ShezhenListAdapter(Context context, List<ShezhenListInternalResponseBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shezhen, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.grid_image = (GridViewForListView) convertView.findViewById(R.id.grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShezhenListInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.title);
		holder.tv_summary.setText(bean.showtime);
		holder.tv_status.setText(bean.showstatus);
		// descs is set on every bind even when it ends up hidden, so the text always belongs to
		// the current item.
		holder.tv_desc.setText(bean.descs);
		// Both a null imgs and an empty one take the text branch.
		if (bean.imgs != null && !bean.imgs.isEmpty()) {
			// Each branch sets both visibilities because a recycled row may arrive in the other
			// state. For example, a row that showed photos and now binds an item with no imgs has
			// to show tv_desc again.
			holder.tv_desc.setVisibility(View.GONE);
			holder.grid_image.setVisibility(View.VISIBLE);
			// A new adapter on every bind ties the nested grid to this item's imgs rather than to
			// those of the row's previous item.
			holder.grid_image.setAdapter(new ShezhenGridAdapter(mContext, bean.imgs));
			// 照片只作展示，点击交给列表项
			holder.grid_image.setEnabled(false);
		} else {
			holder.tv_desc.setVisibility(View.VISIBLE);
			holder.grid_image.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary, tv_status, tv_desc;
		GridViewForListView grid_image;
	}
}
