/*
 * Shows department rows with two text fields each, and lets the host append a page of items or
 * replace the whole list; each change is followed by a redraw. The list must be non-null whenever
 * the list view asks for a count, because getCount reads its size directly.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.TeamManageListResponseBean.TeamManageListInternalResponseBean;

import java.util.List;

/**
 * @Description 科室管理列表适配器
 * 
 */
public class TeamManageListAdapter extends BaseAdapter {
	
	  private Context mContext;
	  
      private LayoutInflater mInflater;
      
      private List<TeamManageListInternalResponseBean> mData;
         

	    public TeamManageListAdapter(Context context,List<TeamManageListInternalResponseBean> mData) {
			super();
			this.mContext = context;
			this.mData = mData;
			mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Appends into the list object the adapter holds, which is the one passed to the
		 * constructor or setData, so the caller's list grows as well.
		 */
		public void addMore(List<TeamManageListInternalResponseBean> mList){
			this.mData.addAll(mList);
			notifyDataSetChanged();
		}
		
		/**
		 * The new list is kept by reference, so later changes to it appear on the next redraw.
		 */
		public void setData(List<TeamManageListInternalResponseBean> mData) {
			this.mData = mData;
			notifyDataSetChanged();
		}
		
		/**
		 * One holder field shared by all calls; it is reassigned on every getView and refers only
		 * to the row being bound at that moment.
		 */
		ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (mData == null) {
				return null;
			}

			if (convertView == null) {

				// Inflating against parent with attach set to false gives the row the parent's
				// layout parameters without adding it to the parent yet.
				convertView = mInflater.inflate(R.layout.team_manage_item, parent, false);

				holder = new ViewHolder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv_1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv_2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv_3);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			TeamManageListInternalResponseBean teamItem = mData.get(position);
			holder.tv1.setText(teamItem.tlname);
			holder.tv2.setText(teamItem.tname);

			return convertView;
		}

		static class ViewHolder {
			TextView tv1;
			TextView tv2;
			TextView tv3;
		}

}
