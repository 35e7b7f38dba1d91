/*
 * Renders the purchasable VIP plans as rows with an optional tip badge, the current price, the
 * struck-through original price, the monthly average, a title and the subscriber count. Each call
 * inflates a new row. Taps go to a KaitongClickListener registered through
 * setKaitongClickListener, and without one they do nothing. The listener receives the tapped plan
 * and the same list object the adapter holds.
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

/**
 * 会员中心的开通套餐：价格、原价、月均价和开通人数；点套餐交给KaitongClickListener（连同整个列表）
 */
public class VipKaitongAdapter extends BaseAdapter {
	private Context mContext;
	private List<VipPriceListInternalResponseBean> list;
	/**
	 * Null until setKaitongClickListener runs. The click handler reads it at tap time, so a
	 * listener set after rows are bound still gets their clicks.
	 */
	private KaitongClickListener mListener;

	/**
	 * Called on the UI thread from a row click, with the plan and the adapter's own list rather
	 * than a copy.
	 */
	public interface KaitongClickListener {
		void onKaitongClick(VipPriceListInternalResponseBean bean, List<VipPriceListInternalResponseBean> list);
	}

	public VipKaitongAdapter(Context context, List<VipPriceListInternalResponseBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setKaitongClickListener(KaitongClickListener listener) {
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
		// convertView is overwritten, so every call inflates a new row and the click listener
		// below is attached only to that row.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_dialog, null);
		TextView tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
		TextView tv_tprice = (TextView) convertView.findViewById(R.id.tv_tprice);
		TextView tv_oprice = (TextView) convertView.findViewById(R.id.tv_oprice);
		TextView tv_mprice = (TextView) convertView.findViewById(R.id.tv_mprice);
		TextView tv_bnumber = (TextView) convertView.findViewById(R.id.tv_bnumber);
		ImageView cb_switch = (ImageView) convertView.findViewById(R.id.cb_switch);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

		final VipPriceListInternalResponseBean bean = list.get(position);
		// A null or empty tip hides the badge with GONE, so it takes no space.
		if (!TextUtils.isEmpty(bean.tip)) {
			tv_tip.setVisibility(View.VISIBLE);
			tv_tip.setText(bean.tip);
		} else {
			tv_tip.setVisibility(View.GONE);
		}
		// The switch icon in item_vip_dialog is always hidden in this list.
		cb_switch.setVisibility(View.GONE);
		// NumberFormat.getInstance follows the default locale and keeps at most three fraction
		// digits. 198.5 shows as ¥198.5, and 1998 shows as ¥1,998 where the locale groups with
		// commas.
		tv_tprice.setText("¥" + NumberFormat.getInstance().format(bean.tprice));
		// setFlags replaces the paint's flags with exactly strike-through plus anti-aliasing,
		// which draws a line through the original price.
		tv_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_oprice.setText("¥" + NumberFormat.getInstance().format(bean.oprice));
		tv_title.setText(bean.title);
		// The count is concatenated, not formatted, so bnumber 1200 shows as 1200人已开通 with no
		// grouping separator.
		tv_bnumber.setText(bean.bnumber + "人已开通");
		tv_mprice.setText("月均" + NumberFormat.getInstance().format(bean.mprice) + "元");

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// list is passed as the adapter holds it, so any change the listener makes to
					// it shows in this adapter's next bind.
					mListener.onKaitongClick(bean, list);
				}
			}
		});
		return convertView;
	}
}
