/*
 * Lists tongue or coating types, each row showing a name and an optional description line. Rows
 * are recycled through a ViewHolder kept in the row tag, and the caller's list is read directly,
 * so changes to it show on the next refresh.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.SheMarkInternalResponseBean1;

import java.util.List;

/**
 * 舌/苔类型选择列表：每行显示类型名称和说明。
 */
public class SheItemSelectListAdapter extends BaseAdapter {
    private List<SheMarkInternalResponseBean1> mData;
    private Context mContext;

    public SheItemSelectListAdapter(Context context, List<SheMarkInternalResponseBean1> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and the two lookups happen only for a new row; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_text2, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SheMarkInternalResponseBean1 bean = mData.get(position);
        holder.tv_name.setText(bean.name);
        holder.tv_desc.setText(bean.summary);
        // The description is hidden when summary is null or empty. It is set visible again
        // otherwise, because a recycled row may still be GONE from an earlier item that had no
        // summary.
        holder.tv_desc.setVisibility(TextUtils.isEmpty(bean.summary) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_desc;
    }
}
