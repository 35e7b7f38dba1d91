/*
 * Turns one doctor's formula beans into single-title rows, each opening FangjiDetailActivity with
 * the formula's uuid as the fuuid extra when tapped. Rows are inflated anew on every getView call,
 * so each row's listener is tied to its own bean.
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
import com.lannevo.zyzk.http.responsebean.FangjiJyfDetailResponseBean.FangjiJyfDetailInternalResponseBean1;
import com.lannevo.zyzk.ui.FangjiDetailActivity;

import java.util.List;

/**
 * Rows of the formulas of one doctor's group; a tap opens the formula's detail.
 */
public class FangjiJyfDetailGridAdapter extends BaseAdapter {

	private List<FangjiJyfDetailInternalResponseBean1> list;
	private Context mContext;

	public FangjiJyfDetailGridAdapter(Context context, List<FangjiJyfDetailInternalResponseBean1> list) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list reads as empty.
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
		// Inflating against the parent without attaching lets the row use the list's layout
		// parameters; convertView is not reused.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.item_one_title1, parent, false);
		TextView tv_title = (TextView) child_view.findViewById(R.id.tv_title);
		final FangjiJyfDetailInternalResponseBean1 bean = list.get(position);
		tv_title.setText(bean.title);
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the uuid travels to the detail screen; the title shown here is not passed.
				Intent intent = new Intent(mContext, FangjiDetailActivity.class);
				intent.putExtra("fuuid", bean.uuid);
				mContext.startActivity(intent);
			}
		});
		return child_view;
	}
}
