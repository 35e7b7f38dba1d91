/*
 * Grid adapter whose cells show each disease's name. A tap starts SearchMainActivity with the
 * extra index set to TAB_INDEX_YIAN and the extra keywords set to that name. getView inflates a
 * new cell on each call and never reuses convertView.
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
import com.lannevo.zyzk.http.responsebean.YianJbDetailResponseBean.YianJbDetailInternalResponseBean1;
import com.lannevo.zyzk.ui.SearchMainActivity;

import java.util.List;

/**
 * Grid of the diseases of one letter group of a category; a tap searches the cases (tab 1 of the
 * search screen) for the disease name.
 */
public class YianJbCategoryGridAdapter extends BaseAdapter {

	private List<YianJbDetailInternalResponseBean1> list;
	private Context mContext;

	public YianJbCategoryGridAdapter(Context context, List<YianJbDetailInternalResponseBean1> list) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Not null-guarded: when the grid calls this, getCount has been above zero, which needs a
		// non-null list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because the cell is always new, the click listener set below is bound to this position's
		// bean only.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
		final YianJbDetailInternalResponseBean1 bean = list.get(position);
		child_tv.setText(bean.name);
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is started from the mContext given to the constructor, not from the
				// view's own context.
				Intent intent = new Intent(mContext, SearchMainActivity.class);
				intent.putExtra("index", SearchMainActivity.TAB_INDEX_YIAN);
				// The keyword is the name captured when this cell was bound, which is also the
				// text the cell shows.
				intent.putExtra("keywords", bean.name);
				mContext.startActivity(intent);
			}
		});
		return child_view;
	}
}
