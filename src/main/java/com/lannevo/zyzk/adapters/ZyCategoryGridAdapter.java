/*
 * Shows each category bean's title in a grid_item_layout1 cell and, on tap, opens
 * ZhongYaoListActivity for that category. The ctype given to the constructor is shared by every
 * cell and is sent together with the tapped bean's uuid and title.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ZyCategoryResponseBean.ZyCategoryInternalResponseBean1;
import com.lannevo.zyzk.ui.ZhongYaoListActivity;

import java.util.List;

public class ZyCategoryGridAdapter extends BaseAdapter{
	private List<ZyCategoryInternalResponseBean1> list;
	private Context mContext;
	private String ctype;
	public ZyCategoryGridAdapter(Context context,List<ZyCategoryInternalResponseBean1> list,String ctype){
		this.list=list;
		this.mContext = context;
		this.ctype = ctype;
	}
	@Override
	public int getCount() {
		// The list has to be non-null here, since there is no null check as in a guarded getCount.
		return list.size();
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
		// A new cell is inflated on every call, and convertView is not reused.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
		// Declared final so the click listener can capture the bean for this position.
		final ZyCategoryInternalResponseBean1 bean1 = list.get(position);
		child_tv.setText(bean1.title);
		child_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ZhongYaoListActivity.class);
				// The extras are ctype from the adapter, plus cuuid and name from the tapped bean.
				intent.putExtra("ctype", ctype);
				intent.putExtra("cuuid", bean1.uuid);
				intent.putExtra("name", bean1.title);
				mContext.startActivity(intent);
			}
		});
		return child_view;
	}
}
