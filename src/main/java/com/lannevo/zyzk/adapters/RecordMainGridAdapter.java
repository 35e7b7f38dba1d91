/*
 * Shows the latest entry of each record kind as a grid cell with an icon, a title, a value or tip,
 * and a time, all read from the item's sdetail. Cells are recycled through a tagged ViewHolder.
 * getView uses two flags in sdetail to decide what the summary line shows.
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
import com.lannevo.zyzk.http.responsebean.RecordLatestListResponseBean.RecordLatestListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.RecordLatestListResponseBean.Sdetail;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 各类记录的最新一条：图标、名称、数值（showdataflag为1时）或提示，记录时间
 */
public class RecordMainGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecordLatestListInternalResponseBean> mList;

	public RecordMainGridAdapter(Context context, List<RecordLatestListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record_main_grid, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An item with no sdetail has every text blanked and its image cleared. Without this, a
		// recycled cell would keep showing the previous kind's values.
		Sdetail sdetail = mList.get(position).sdetail;
		if (sdetail == null) {
			holder.tv_title.setText("");
			holder.tv_summary.setText("");
			holder.tv_time.setText("");
			holder.iv_icon.setImageDrawable(null);
			return convertView;
		}
		holder.tv_title.setText(sdetail.title);
		// When showdataflag is 1, the number is shown with sunit appended directly if sunit is
		// present, so snumber "72" with sunit "bpm" gives "72bpm".
		if (sdetail.showdataflag == 1) {
			holder.tv_summary.setText(TextUtil.isEmpty(sdetail.sunit) ? sdetail.snumber : sdetail.snumber + sdetail.sunit);
		} else {
			// Otherwise, showallflag 1 picks allstip and any other value picks stip.
			holder.tv_summary.setText(sdetail.showallflag == 1 ? sdetail.allstip : sdetail.stip);
		}
		holder.tv_time.setText(sdetail.stime);
		// The icon is loaded from realpath through TextUtil.getPicUrl with size 100.
		VisitApp.getInstance().getFinalBitmap().display(holder.iv_icon, TextUtil.getPicUrl(sdetail.realpath, 100));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_summary, tv_time;
	}
}
