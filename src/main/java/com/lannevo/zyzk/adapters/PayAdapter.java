/*
 * Lists purchase options. Each row shows showprice, rname, an rcdetail tip when one is present,
 * and a switch image whose selected state mirrors bean.selected. Selection is read from the beans
 * on each bind, so a change to selected appears only after the list redraws. Rows inflate once and
 * reuse a ViewHolder kept as the view tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.BuyListResponseBean.BuyListInternalResponseBean;

import java.util.List;

public class PayAdapter extends BaseAdapter {
	private List<BuyListInternalResponseBean> mList;
	private Context mContext;
	
	public PayAdapter(Context context,List<BuyListInternalResponseBean> list) {
		this.mList = list;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, and getItem then returns null.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay, null);
			holder = new ViewHolder();
			// The holder names differ from the ids they hold: tv_title holds tv_price_orign and
			// tv_summary holds tv_rname.
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_price_orign);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_rname);
			holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
			holder.cb_switch = (ImageView) convertView.findViewById(R.id.cb_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		final BuyListInternalResponseBean bean = mList.get(position);

		holder.tv_title.setText(bean.showprice);
		holder.tv_summary.setText(bean.rname);
		// TextUtils.isEmpty is true for both null and "", and either hides the tip. Both branches
		// set visibility, so a recycled row never shows a stale tip.
		if(TextUtils.isEmpty(bean.rcdetail)) {
			holder.tv_tip.setVisibility(View.GONE);
		} else {
			holder.tv_tip.setVisibility(View.VISIBLE);
			holder.tv_tip.setText(bean.rcdetail);
		}
		// setSelected is called for every row, whether true or false, so the switch always
		// reflects this bean and never a previous one.
		holder.cb_switch.setSelected(bean.selected);
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_title;
		TextView tv_summary,tv_tip;
		ImageView cb_switch;
	}
}
