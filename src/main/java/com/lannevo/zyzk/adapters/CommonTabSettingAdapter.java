/*
 * Lists tabs with a button that reads 隐藏 when xsflag is 1 and 显示 otherwise. The adapter never
 * changes a bean; a tap only hands the bean to the listener.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.CommonTabListResponseBean.CommonTabListInternalResponseBean;

import java.util.List;

/**
 * 分类显示/隐藏设置：显示中的分类可“隐藏”，隐藏的可“显示”，点按钮交给ButtonSelectListener
 */
public class CommonTabSettingAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommonTabListInternalResponseBean> mList;
	/**
	 * Optional. While it is null, taps do nothing.
	 */
	private ButtonSelectListener mListener;

	public interface ButtonSelectListener {
		void onSelect(CommonTabListInternalResponseBean b);
	}

	public CommonTabSettingAdapter(Context context, List<CommonTabListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setListener(ButtonSelectListener listener) {
		this.mListener = listener;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_setting, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommonTabListInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.name);
		// Any xsflag other than 1, such as 0 or 2, counts as hidden and offers 显示.
		holder.tv_status.setText(bean.xsflag == 1 ? "隐藏" : "显示");
		// Rebinding replaces the listener, so a recycled row reports its current bean. The label
		// changes only after the caller updates xsflag and calls notifyDataSetChanged.
		holder.tv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSelect(bean);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_status;
	}
}
