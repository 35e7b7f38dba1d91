/*
 * Shows cash-out requests as two-line rows: a title joining the amount and the status, and a
 * summary naming the payout account, the account holder and the request date.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.CashOutListResponseBean;
import com.rennevan.visit.util.TimeTools;

import java.util.List;

public class CashOutListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CashOutListResponseBean.CashOutListInternalResponseBean> mList;

	public CashOutListAdapter(Context mContext,List<CashOutListResponseBean.CashOutListInternalResponseBean> list) {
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
			// Rows are inflated once and their two TextViews cached in a tag, so recycled rows
			// skip the lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_title1, null);
			vh = new ViewHolder();
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CashOutListResponseBean.CashOutListInternalResponseBean internalResponseBean = mList.get(position);
		// The amount and status are joined directly around the fixed text, for example txprice 100
		// gives "100元提现" followed by txstatus.
		vh.tv_title.setText(internalResponseBean.txprice+"元提现"+internalResponseBean.txstatus);
		String zfbzh = internalResponseBean.zfbzh;
		String zfbxm = internalResponseBean.zfbxm;
		// ctime goes through TimeTools.getDateYearString, and the formatted date is placed into
		// the summary sentence.
		String date = TimeTools.getDateYearString(internalResponseBean.ctime);
		vh.tv_summary.setText("提现金额通过支付宝账号:"+zfbzh+" 支付宝姓名:"+zfbxm+" 于 "+date+"申请提现");
		return convertView;
	}
	class ViewHolder {
		TextView tv_title,tv_summary;
	}

}
