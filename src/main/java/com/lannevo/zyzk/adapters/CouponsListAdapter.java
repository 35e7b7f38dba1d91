/*
 * Renders each coupon with its type name as the title and a summary built from its source, grant
 * date and validity days. The status shows used or unused from the detail's useflag. A missing
 * nested object only drops its own piece of text.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.CouponListResponseBean.CouponListInternalResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 优惠券列表：券名、来源和有效期，是否已使用
 */
public class CouponsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CouponListInternalResponseBean> mList;

	public CouponsListAdapter(Context context, List<CouponListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_title_summary_status, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponListInternalResponseBean bean = mList.get(position);
		// A null ctype gives an empty title, and the validity part is left out below.
		holder.tv_title.setText(bean.ctype == null ? "" : bean.ctype.cname);
		// Pieces are joined with two spaces. For example, with only ctype present and vday 30, the
		// summary is "  有效期30天", starting with two spaces.
		StringBuilder summary = new StringBuilder();
		if (bean.origin != null) {
			summary.append("来源：").append(bean.origin.oname).append("  ");
		}
		if (bean.detail != null) {
			// The date text comes from DateUtil.getDateYMD applied to detail.ctime.
			summary.append("获得时间：").append(DateUtil.getDateYMD(bean.detail.ctime));
		}
		if (bean.ctype != null) {
			summary.append("  有效期").append(bean.ctype.vday).append("天");
		}
		holder.tv_summary.setText(summary.toString());
		// Only useflag 1 reads 已使用. A missing detail or any other value reads 未使用.
		holder.tv_status.setText(bean.detail != null && bean.detail.useflag == 1 ? "已使用" : "未使用");
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary, tv_status;
	}
}
