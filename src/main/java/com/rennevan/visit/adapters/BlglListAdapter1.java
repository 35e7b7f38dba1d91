/*
 * Lists a patient's records grouped by doctor. Each row shows the doctor's name and a count line
 * built from blcount. It reuses the two-text row layout of the record list, with both TextViews
 * cached in a ViewHolder tag so recycled rows are only re-filled.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.BlListResponseBean1;

import java.util.List;

/**
 * 患者的病历列表：每行一位医生，显示医生姓名和在该医生处的病历份数。
 */
public class BlglListAdapter1 extends BaseAdapter {
    private List<BlListResponseBean1.BlListInternalResponseBean1> mData;
    private Context mContext;

    public BlglListAdapter1(Context context, List<BlListResponseBean1.BlListInternalResponseBean1> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, and getItem returns null for it.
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
        // The views are looked up only when a fresh row is inflated; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_text2, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlListResponseBean1.BlListInternalResponseBean1 bean = mData.get(position);
        holder.tv_name.setText(bean.docname);
        // The count is appended to the label, so a blcount of 2 shows as "病历数：2".
        holder.tv_desc.setText("病历数：" + bean.blcount);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_desc;
    }
}
