/*
 * Fills a grid with the formula names of one category group and opens FangjiDetailActivity for the
 * tapped formula, passing its uuid under the fuuid extra. Each cell is built fresh and carries its
 * own click listener.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.FangjiCategoryDetailResponseBean.FangjiCategoryDetailInteralResponseBean1;
import com.lannevo.zyzk.ui.FangjiDetailActivity;

import java.util.List;

/**
 * Grid of the formulas of one category group; a tap opens the formula's detail.
 */
public class FangjiCategoryDetailGridAdapter extends BaseAdapter {

	private List<FangjiCategoryDetailInteralResponseBean1> list;
	private Context mContext;

	public FangjiCategoryDetailGridAdapter(Context context, List<FangjiCategoryDetailInteralResponseBean1> list) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView argument is ignored, so every call inflates a new cell and the listener
		// below always belongs to this position's bean.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
		final FangjiCategoryDetailInteralResponseBean1 bean = list.get(position);
		child_tv.setText(bean.dname);
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped formula reaches the detail screen as its uuid under the fuuid key.
				Intent intent = new Intent(mContext, FangjiDetailActivity.class);
				intent.putExtra("fuuid", bean.uuid);
				mContext.startActivity(intent);
			}
		});
		return child_view;
	}
}
