/*
 * Shows category beans as grid cells that hold only the category name. Tapping a name opens
 * GujiListActivity and passes the category's uuid as "cuuid" and its name as "title".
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
import com.lannevo.zyzk.http.responsebean.CategoryResponseBean.CategoryInternalResponseBean1;
import com.lannevo.zyzk.ui.GujiListActivity;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	private List<CategoryInternalResponseBean1> list;
	private Context mContext;

	public GridAdapter(Context ctx, List<CategoryInternalResponseBean1> list) {
		this.list = list;
		this.mContext = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		// A new view is inflated for every position and convertView is ignored, so each call pays
		// for inflation and findViewById.
		View v = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView child_tv=(TextView)v.findViewById(R.id.child_tv);
		// The bean is final so the click listener below can still read it after getView returns.
		final CategoryInternalResponseBean1 bean=list.get(pos);
		child_tv.setText(bean.name);
		child_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						GujiListActivity.class);
				// These extra keys are what the receiving screen gets. Renaming them here alone
				// changes what it receives.
				intent.putExtra("cuuid", bean.uuid);
				intent.putExtra("title", bean.name);
				mContext.startActivity(intent);
			}

		});
		return v;
	}

}
