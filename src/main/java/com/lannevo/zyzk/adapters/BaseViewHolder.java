package com.lannevo.zyzk.adapters;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder that looks child views up by id and caches them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
	private SparseArray<View> mViews = new SparseArray<View>();

	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		// A null result is cached as null and reads back as a miss, so an absent id is looked up
		// again on every call.
		if (view == null) {
			view = itemView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}
}
