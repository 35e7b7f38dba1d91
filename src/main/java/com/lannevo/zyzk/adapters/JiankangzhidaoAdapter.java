/*
 * Shows a list of beans, each row holding a title and four labelled summary lines, and recycles
 * rows through a ViewHolder kept in the view tag. addMore appends to the held list and setData
 * replaces it. Both then call notifyDataSetChanged so the attached list view asks again for
 * getCount and getView. getCount and getItem use the list without a null check, while getView
 * returns null when no list is set.
 */
package com.lannevo.zyzk.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.JiankangzhidaoListResponseBean.JiankangzhidaoListInternalResponseBean;

import java.util.List;

public class JiankangzhidaoAdapter extends BaseAdapter { 

    private LayoutInflater mInflater;
    private List<JiankangzhidaoListInternalResponseBean> mData;
    /**
     * A package-private field used as scratch by getView; its value matters only during a single
     * getView call.
     */
    ViewHolder holder;
    private Context mContext;

    public JiankangzhidaoAdapter(Context context, List<JiankangzhidaoListInternalResponseBean> data) {
    	this.mContext = context;
        mData = data;
        // The inflater is fetched once from the context's system service and reused for every row.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    @Override
    public int getCount() {
        return mData.size();  
    } 

    @Override
    public Object getItem(int position) {  
        return mData.get(position);  
    }

    /**
     * Appends in place to the list given to the constructor or setData, so that list must be
     * mutable and the caller's list grows too. Passing a null list makes addAll throw
     * NullPointerException.
     */
    public void addMore(List<JiankangzhidaoListInternalResponseBean> list){
    	mData.addAll(list);
    	notifyDataSetChanged();
    }
    
    /**
     * Replaces the reference rather than copying, so later changes to the caller's list also reach
     * this adapter.
     */
    public void setData(List<JiankangzhidaoListInternalResponseBean> data){
        mData = data;
        notifyDataSetChanged();
    }
    
    @Override
    public long getItemId(int position) {  
        return position;  
    } 

    @SuppressLint("InflateParams")
	@Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
    	
   	 if (mData == null) return null;
   	 
        if (convertView == null) { 
            // Inflating against the parent with attachToRoot false applies the layout's own XML
            // layout parameters without adding the row to the parent yet.
            convertView = mInflater.inflate(R.layout.item_jiankangzhidao, parent,false);  
            holder = new ViewHolder();  
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_name); 
            holder.tv_summary1 = (TextView)convertView.findViewById(R.id.tv_summary1); 
            holder.tv_summary2 = (TextView)convertView.findViewById(R.id.tv_summary2); 
            holder.tv_summary3 = (TextView)convertView.findViewById(R.id.tv_summary3); 
            holder.tv_summary4 = (TextView)convertView.findViewById(R.id.tv_summary4);
            convertView.setTag(holder);  
        } else {
            holder = (ViewHolder) convertView.getTag();  
        }  
        JiankangzhidaoListInternalResponseBean bean = mData.get(position);
        // For a null bean the row's views keep whatever text they already had.
        if (bean != null) {
        	holder.tv_title.setText(bean.name); 
        	holder.tv_summary1.setText("地址："+bean.address); 
        	holder.tv_summary2.setText("电话："+bean.phone); 
        	// Joins business, a comma, a fixed label and the eamil field. Java string
        	// concatenation renders a null field as the text "null".
        	holder.tv_summary3.setText(bean.business+",Email："+bean.eamil); 
        	holder.tv_summary4.setText("重点科室："+bean.department);
		}


        return convertView;  
    }  
    
    static class ViewHolder{  
        TextView tv_title;
        TextView tv_summary1;
        TextView tv_summary2;
        TextView tv_summary3;
        TextView tv_summary4;
    }
}
