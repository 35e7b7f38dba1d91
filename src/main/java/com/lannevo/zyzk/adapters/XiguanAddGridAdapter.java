/*
 * Grid adapter that shows each habit kind's xgname in a cell, orange with white text when gzflag
 * is 1 and gray otherwise. Tapping a gray cell sets that kind's gzflag to 1, redraws the grid, and
 * then passes the kind to the listener set through setDataClickListener. Taps on orange cells do
 * nothing, and so does any tap made before a listener is set.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.XiguanAddListResponseBean.Kind;

import java.util.List;

/**
 * 一类健康习惯：已关注（gzflag为1）的高亮；点未关注的习惯交给onDataClickListener添加
 */
public class XiguanAddGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<Kind> mList;
	private onDataClickListener mListener;

	public interface onDataClickListener {
		void onClick(Kind kind);
	}

	public XiguanAddGridAdapter(Context context, List<Kind> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setDataClickListener(onDataClickListener listener) {
		this.mListener = listener;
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
		// convertView is ignored and a new cell is inflated on every call, so each cell gets a
		// click listener bound to its own kind.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
		TextView textview = (TextView) mView.findViewById(R.id.child_tv);
		final Kind kind = mList.get(position);
		textview.setText(kind.xgname);
		boolean added = kind.gzflag == 1;
		mView.setBackgroundResource(added ? R.drawable.orange_label_bg : R.drawable.gray_label_bg);
		textview.setTextColor(mContext.getResources().getColor(added ? R.color.white : R.color.text_title_sub));
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The kind in mList is changed in place before the notify, so the redraw shows it
				// orange and any later tap returns early; the listener therefore always receives a
				// kind whose gzflag is already 1.
				if (kind.gzflag == 1 || mListener == null) {
					return;
				}
				kind.gzflag = 1;
				notifyDataSetChanged();
				mListener.onClick(kind);
			}
		});
		return mView;
	}
}
