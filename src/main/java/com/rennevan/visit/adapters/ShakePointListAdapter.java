/*
 * Lists shake points, one text row per point showing its shakecontent. The list is held by
 * reference: addMore appends to it and setData swaps it, each followed by notifyDataSetChanged.
 * getView reuses rows through a holder stored in each row's tag.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.bean.ShakePoint;

import java.util.List;

public class ShakePointListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShakePoint> mData;
    private LayoutInflater mInflater;

    public ShakePointListAdapter(Context context, List<ShakePoint> data) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int postion) {
        return mData.get(postion);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addMore(List<ShakePoint> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<ShakePoint> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no list set, there is no row to return.
        if (mData == null) {
            return null;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shake_point_item, parent,
                    false);
            holder = new ViewHolder();
            holder.tv_shake_name = (TextView) convertView
                    .findViewById(R.id.tv_shake_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShakePoint shakePoint = mData.get(position);
        holder.tv_shake_name.setText(shakePoint.shakecontent);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_shake_name;
    }

    /**
     * Scratch reference reassigned near the start of each getView; it carries nothing between
     * calls, because each row's own holder lives in that row's tag.
     */
    ViewHolder holder;
}
