/*
 * Builds grid cells that each show a Details name, styled by its selected flag. Every getView call
 * inflates a new cell and ignores convertView, so cells are never recycled. setData swaps the list
 * and redraws. After a caller flips a bean's selected flag, calling notifyDataSetChanged repaints
 * that cell's styling.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.JingluoSelectResponseBean.Details;

import java.util.List;

public class JingluoSelectListGridAdapter extends BaseAdapter {

    private List<Details> list;
    private Context mContext;

    public JingluoSelectListGridAdapter(Context context, List<Details> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    
    public void setData(List<Details> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with a null parent, so the layout parameters on the XML root are not applied to
        // the cell.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
        TextView textview = (TextView) mView.findViewById(R.id.child_tv);
        
        Details bean = list.get(position);
        // A selected item gets the orange background with white text, and an unselected one gets
        // the gray background with the sub-title colour.
        if (bean.selected) {
        	 mView.setBackgroundResource(R.drawable.orange_label_bg);
		}else {
			mView.setBackgroundResource(R.drawable.gray_label_bg);
		}
        
        // The text colour is chosen from the same flag as the background, so the two always change
        // together.
        textview.setTextColor(bean.selected?mContext.getResources().getColor(R.color.white):mContext.getResources().getColor(R.color.text_title_sub));
        textview.setText(bean.name);

        return mView;
    }
}
