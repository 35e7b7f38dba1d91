/*
 * Grid adapter whose cells show each bean's name and pass taps to the onDataClickListener given
 * through setDataClickListener. Every getView call inflates a new cell, whose listener is bound to
 * that cell's bean.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.model.YianJbCategoryInternalResponseBean;

import java.util.List;

/**
 * Grid of the doctors of one letter group; a tap is handed to the listener.
 */
public class YianJbCategoryMainGridAdapter extends BaseAdapter {

	/**
	 * Receives the bean of the tapped cell.
	 */
	public interface onDataClickListener {
		void onClick(YianJbCategoryInternalResponseBean bean);
	}

	private List<YianJbCategoryInternalResponseBean> list;
	private Context mContext;
	/**
	 * Stays null until setDataClickListener is called.
	 */
	private onDataClickListener mListener;

	public YianJbCategoryMainGridAdapter(Context context, List<YianJbCategoryInternalResponseBean> list) {
		this.list = list;
		this.mContext = context;
	}

	public void setDataClickListener(onDataClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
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
		// convertView is not reused, so no earlier bean's listener can linger on a cell.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
		final YianJbCategoryInternalResponseBean bean = list.get(position);
		child_tv.setText(bean.name);
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read when the tap happens, not when the cell is bound. A
				// listener set after the grid is shown therefore still gets taps, and while none
				// is set, taps are dropped.
				if (mListener != null) {
					mListener.onClick(bean);
				}
			}
		});
		return child_view;
	}
}
