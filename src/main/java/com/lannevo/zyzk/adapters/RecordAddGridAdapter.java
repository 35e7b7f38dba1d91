/*
 * Shows the record kinds of one group as grid cells, each with an icon and the kind name kname.
 * Cells are recycled through a ViewHolder stored as the view tag, so child views are looked up
 * only once for each inflated cell.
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
import com.lannevo.zyzk.http.responsebean.RecordAddListResponseBean.KindList;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 添加记录：一组里的记录类别，图标和名称
 */
public class RecordAddGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<KindList> mList;

	public RecordAddGridAdapter(Context context, List<KindList> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, and getItem then returns null instead of indexing into
		// it.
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
		// Only a new cell is inflated and searched for its children. A recycled cell yields its
		// holder from the tag, which is why setTag has to happen when the cell is created.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zy_main_grid, null);
			holder = new ViewHolder();
			holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KindList bean = mList.get(position);
		holder.item_text.setText(bean.kname);
		// The icon URL comes from TextUtil.getPicUrl with realpath and size 100. It is set again
		// on every bind, so a recycled cell gets the picture for its current kind.
		VisitApp.getInstance().getFinalBitmap().display(holder.item_image, TextUtil.getPicUrl(bean.realpath, 100));
		return convertView;
	}

	class ViewHolder {
		ImageView item_image;
		TextView item_text;
	}
}
