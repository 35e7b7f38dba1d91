/*
 * Grid adapter whose cells show each Avlables entry's opname. A tap passes the context, the entry
 * and SearchMainActivity.TAB_INDEX_YIAN to RecommendCategoryGridAdapter.open. getView inflates a
 * new cell on every call and does not reuse convertView.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.model.Avlables;
import com.lannevo.zyzk.ui.SearchMainActivity;

import java.util.List;

/**
 * Grid of the recommended entries of a case section, by name; a tap opens the entry.
 */
public class YianRecommendGridAdapter extends BaseAdapter {

	private List<Avlables> list;
	private Context mContext;

	public YianRecommendGridAdapter(Context context, List<Avlables> list) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Not null-guarded: the grid calls this only for positions below getCount, and getCount is
		// 0 for a null list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
		final Avlables bean = list.get(position);
		child_tv.setText(bean.opname);
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// What a tap opens is decided in RecommendCategoryGridAdapter.open; this grid
				// supplies only the entry bound to the cell and the case tab index.
				RecommendCategoryGridAdapter.open(mContext, bean, SearchMainActivity.TAB_INDEX_YIAN);
			}
		});
		return child_view;
	}
}
