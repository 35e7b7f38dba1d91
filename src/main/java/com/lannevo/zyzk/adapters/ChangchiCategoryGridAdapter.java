/*
 * Builds a cell for each filter label. The cell is colored by the item's localselected flag: an
 * orange background with white text when selected, and a gray background with the sub-title color
 * otherwise. A tap flips the flag on the bean itself, which is the same object as in the caller's
 * list, and then calls notifyDataSetChanged. The redraw repaints every cell, so the colors always
 * match the flags the caller will read.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ChangchiCategoryInternalResponseBean1;

import java.util.List;

/**
 * Grid of filter labels; a tap toggles the item's localselected flag, which the activity reads
 * when the choice is confirmed.
 */
public class ChangchiCategoryGridAdapter extends BaseAdapter {

    private List<ChangchiCategoryInternalResponseBean1> list;
    private Context mContext;

    public ChangchiCategoryGridAdapter(Context context, List<ChangchiCategoryInternalResponseBean1> list) {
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
        // convertView is ignored, so every bind inflates a new cell and attaches a new click
        // listener to it.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
        TextView textview = (TextView) mView.findViewById(R.id.child_tv);
        // Declared final so the listener can capture it. The listener changes this bean and not a
        // copy.
        final ChangchiCategoryInternalResponseBean1 bean = list.get(position);
        if (bean.localselected) {
            mView.setBackgroundResource(R.drawable.orange_label_bg);
        } else {
            mView.setBackgroundResource(R.drawable.gray_label_bg);
        }
        // The text color is picked with the same flag as the background, so the two always change
        // together.
        textview.setTextColor(bean.localselected ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.text_title_sub));
        textview.setText(bean.name);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.localselected = !bean.localselected;
                notifyDataSetChanged();
            }
        });
        return mView;
    }
}
