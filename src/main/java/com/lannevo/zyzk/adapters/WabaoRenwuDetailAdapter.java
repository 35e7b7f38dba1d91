/*
 * Lists treasure-hunt tasks with an icon, a name, a status line and a description. Rows are
 * recycled through a ViewHolder in the view tag. Icons load through the app-wide FinalBitmap from
 * a URL built from realpath.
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
import com.lannevo.zyzk.wabao.http.response.WabaoRewuDetailResponse.Details;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 挖宝任务：图标、任务名、奖励提示（已完成的显示“已完成”）和说明
 */
public class WabaoRenwuDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<Details> mList;

	public WabaoRenwuDetailAdapter(Context context, List<Details> list) {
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
			// Inflated with a null parent, so the list applies default layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_renwu, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Details bean = mList.get(position);
		holder.tv1.setText(bean.name);
		// A completed task shows 已完成 in place of its tip; when complete is false the tip text
		// shows. tv2 is set in both cases, so a recycled row never keeps another task's state.
		holder.tv2.setText(bean.complete ? "已完成" : bean.tip);
		holder.tv3.setText(bean.summary);
		// The icon is requested on every bind, pointing a recycled row's image view at this task's
		// picture. 100 goes to TextUtil.getPicUrl as given.
		VisitApp.getInstance().getFinalBitmap().display(holder.iv_item, TextUtil.getPicUrl(bean.realpath, 100));
		return convertView;
	}

	class ViewHolder {
		TextView tv1, tv2, tv3;
		ImageView iv_item;
	}
}
