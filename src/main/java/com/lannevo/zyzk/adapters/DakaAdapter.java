/*
 * Lists the followed habits with their check-in count, a check-in button and a delete button. Rows
 * are recycled through a holder in the view tag, and each bind re-styles the check button from the
 * bean's dkflag. Clicks only pass the habit's xguuid to the DakaListener set through
 * setDakaListener, and with no listener set, taps do nothing.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.DakaListResponseBean.DakaListInternalResponseBean;

import java.util.List;

/**
 * 已关注的健康习惯：每行可打卡（今日已打卡的不能再打）或删除，交给DakaListener处理
 */
public class DakaAdapter extends BaseAdapter {
	private Context mContext;
	private List<DakaListInternalResponseBean> mList;
	/**
	 * Read at click time rather than bind time, so a listener set after the rows are shown still
	 * receives taps.
	 */
	private DakaListener mListener;

	public interface DakaListener {
		void onCheck(String xguuid);

		void onDelete(String xguuid);
	}

	public DakaAdapter(Context context, List<DakaListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setDakaListener(DakaListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daka, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below can capture this row's bean.
		final DakaListInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.xgname);
		holder.tv_summary.setText("已打卡" + bean.recordcount + "次");
		// A dkflag of 1 marks today's check-in as done; any other value shows the active orange
		// button.
		if (bean.dkflag == 1) {
			holder.tv_check.setText("已打卡");
			holder.tv_check.setBackgroundResource(R.drawable.gray_label_bg);
			holder.tv_check.setTextColor(mContext.getResources().getColor(R.color.text_title_sub));
			// Clearing the listener matters on a recycled row, which may still carry the click
			// handler of a row bound earlier.
			holder.tv_check.setOnClickListener(null);
		} else {
			holder.tv_check.setText("打卡");
			holder.tv_check.setBackgroundResource(R.drawable.orange_label_bg);
			holder.tv_check.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.tv_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onCheck(bean.xguuid);
					}
				}
			});
		}
		// Delete is bound on every bind regardless of dkflag, replacing any handler left from a
		// previous row.
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDelete(bean.xguuid);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary, tv_check, tv_delete;
	}
}
