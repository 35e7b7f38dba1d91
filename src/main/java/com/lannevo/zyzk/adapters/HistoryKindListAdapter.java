/*
 * Lists kinds one name per row: getCount reads the caller's list, treating null as zero rows, and
 * getView binds each entry's bname into a single-title row. It reuses the row through a ViewHolder
 * kept in the view's tag. getItem reads the list directly, so it is only called for positions
 * below getCount.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.CuotiKindListResponseBean.CuotiKindListInternalResponseBean;

import java.util.List;

/**
 * Kinds of questions answered before (exam types, past papers, composed papers), one name a row.
 */
public class HistoryKindListAdapter extends BaseAdapter {
    private List<CuotiKindListInternalResponseBean> mData;
    private Context mContext;

    public HistoryKindListAdapter(Context context, List<CuotiKindListInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The view is inflated against the parent with attachToRoot false, so the row keeps its
        // layout params from the parent but the list does the attaching.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_one_title1, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CuotiKindListInternalResponseBean bean = mData.get(position);
        // A null entry is skipped rather than dereferenced, so that row keeps whatever text its
        // view already had.
        if (bean != null) {
            holder.tv_title.setText(bean.bname);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
    }
}
