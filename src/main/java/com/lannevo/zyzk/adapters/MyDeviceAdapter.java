/*
 * Lists the user's bound devices in an AdapterView. Each row shows the IMEI from the item's main
 * part, the name, xinghao, qiye and icon from its detail part, and the bind time from its bindrel
 * part. A row's child views are looked up once, kept in a ViewHolder stored as the view's tag, and
 * reused when the row is recycled. The list passed in is kept by reference.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.MyDeviceListResponseBean.MyDeviceListInternalResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

public class MyDeviceAdapter extends BaseAdapter {
	private List<MyDeviceListInternalResponseBean> mList;
	private Context mContext;
	
	public MyDeviceAdapter(Context context,List<MyDeviceListInternalResponseBean> list) {
		this.mList = list;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the view draws nothing. getItem follows the same rule
		// and returns null.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The layout is inflated with a null root, so the layout_ attributes on the item
			// layout's root are not applied from any parent.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_device, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.tv_status= (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tv_history = (TextView) convertView.findViewById(R.id.tv_history);//绑定时间
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			// Storing the holder as the tag lets the else branch reuse these lookups when this
			// view comes back as convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		// The bean's main, detail and bindrel parts must all be non-null for the row to bind.
		final MyDeviceListInternalResponseBean bean = mList.get(position);

		holder.tv_summary.setText(bean.main.imei);
		holder.tv_title.setText(bean.detail.name);
		holder.tv_name.setText(bean.detail.xinghao);
		holder.tv_status.setText("查看明细");
		holder.tv_status.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
		// Visibility is set on every bind, so a recycled row always shows the bind time.
		holder.tv_history.setVisibility(View.VISIBLE);
		holder.tv_history.setText(DateUtil.getDate(bean.bindrel.ctime));
		holder.tv_history.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
		
		// The icon comes through the app-wide bitmap loader, using detail.realpath as its source.
		VisitApp.getInstance().getFinalBitmap().display(holder.iv_icon,bean.detail.realpath);
		holder.tv_intro.setText(bean.detail.qiye);
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_name,tv_title;
		TextView tv_summary,tv_status;
		TextView tv_history,tv_intro;
		ImageView iv_icon;
	}
}
