/*
 * Lists diseases for a patient filter. Each row shows the disease name and a check icon that is
 * visible only while the item's isChecked flag is true. The adapter never changes the flags
 * itself. mData is public so the owner can toggle isChecked and then call notifyDataSetChanged to
 * update the icons.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.PatientSelectBean;

import java.util.List;

public class PatientFilterSelectAdapter extends BaseAdapter {

    public List<PatientSelectBean> mData;
    private Context mContext;

    public PatientFilterSelectAdapter(Context context, List<PatientSelectBean> data) {
        mData = data;
        mContext = context;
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
        ViewHolder holder = null;
        if (convertView == null) {
            // This uses the same row layout as PositionDetailSelectAdapter, inflated with no
            // parent, and the holder is cached on the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_position_detail_select_item, null);
            holder = new ViewHolder();
            holder.iv_ok = (ImageView) convertView.findViewById(R.id.iv_ok);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PatientSelectBean item = mData.get(position);
        holder.tv_name.setText(item.disease);
        // Both branches set the icon's visibility, so a recycled row never keeps the check state
        // of its previous item.
        if (item.isChecked) {

            holder.iv_ok.setVisibility(View.VISIBLE);
        } else {
            holder.iv_ok.setVisibility(View.GONE);

        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_ok;
        TextView tv_name;
    }
}
