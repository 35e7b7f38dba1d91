/*
 * Lists formula entries, each showing a title, a formula name line and an optional diagnosis line.
 * Rows are recycled through a ViewHolder kept in the row tag, and the caller's list is read
 * directly at bind time.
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
import com.rennevan.visit.http.responseBean.YfItemListResponseBean.YfItemListInternalResponseBean;

import java.util.List;

/**
 * 名方列表：标题、方名和中医诊断；点击后由页面带着整条数据打开 YfDetailActivity。
 */
public class YfRecommendAdapter extends BaseAdapter {
    private List<YfItemListInternalResponseBean> mData;
    private Context mContext;

    public YfRecommendAdapter(Context context, List<YfItemListInternalResponseBean> data) {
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
        // Only a new row is inflated and searched; recycled rows get the three views back from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_yf, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_fm = (TextView) convertView.findViewById(R.id.tv_fm);
            holder.tv_zd = (TextView) convertView.findViewById(R.id.tv_zd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YfItemListInternalResponseBean bean = mData.get(position);
        holder.tv_title.setText(bean.chtitle);
        // A null chffm shows only the prefix; without the check, concatenation would render it as
        // 方名：null.
        holder.tv_fm.setText("方名：" + (bean.chffm == null ? "" : bean.chffm));
        // The diagnosis line is hidden when chfzyzd is null or empty, so the null text that
        // concatenation then produces is never seen. Visibility is set on every bind because a
        // recycled row may hold the previous item's state.
        holder.tv_zd.setVisibility(TextUtils.isEmpty(bean.chfzyzd) ? View.GONE : View.VISIBLE);
        holder.tv_zd.setText("中医诊断：" + bean.chfzyzd);
        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_fm;
        TextView tv_zd;
    }
}
