/*
 * List adapter over Item entries: each row shows showname and an icon. The icon is loaded through
 * the app's shared FinalBitmap from the URL that TextUtil.getPicUrl builds out of realpath and
 * 100. The summary line of the layout is hidden on every row, and rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.model.Item;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 学园列表：图标和名称
 */
public class XyAdapter extends BaseAdapter {
	private Context mContext;
	private List<Item> mList;

	public XyAdapter(Context context, List<Item> list) {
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
		Item bean = mList.get(position);
		holder.tv_title.setText(bean.showname);
		// The layout has a summary TextView that this list leaves out, so it is set to GONE on
		// each bind.
		holder.tv_summary.setVisibility(View.GONE);
		// The display call runs on every bind, recycled rows included, so the icon request always
		// follows the item now bound to the row.
		VisitApp.getInstance().getFinalBitmap().display(holder.iv_icon, TextUtil.getPicUrl(bean.realpath, 100));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_summary;
	}
}
