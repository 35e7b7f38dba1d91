/*
 * Lists health-management items as rows showing an icon, a name and a tip, and opens an item's url
 * in WebViewActivity when the row is tapped. getView recycles rows through a ViewHolder held in
 * the tag and binds the current bean on every call, including a new click listener.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.RecordHealthManageListResponseBean.RecordHealthManageListInternalResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

/**
 * 健康管理列表：图标、名称和提示，点击打开该项的网页
 */
public class RecordHealthManageAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecordHealthManageListInternalResponseBean> mList;

	public RecordHealthManageAdapter(Context context, List<RecordHealthManageListInternalResponseBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view.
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
			// The layout item_icon_title_summary is inflated only when no recycled row is offered.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_icon_title_summary, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecordHealthManageListInternalResponseBean bean = mList.get(position);
		holder.tv_title.setText(bean.name);
		holder.tv_summary.setText(bean.tip);
		// The icon address is built by TextUtil.getPicUrl from imgname with size 100.
		VisitApp.getInstance().getFinalBitmap().display(holder.iv_icon, TextUtil.getPicUrl(bean.imgname, 100));
		// The listener is replaced on every bind. Without this, a recycled row would still open
		// the page of the item it showed before; the bean is captured as final for the same
		// reason.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When TextUtil.isEmpty reports the url as empty, the tap does nothing.
				if (TextUtil.isEmpty(bean.url)) {
					return;
				}
				// The page gets the url and the item name as extras under the keys "url" and
				// "title".
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("url", bean.url);
				intent.putExtra("title", bean.name);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title, tv_summary;
	}
}
