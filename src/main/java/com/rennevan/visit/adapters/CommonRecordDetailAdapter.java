/*
 * Read-only detail list for a user's recorded info. Each row shows the kind's name and the text
 * that UserBaseInfoEditMainAdapter.joinDetails builds from the entry's details. It reuses the
 * editable info row layout but hides its arrow, and caches the two TextViews in a ViewHolder tag.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.UserBaseInfoResponseBean;

import java.util.List;

/**
 * 记录详情（只读）：每行项目名称和记录的值，不带箭头。
 */
public class CommonRecordDetailAdapter extends BaseAdapter {
    private List<UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean> mData;
    private Context mContext;

    public CommonRecordDetailAdapter(Context context, List<UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem returns null for it.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_info, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            // The arrow is hidden once, when the row is inflated. Rows handed back for reuse come
            // from this same adapter, so they are already hidden and need no further change.
            convertView.findViewById(R.id.tv_arrow).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean bean = mData.get(position);
        // An entry without a kind gets an empty name rather than a NullPointerException.
        holder.tv_name.setText(bean.kind == null ? "" : bean.kind.name);
        // The value text is built by the static joinDetails of the edit adapter, so both screens
        // format details the same way.
        holder.tv_value.setText(UserBaseInfoEditMainAdapter.joinDetails(bean.details));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_value;
    }
}
