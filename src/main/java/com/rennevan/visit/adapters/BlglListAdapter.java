/*
 * Lists the medical records a patient has with one doctor. Each row shows a record title built
 * from its number and a date line built from the creation time plus an optional second time. It
 * uses the shared two-text row layout, whose views are found once at inflation and cached in a
 * ViewHolder tag for recycled rows.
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
import com.rennevan.visit.http.responseBean.BlListResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 病历管理列表：一个患者在一位医生处的各份病历，显示病历序号和建档时间。
 */
public class BlglListAdapter extends BaseAdapter {
    private List<BlListResponseBean.BlListInternalResponseBean> mData;
    private Context mContext;

    public BlglListAdapter(Context context, List<BlListResponseBean.BlListInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty; getItem returns null in that case.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_text2, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlListResponseBean.BlListInternalResponseBean bean = mData.get(position);
        // The number is appended to the label, so blnumber 3 shows as "病历3".
        holder.tv_name.setText("病历" + bean.blnumber);
        // The creation time is formatted by DateUtil.getDateYMD. blnltime is appended after two
        // spaces only when TextUtils.isEmpty reports it is neither null nor "". A null blnltime
        // therefore leaves just the date.
        String time = DateUtil.getDateYMD(bean.blctime);
        if (!TextUtils.isEmpty(bean.blnltime)) {
            time = time + "  " + bean.blnltime;
        }
        holder.tv_desc.setText(time);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_desc;
    }
}
