/*
 * Shows the shakepoint entries on a doctor's profile, one row per ShakePoint showing its
 * shakecontent. The single TextView is found once when a row is inflated and cached in a static
 * ViewHolder tag, so recycled rows are only re-filled.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;

import java.util.List;

/**
 * 医生主页上的出诊要点（shakepoint）列表，每行一条内容。
 */
public class OtherPersonalPointAdapter extends BaseAdapter {
    private List<UserInfoResponseBean.ShakePoint> mData;
    private Context mContext;

    public OtherPersonalPointAdapter(Context context, List<UserInfoResponseBean.ShakePoint> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list shows no points, and getItem returns null for it.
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
            // Passing parent with attachToRoot false gives the row the list's layout params
            // without attaching it, since the list adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shake_point_item, parent, false);
            holder = new ViewHolder();
            holder.tv_shake_name = (TextView) convertView.findViewById(R.id.tv_shake_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_shake_name.setText(mData.get(position).shakecontent);
        return convertView;
    }

    /**
     * The holder is static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        TextView tv_shake_name;
    }
}
