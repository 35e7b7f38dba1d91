/*
 * Lists symptom details for multi-selection. Each row shows the sname and a check icon that is
 * visible only while the item's isChecked flag is true. Rows are reused through a ViewHolder tag.
 * The public mData lets the owner flip isChecked and then notify the adapter to redraw.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.SymptomDetailResponseBean.SymptomDetailInternResponseBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PositionDetailSelectAdapter extends BaseAdapter {

	/**
	 * The owning screen reads and changes the isChecked flags directly through this list.
	 */
	public List<SymptomDetailInternResponseBean> mData;
	private Context mContext;
	private FinalBitmap finalBitmap;

	public PositionDetailSelectAdapter(Context context,
			List<SymptomDetailInternResponseBean> data) {
		mData = data;
		mContext = context;
		finalBitmap = FinalBitmap.create(mContext);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated without a parent and its icon and name views are cached in a
		// holder on the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
                     R.layout.layout_position_detail_select_item, null);
			holder = new ViewHolder();
			holder.iv_ok= (ImageView) convertView.findViewById(R.id.iv_ok);
			
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon's visibility is set on both branches, so recycled rows do not keep the previous
		// item's check state.
		final SymptomDetailInternResponseBean item = mData.get(position);
		holder.tv_name.setText(item.sname);
		if (item.isChecked) {
		
			holder.iv_ok.setVisibility(View.VISIBLE);
		} else {
			holder.iv_ok.setVisibility(View.GONE);
			
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_ok;
		TextView tv_name;
	}
}
