/*
 * List adapter over favourite case beans: each row shows title with zhaiyao beneath it. The
 * summary line is hidden when zhaiyao is null or empty, and rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean.Yians;

import java.util.List;

/**
 * Favourite cases: the title with the abstract under it; taps are handled by the list.
 */
public class YianShoucangAdapter extends BaseAdapter {
    private List<Yians> mData;
    private Context mContext;

    public YianShoucangAdapter(Context context, List<Yians> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-guarded: the list asks only for positions below getCount, which is 0 for a null
        // list.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_title, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Yians bean = mData.get(position);
        // A null bean returns the recycled row untouched, so the row keeps the texts and summary
        // visibility of its earlier item.
        if (bean != null) {
            holder.tv_title.setText(bean.title);
            holder.tv_summary.setText(bean.zhaiyao);
            // Visibility is set on every bind because rows are recycled. Without this, a row
            // reused from an entry with no abstract would keep its summary hidden.
            holder.tv_summary.setVisibility(bean.zhaiyao == null || bean.zhaiyao.length() == 0 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_summary;
    }
}
