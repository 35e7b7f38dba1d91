/*
 * Backs a fill-in form whose rows are Kind entries from a common base-info response. Each row
 * shows the item name and the value stored on that Kind, so the screen changes a row's text by
 * setting value and redrawing the list. Row views are recycled through a ViewHolder tag.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.CommonBaseInfoResponseBean;

import java.util.List;

/**
 * 通用信息填写列表：每行左边是项目名称，右边是已填的值（value 由页面在选择后写入）。
 */
public class CommonInfoEditMainAdapter extends BaseAdapter {
    private List<CommonBaseInfoResponseBean.Kind> mData;
    private Context mContext;

    public CommonInfoEditMainAdapter(Context context, List<CommonBaseInfoResponseBean.Kind> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list draws nothing, and getItem returns null.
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
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonBaseInfoResponseBean.Kind bean = mData.get(position);
        holder.tv_name.setText(bean.name);
        // A Kind with no value yet shows an empty right-hand side. Because every bind sets the
        // value text, a recycled row cannot keep another item's value.
        holder.tv_value.setText(bean.value == null ? "" : bean.value);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_value;
    }
}
