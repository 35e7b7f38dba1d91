/*
 * Binds each Zyjx item to a row of the item_icon_title_summary layout, showing a picture, a title
 * that joins weidu and result, and content as the summary. Rows are recycled through a ViewHolder
 * kept in the view tag, and every field is set again on each bind.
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
import com.lannevo.zyzk.http.responsebean.ShexiangbianshiResponseBean.Zyjx;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 舌象辨识的各项：图片、辨识维度和结果、解释
 */
public class ShexiangAdapter extends BaseAdapter {
	private Context mContext;
	private List<Zyjx> mList;

	public ShexiangAdapter(Context context, List<Zyjx> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_icon_title_summary, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Zyjx bean = mList.get(position);
		// The two parts are joined by a full-width colon, so weidu "A" and result "B" become
		// "A：B". A null part prints as "null" through string concatenation.
		holder.tv_title.setText(bean.weidu + "：" + bean.result);
		holder.tv_summary.setText(bean.content);
		// The picture address comes from TextUtil.getPicUrl with realpath and size 100.
		VisitApp.getInstance().getFinalBitmap().display(holder.iv_icon, TextUtil.getPicUrl(bean.realpath, 100));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_summary;
	}
}
