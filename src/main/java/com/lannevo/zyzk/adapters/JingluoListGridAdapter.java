/*
 * Fills a grid with one text cell per meridian or point entry, showing its title. getCount treats
 * a null list as empty. getView reuses the cell it is handed, or inflates a new one, and then
 * writes the entry's title into child_tv.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.JingluoListResponseBean.Details;

import java.util.List;

/**
 * Grid of the meridians and points of one kind; taps are handled by the grid's item click listener.
 */
public class JingluoListGridAdapter extends BaseAdapter {

    private List<Details> list;
    private Context mContext;

    public JingluoListGridAdapter(Context context, List<Details> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            // With a null root, the cell carries no layout params from inflation; the grid assigns
            // its own when the cell is added.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
        }
        TextView child_tv = (TextView) convertView.findViewById(R.id.child_tv);
        // Written on every bind, since a recycled cell would otherwise keep the title of the
        // position it showed before.
        child_tv.setText(list.get(position).title);
        return convertView;
    }
}
