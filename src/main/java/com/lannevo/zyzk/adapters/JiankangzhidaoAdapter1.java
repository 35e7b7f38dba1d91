/*
 * Binds a list of beans to two-line rows, with the title from title and the text from summary, and
 * recycles rows through a ViewHolder kept in the view tag. addMore appends into the held list and
 * setData swaps it for another. Each is followed by notifyDataSetChanged so the list view rebinds.
 * getCount and getItem use the list without a null check.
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
import com.lannevo.zyzk.http.responsebean.JiankangzhidaoListResponseBean1.JiankangzhidaoListInternalResponseBean1;

import java.util.List;

public class JiankangzhidaoAdapter1 extends BaseAdapter { 

    private LayoutInflater mInflater;
    private List<JiankangzhidaoListInternalResponseBean1> mData;
    ViewHolder holder;
    private Context mContext;

    public JiankangzhidaoAdapter1(Context context, List<JiankangzhidaoListInternalResponseBean1> data) {
    	this.mContext = context;
        // The list is stored by reference, so addMore also grows the caller's list and the list
        // must be mutable.
        mData = data;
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
     * Appends in place and redraws. Passing a null list makes addAll throw NullPointerException.
     */
    public void addMore(List<JiankangzhidaoListInternalResponseBean1> list){
    	mData.addAll(list);
    	notifyDataSetChanged();
    }
    
    public void setData(List<JiankangzhidaoListInternalResponseBean1> data){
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
    	
   	 // Returns null as the row view when no list is set.
   	 if (mData == null) return null;
   	 
        if (convertView == null) { 
            // Inflating with the parent and attachToRoot false keeps the XML layout parameters
            // without attaching the row yet.
            convertView = mInflater.inflate(R.layout.item_jiankangzhidao1, parent,false);  
            holder = new ViewHolder();  
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_name); 
            holder.tv_summary1 = (TextView)convertView.findViewById(R.id.tv_summary1); 
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
        JiankangzhidaoListInternalResponseBean1 bean = mData.get(position);
        // For a null bean the recycled row keeps its previous text.
        if (bean != null) {
        	holder.tv_title.setText(bean.title); 
        	holder.tv_summary1.setText(bean.summary); 
		}


        return convertView;  
    }  
    
    static class ViewHolder{  
        TextView tv_title;
        TextView tv_summary1;
    }
}
