/*
 * Lists hospitals for the user to pick one, one row per entry showing hname. It uses the shared
 * selection row layout with its check image hidden on every bind. Views are cached in a ViewHolder
 * tag at inflation so recycled rows only need new text.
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
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;

import java.util.List;

/**
 * 医院选择列表：每行显示医院名称。
 */
public class HospitalSelectListAdapter extends BaseAdapter {
    private List<HospitalListResponseBean.HospitalItemResponseBean> mData;
    private Context mContext;

    public HospitalSelectListAdapter(Context context, List<HospitalListResponseBean.HospitalItemResponseBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem returns null for it.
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
            // The check image and name view are looked up only for a freshly inflated row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_position_detail_select_item, null);
            holder = new ViewHolder();
            holder.iv_ok = (ImageView) convertView.findViewById(R.id.iv_ok);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HospitalListResponseBean.HospitalItemResponseBean bean = mData.get(position);
        holder.tv_name.setText(bean.hname);
        // Every row's check image is hidden, so this picker marks no hospital as chosen.
        holder.iv_ok.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_ok;
        TextView tv_name;
    }
}
