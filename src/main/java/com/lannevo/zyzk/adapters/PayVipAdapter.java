/*
 * Builds VIP price rows. Each row shows a title, an optional tip, a selection mark, the current
 * tprice, a struck-through oprice, the monthly mprice and the bnumber subscriber count. Prices use
 * the default-locale NumberFormat with a "¥" prefix. The list is held by reference and must be
 * non-null.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.VipPriceListResponseBean.VipPriceListInternalResponseBean;

import java.text.NumberFormat;
import java.util.List;

public class PayVipAdapter extends BaseAdapter {
	private List<VipPriceListInternalResponseBean> list;
	private Context mContext;
	
	public PayVipAdapter(Context context,List<VipPriceListInternalResponseBean> list) {
		this.list = list;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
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
		// A new row is inflated on every call and any convertView passed in is replaced, so no
		// holder is needed.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_dialog, null);
		TextView tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
		TextView tv_tprice = (TextView) convertView.findViewById(R.id.tv_tprice);
		TextView tv_oprice = (TextView) convertView.findViewById(R.id.tv_oprice);
		TextView tv_mprice = (TextView) convertView.findViewById(R.id.tv_mprice);
		TextView tv_bnumber = (TextView) convertView.findViewById(R.id.tv_bnumber);
		ImageView cb_switch = (ImageView) convertView.findViewById(R.id.cb_switch);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		
		VipPriceListInternalResponseBean bean = list.get(position);
		
		// Both branches set visibility, so the tip shows only when bean.tip is non-empty.
		if(!TextUtils.isEmpty(bean.tip)) {
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText(bean.tip);
		} else {
			tv_tip.setVisibility(View.GONE);
		}
		
		if(bean.selected) {
			cb_switch.setSelected(true);
		} else {
			cb_switch.setSelected(false);
		}
		
		// NumberFormat.getInstance uses the default locale, groups digits and keeps at most three
		// fraction digits. For example, 1234.5 becomes "¥1,234.5" in an English locale.
		tv_tprice.setText("¥" + NumberFormat.getInstance().format(bean.tprice));
		// setFlags replaces the paint's flags outright, leaving only strike-through and
		// anti-aliasing on the original price.
		tv_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_oprice.setText("¥" + NumberFormat.getInstance().format(bean.oprice));
		tv_title.setText(bean.title);
		// bnumber is followed by fixed Chinese text and shown as text.
		tv_bnumber.setText(bean.bnumber + "人已开通");
		// mprice is formatted like the other prices and wrapped between the fixed prefix and
		// suffix strings.
		tv_mprice.setText("月均" + NumberFormat.getInstance().format(bean.mprice) + "元");
		
		return convertView;
	}
}
