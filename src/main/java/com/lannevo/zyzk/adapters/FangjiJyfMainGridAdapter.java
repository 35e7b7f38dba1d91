/*
 * Shows the doctors as grid cells of names. On a tap, the whole bean is handed to the
 * onDataClickListener registered through setDataClickListener, and the adapter itself starts
 * nothing.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.FangjiJyfResponseBean.FangjiJyfInternalResponseBean;

import java.util.List;

/**
 * Grid of the doctors whose experienced formulas are listed; a tap is handed to the listener.
 */
public class FangjiJyfMainGridAdapter extends BaseAdapter {

	public interface onDataClickListener {
		void onClick(FangjiJyfInternalResponseBean bean);
	}

	private List<FangjiJyfInternalResponseBean> list;
	private Context mContext;
	/**
	 * Stays null until setDataClickListener is called, and taps before that are ignored.
	 */
	private onDataClickListener mListener;

	public FangjiJyfMainGridAdapter(Context context, List<FangjiJyfInternalResponseBean> list) {
		this.list = list;
		this.mContext = context;
	}

	public void setDataClickListener(onDataClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list yields no cells.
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
		// Each call inflates a new cell, ignoring convertView, so the click listener captures this
		// position's bean.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
		final FangjiJyfInternalResponseBean bean = list.get(position);
		child_tv.setText(bean.name);
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked on each tap, so a listener registered after the grid is shown still
				// takes effect.
				if (mListener != null) {
					mListener.onClick(bean);
				}
			}
		});
		return child_view;
	}
}
