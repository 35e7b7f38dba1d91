/*
 * Binds each item's ktitle and ksummary to a two-line row, and reuses rows through a ViewHolder
 * stored as the view's tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.AixqListResponseBean.AixqListInternalResponseBean;

import java.util.List;

/**
 * AI星球列表：标题和摘要
 */
public class AIXQAdapter extends BaseAdapter {
	private Context mContext;
	private List<AixqListInternalResponseBean> mList;

	public AIXQAdapter(Context context, List<AixqListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the item only while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated. A recycled row gets its holder
		// back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_title1, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// No null check is needed here: getView is only asked for positions below getCount, which
		// is 0 for a null list.
		AixqListInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.ktitle);
		holder.tv_summary.setText(bean.ksummary);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary;
	}
}
