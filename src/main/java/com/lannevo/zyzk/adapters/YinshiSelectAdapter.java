/*
 * List adapter over the foods picked so far: each row shows main.name and yys.selectSummary, or
 * empty text when either part is null. Tapping a row's delete icon removes that bean from the list
 * passed to the constructor, redraws the list, and posts the removed bean on the default EventBus.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 已选的食物：名称和所选数量，删除图标移除该项并发出该项，选择页据此更新已选
 */
public class YinshiSelectAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's own list is kept without copying, so removals made by the delete icon are
	 * visible to the caller.
	 */
	private List<YinshiEditInfoInternalResponseBean> mList;

	public YinshiSelectAdapter(Context context, List<YinshiEditInfoInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yundong_edit2, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final YinshiEditInfoInternalResponseBean bean = mList.get(position);
		viewHolder.tv_title.setText(bean.main != null ? bean.main.name : "");
		viewHolder.tv_summary.setText(bean.yys != null ? bean.yys.selectSummary : "");
		// The listener is replaced on every bind, so a recycled row's icon deletes the bean now
		// bound to it, not one from an earlier position.
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(Object) drops the first element equal to bean. Removing before the notify
				// keeps the item out of the redraw, and the post comes last, so subscribers see a
				// list that already lacks it.
				mList.remove(bean);
				notifyDataSetChanged();
				EventBus.getDefault().post(bean);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title, tv_summary;
		LinearLayout ll_content;
		ImageView iv_delete;
	}
}
