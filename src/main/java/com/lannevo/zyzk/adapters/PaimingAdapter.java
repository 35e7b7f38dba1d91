/*
 * Shows ranking rows. Each row has a name, a showpm summary, a showscore, and an image and a rank
 * number that are each shown or hidden by a flag on the item. Rows inflate once and keep their
 * child views in a ViewHolder stored as the view tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.PaimingItemBean;
import com.rennevan.visit.app.VisitApp;

import java.util.List;

public class PaimingAdapter extends BaseAdapter {
	private List<PaimingItemBean> mList;
	private Context mContext;
	
	public PaimingAdapter(Context context,List<PaimingItemBean> list) {
		this.mList = list;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// A null list means zero rows, and getItem then returns null.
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
			// The row is inflated with a null root, so the item layout's root layout_ attributes
			// are not applied from the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_paiming, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		final PaimingItemBean bean = mList.get(position);

		holder.tv_summary.setText(bean.showpm);
		holder.tv_title.setText(bean.uname);
		holder.tv_score.setText(bean.showscore);
		// Only a jzxsflag of exactly 1 shows the image, and any other value hides it. Visibility
		// is set on every bind, so a recycled row never keeps the previous state.
		holder.iv_image.setVisibility(bean.jzxsflag == 1 ? View.VISIBLE : View.GONE);
		// The image is requested from jzrealpath even when the flag has hidden the view.
		VisitApp.getInstance().getFinalBitmap().display(holder.iv_image, bean.jzrealpath);
		// pmxsflag works the same way for the rank: only 1 makes it visible.
		holder.tv_rank.setVisibility(bean.pmxsflag == 1 ? View.VISIBLE : View.GONE);
		// Concatenating with an empty string passes pm to setText as text. For example, pm 3 shows
		// "3".
		holder.tv_rank.setText(bean.pm + "");
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_title;
		TextView tv_summary;
		LinearLayout ll_content;
		ImageView iv_image;
		TextView tv_score;
		TextView tv_rank;
	}
}
