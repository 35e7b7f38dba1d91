/*
 * Shows cash rewards already claimed as two-line rows. The title carries the reward amount. The
 * summary tells who produced the reward, when, and with which item, plus the original VIP price,
 * the share ratio and the total reward. Row views are recycled through a cached holder.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.CashRewardListResponseBean;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.TimeTools;

import java.util.List;

public class CashRewardListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CashRewardListResponseBean.CashRewardListInternalResponseBean> mList;

	public CashRewardListAdapter(Context mContext, List<CashRewardListResponseBean.CashRewardListInternalResponseBean> list) {
		super();
		this.mList = list;
		this.mContext = mContext;
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mList==null?0:mList.size();
	}

	public Object getItem(int position) {
		return mList==null?null:mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_title1, null);
			vh = new ViewHolder();
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CashRewardListResponseBean.CashRewardListInternalResponseBean internalResponseBean = mList.get(position);
		// The title shows only jlprice, the same value that closes the summary as the reward
		// total.
		vh.tv_title.setText(internalResponseBean.jlprice+"元现金奖励已领取");
		String utype = internalResponseBean.utype;
		String uname = internalResponseBean.uname;
		String date = TimeTools.getDateYearString(internalResponseBean.ctime);
		String cname = internalResponseBean.cname;
		int tprice = internalResponseBean.tprice;
		// bili is converted to a percent string by TextUtil before it is placed into the sentence.
		String bili = TextUtil.convertDoubleToPercent(internalResponseBean.bili);
		int jlprice = internalResponseBean.jlprice;
		// utype and uname are joined with no separator, and the prices are whole numbers followed
		// by "元", for example tprice 200 gives "原价为200元".
		vh.tv_summary.setText("现金奖励由"+utype+uname+"于"+date+"使用"+cname+"获取，用户VIP原价为"+tprice+"元，提成比例"+bili+"，奖励总额"+jlprice+"元");
		return convertView;
	}
	class ViewHolder {
		TextView tv_title,tv_summary;
	}

}
