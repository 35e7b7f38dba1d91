/*
 * Fills a grid of device features, one cell each, with a title, an icon loaded by URL and a
 * background painted from the bean's three colour channels. Cells are recycled through a
 * ViewHolder in the view tag, and icon loading goes through the app-wide FinalBitmap instance.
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
import com.lannevo.zyzk.http.responsebean.SmdvListResponseBean.SmdvListInternalResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 关怀对象的设备功能：图标和名称，格子底色取rcolor、gcolor、bcolor
 */
public class SmdviListGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<SmdvListInternalResponseBean> mList;

	public SmdviListGridAdapter(Context context, List<SmdvListInternalResponseBean> list) {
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
			// Inflated with a null parent, so item_zy_main_grid's root layout params are not
			// applied and the GridView assigns its own.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zy_main_grid, null);
			holder = new ViewHolder();
			holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SmdvListInternalResponseBean bean = mList.get(position);
		holder.item_text.setText(bean.title);
		// Color.rgb packs the channels into an opaque colour; rcolor 255, gcolor 128 and bcolor 0
		// give 0xFFFF8000. The background is set on every bind, so a recycled cell never keeps the
		// previous colour.
		convertView.setBackgroundColor(Color.rgb(bean.rcolor, bean.gcolor, bean.bcolor));
		// The URL is built from realpath, with 100 passed to TextUtil.getPicUrl as given. display
		// runs on every bind, so a recycled cell's image view is pointed at this row's picture.
		VisitApp.getInstance().getFinalBitmap().display(holder.item_image, TextUtil.getPicUrl(bean.realpath, 100));
		return convertView;
	}

	class ViewHolder {
		ImageView item_image;
		TextView item_text;
	}
}
